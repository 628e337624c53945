// Stand-in for the obfuscated FlatBuffers builder (com.google.flatbuffers.FlatBufferBuilder as
// shrunk into the app). It extends the real flatbuffers-java builder and maps the obfuscated
// method names the app calls onto the real ones. The app's own names for this class
// (flatbuffers.BinaryWriter, app.serial.BufferBuilder) point here.
package d.c1;

import com.google.flatbuffers.FlatBufferBuilder;

public class a_2 extends FlatBufferBuilder {

    public a_2(int initialSize) {
        super(initialSize);
    }

    public a_2() {
        super();
    }

    /** createString */
    public int i(CharSequence s) {
        return createString(s);
    }

    /** startTable */
    public void q(int numFields) {
        startTable(numFields);
    }

    /** endTable */
    public int j() {
        return endTable();
    }

    /** finish */
    public void l(int rootTable) {
        finish(rootTable);
    }

    /** sizedByteArray */
    public byte[] p() {
        return sizedByteArray();
    }

    /** addBoolean(slot, value, default) */
    public void a(int slot, boolean x, boolean d) {
        addBoolean(slot, x, d);
    }

    /** addByte(slot, value, default) */
    public void b(int slot, byte x, int d) {
        addByte(slot, x, d);
    }

    /** addInt(slot, value, default) */
    public void d(int slot, int x, int d) {
        addInt(slot, x, d);
    }

    /** addLong(slot, value, default) */
    public void e(int slot, long x, long d) {
        addLong(slot, x, d);
    }

    /** addOffset(slot, value, default) */
    public void g(int slot, int x, int d) {
        addOffset(slot, x, d);
    }
}
