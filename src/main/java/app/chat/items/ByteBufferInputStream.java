/*
 * Exposes a ByteBuffer as an InputStream; reads advance the buffer's own position, which is shared
 * with the public buffer field.
 */
package app.chat.items;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
    public final ByteBuffer buffer;

    public ByteBufferInputStream(ByteBuffer buf) {
        this.buffer = buf;
    }

    @Override
    public int read() throws IOException {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        // Mask to 0–255 so that byte 0xFF is not read as -1, the end-of-stream value.
        return buffer.get() & 0xFF;
    }

    @Override
    public int read(byte[] dest, int off, int len) throws IOException {
        if (!buffer.hasRemaining()) return -1;
        int avail = Math.min(len, buffer.remaining());
        buffer.get(dest, off, avail);
        return avail;
    }
}
