/*
 * Builds FlatBuffers metadata by hand and checks the index a SolverCache makes of it. That index
 * is a lookup char array plus a tree of MetadataNode keyed by codepoint, whose item indexes point
 * back into the list. An item with no codepoints is rejected with IllegalArgumentException.
 */
package solver;

import static org.junit.Assert.*;

import androidx.emoji2.text.MetadataNode;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import metadata.MetadataList;

import org.junit.Test;

public class EmojiMetadataTest {
    // A list table whose field 6 holds items {field 4: id, field 16: codepoints}.
    private static ByteBuffer metadata(int[] ids, int[][] codepoints) {
        // FlatBufferBuilder writes back to front, so vector elements go in last first and item
        // tables are finished before the list that holds them.
        FlatBufferBuilder b = new FlatBufferBuilder();
        int[] items = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            b.startVector(4, codepoints[i].length, 4);
            for (int j = codepoints[i].length - 1; j >= 0; j--) {
                b.addInt(codepoints[i][j]);
            }
            int vector = b.endVector();
            b.startTable(7);
            // Slot n sits at vtable offset 4 + 2n, so slot 0 is field 4 and slot 6 is field 16;
            // slot 1 below is field 6.
            b.addInt(0, ids[i], 0);
            b.addOffset(6, vector, 0);
            items[i] = b.endTable();
        }
        int vector = b.createVectorOfTables(items);
        b.startTable(2);
        b.addOffset(1, vector, 0);
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    @Test
    public void indexesItems() {
        SolverCache c = new SolverCache(null, new MetadataList(metadata(
                new int[] {0x1F600, 0x263A, 0x263A},
                new int[][] {{0x1F600}, {0x263A, 0xFE0F}, {0x263A}})));
        // Expects two chars per item: the surrogate pair of 0x1F600, then 0x263A plus NUL for each
        // other item; 0xFE0F doesn't appear.
        assertEquals("\uD83D\uDE00\u263A\0\u263A\0", new String((char[]) c.lookup));
        MetadataNode root = (MetadataNode) c.buffer;
        assertEquals(0, root.children.get(0x1F600).item.index);
        // Both items starting with 0x263A share one node. The item ending there holds index 2, and
        // the one continuing with 0xFE0F sits a level down with index 1.
        MetadataNode smile = root.children.get(0x263A);
        assertEquals(2, smile.item.index);
        assertEquals(1, smile.children.get(0xFE0F).item.index);
        assertEquals(2, root.children.size());

        try {
            new SolverCache(null, new MetadataList(metadata(new int[] {0x41}, new int[][] {{}})));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("invalid metadata codepoint length", e.getMessage());
        }
    }
}
