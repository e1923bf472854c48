package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Root table of an emoji metadata buffer; field 6 is the vector of items.
 */
public final class MetadataList extends MetadataTable {
    public MetadataList(ByteBuffer buffer) {
        // Arguments run left to right: the order is set before the root offset is read.
        super(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position());
    }
}
