package metadata;

import java.nio.ByteBuffer;

/**
 * A flatbuffer table: the table starts at position in buffer.
 */
public class MetadataTable {
    public final ByteBuffer buffer;
    public final int position;

    public MetadataTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /**
     * Offset of a field from the table start, read from the table's vtable; 0 when absent.
     */
    public final int offset(int vtableOffset) {
        int vtable = position - buffer.getInt(position);
        return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
    }
}
