package androidx.emoji2.text;

import java.util.HashMap;

/**
 * Trie node over codepoints; item is the metadata item whose codepoints end here.
 */
public final class w_2 {
    public final HashMap<Integer, w_2> children;
    public q_2 item;

    public w_2(int size) {
        children = new HashMap<>(size);
    }

    /** Puts item under its codepoints start..end, creating the nodes on the way. */
    public void a(q_2 item, int start, int end) {
        w_2 child = children.computeIfAbsent(item.a(start), k -> new w_2(1));
        if (end > start) {
            child.a(item, start + 1, end);
        } else {
            child.item = item;
        }
    }
}
