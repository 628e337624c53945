package app.buffers;

import java.nio.ByteBuffer;

/**
 * Base of the app's FlatBuffers tables (app.chat.data, app.chat.items ...). The reading helpers
 * (offset, indirect, string, vector, vectorLength) and the bb/pos fields come from the FlatBuffers
 * table base it extends.
 */
public class BufferTable extends d.c1.b_2 {

    /** Points this table at position i of buf. */
    public void init(int i, ByteBuffer buf) {
        reset(i, buf);
    }
}
