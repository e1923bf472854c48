package androidx.emoji2.text;

import java.util.HashMap;

/**
 * Trie node over codepoints; item is the metadata item whose codepoints end here.
 */
public final class MetadataNode {
    public final HashMap<Integer, MetadataNode> children;
    public EmojiMetadata item;

    public MetadataNode(int size) {
        children = new HashMap<>(size);
    }

    /** Puts item under its codepoints start..end, creating the nodes on the way. */
    public void put(EmojiMetadata item, int start, int end) {
        MetadataNode child = children.computeIfAbsent(item.getCodepointAt(start), k -> new MetadataNode(1));
        if (end > start) {
            child.put(item, start + 1, end);
        } else {
            child.item = item;
        }
    }
}
