package app.requests;

import app.api.ApiRequest;

import java.nio.ByteBuffer;

/**
 * "order.price": what one item costs in tokens; answer field 0 is the price. A failure gives 0.
 */
public class OrderPriceRequest extends ApiRequest<Integer> {
    public OrderPriceRequest(String item) {
        super("order.price", false);
        putParam("item", item);
    }

    @Override
    public Integer emptyResult() {
        return 0;
    }

    @Override
    public Integer parseResponse(ByteBuffer buffer) {
        return rootInt(buffer, 0, 0);
    }
}
