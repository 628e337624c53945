package app.task;

import app.api.ApiRequest;

import java.nio.ByteBuffer;

/**
 * "search.count": how many users the filters find; answer field 0 is the count (int). A failure
 * gives 0.
 */
public class CountSearchResultsTask extends ApiRequest<Integer> {
    public CountSearchResultsTask(int sex, int ageMin, int ageMax, boolean vulgar) {
        super("search.count", false);
        putParam("sex", sex);
        putParam("age_min", ageMin);
        putParam("age_max", ageMax);
        putParam("vulgar", vulgar);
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
