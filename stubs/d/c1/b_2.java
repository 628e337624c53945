// Stand-in for the obfuscated FlatBuffers table base (com.google.flatbuffers.Table as shrunk into
// the app). It extends the real flatbuffers-java Table. The app spells its members in several ways
// (b/__offset/offset, b_4/bb, a/bb_pos/pos, d/__string/string ...); one spelling is kept, the one
// most callers use: offset, indirect, string, vector, vectorLength, bb, pos. The app's own table
// base, app.buffers.BufferTable, extends this class.
package d.c1;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public class b_2 extends Table {

    /** The buffer the table is read from (Table.bb). */
    public ByteBuffer bb;
    /** Absolute position of the table in bb (Table.bb_pos). */
    public int pos;

    /** Points this object at the table at position i of buf (Table.__reset). */
    protected void reset(int i, ByteBuffer buf) {
        __reset(i, buf);
        this.bb = buf;
        this.pos = buf != null ? i : 0;
    }

    /** Offset of a field relative to pos, from its vtable entry; 0 when absent (Table.__offset). */
    public int offset(int vtableOffset) {
        return bb == null ? 0 : __offset(vtableOffset);
    }

    /** Follows the offset stored at absolute position i (Table.__indirect). */
    public int indirect(int i) {
        return __indirect(i);
    }

    /** The string whose offset is stored at absolute position i (Table.__string). */
    public String string(int i) {
        return __string(i);
    }

    /** Absolute start of the vector whose offset is stored at field offset o (Table.__vector). */
    public int vector(int o) {
        return __vector(o);
    }

    /** Element count of the vector at field offset o (Table.__vector_len). */
    public int vectorLength(int o) {
        return __vector_len(o);
    }
}
