package androidx.emoji2.text;

import metadata.MetadataList;
import metadata.MetadataTable;
import solver.SolverCache;

/**
 * One item of the cache's metadata list: field 4 of its table is its id, field 16 its codepoints.
 */
public final class EmojiMetadata {
    public final SolverCache cache;
    public final int index;

    public EmojiMetadata(SolverCache cache, int index) {
        this.cache = cache;
        this.index = index;
    }

    /** The item's table: element index of the list's item vector. */
    public MetadataTable getMetadataItem() {
        MetadataList list = (MetadataList) cache.pool;
        int element = vector(list, 6) + 4 + index * 4;
        return new MetadataTable(list.buffer, element + list.buffer.getInt(element));
    }

    /** Length of the codepoints vector, 0 when absent. */
    public int getCodepointsLength() {
        MetadataTable item = getMetadataItem();
        int vector = vector(item, 16);
        return vector == 0 ? 0 : item.buffer.getInt(vector);
    }

    /** Codepoint at index i. */
    public int getCodepointAt(int i) {
        MetadataTable item = getMetadataItem();
        return item.buffer.getInt(vector(item, 16) + 4 + i * 4);
    }

    // Position of a vector field's length, 0 when the field is absent.
    private static int vector(MetadataTable table, int field) {
        int o = table.offset(field);
        if (o == 0) {
            return 0;
        }
        int at = table.position + o;
        return at + table.buffer.getInt(at);
    }
}
