/*
 * Gives its four shared Object fields different concrete types depending on the constructor, and
 * each user casts them to the type it expects. The Typeface constructor reads a metadata list,
 * writes each item's codepoint into a char array and adds each item to a node tree. The int
 * constructor picks collections by mode. ArrayLinkedVariables relies on storage holding the
 * default mode's SolverVariable array, and visit relies on lookup holding mode 1's map of
 * dependency lists.
 */
package solver;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.MetadataNode;

import callback.HandlerCallback;
import metadata.MetadataList;
import metadata.MetadataTable;

import java.util.ArrayList;
import java.util.HashSet;

public final class SolverCache {
    public Object storage;
    public final Object pool;
    public final Object lookup;
    public final Object buffer;
    public static SolverCache sInstance;

    public SolverCache(Typeface typeface, MetadataList metadataList) {
        this.storage = typeface;
        this.pool = metadataList;

        this.buffer = new MetadataNode(1024);

        // length of the vector stored at field slot 6
        final MetadataTable p = ((MetadataList) this.pool);
        // An offset of 0 means the field is absent and the length is 0. Otherwise the int at the
        // vector position is relative, so adding the position gives the vector start, whose first
        // int is the element count.
        final int n = p.offset(6);
        final int length;
        if (n != 0) {
            final int vector = n + p.position;
            final int start = p.buffer.getInt(vector) + vector;
            length = p.buffer.getInt(start);
        } else {
            length = 0;
        }

        // Two chars per item leave room for a codepoint that needs a surrogate pair.
        // Character.toChars writes one or two chars starting at index i * 2, and an absent
        // codepoint field is written as 0.
        this.lookup = new char[length * 2];
        final MetadataTable m = ((MetadataList) this.pool);
        final int n2 = m.offset(6);
        final int itemCount;
        if (n2 != 0) {
            final int vector = n2 + m.position;
            final int start = m.buffer.getInt(vector) + vector;
            itemCount = m.buffer.getInt(start);
        } else {
            itemCount = 0;
        }
        for (int i = 0; i < itemCount; ++i) {
            final EmojiMetadata item = new EmojiMetadata(this, i);
            final MetadataTable entry = item.getMetadataItem();
            final int codepointOffset = entry.offset(4);
            Character.toChars((codepointOffset != 0) ? entry.buffer.getInt(codepointOffset + entry.position) : 0, (char[])this.lookup, i * 2);
            // Items without codepoints are rejected before length - 1 is passed on.
            Preconditions.checkArgument(item.getCodepointsLength() > 0, "invalid metadata codepoint length");
            ((MetadataNode)this.buffer).put(item, 0, item.getCodepointsLength() - 1);
        }
    }

    public SolverCache(int mode) {
        // Mode 4 builds maps and sparse arrays. Mode 5 builds a lock object and a Handler on the
        // main looper, leaving storage null. Mode 1 builds the pool, dependency map, list and set
        // used by visit.
        switch (mode) {
            case 4: {
                this.pool = new ArrayMap();
                this.lookup = new SparseArray();
                this.buffer = new LongSparseArray();
                this.storage = new ArrayMap();
                break;
            }
            case 5: {
                this.pool = new Object();
                this.lookup = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
                this.buffer = null;
                break;
            }
            case 1:
                this.pool = new Pool(10, 1);
                this.lookup = new SimpleArrayMap();
                this.buffer = new ArrayList();
                this.storage =  new HashSet();
                break;
            // Every other mode, 0 included, lands here. The 32-slot SolverVariable array is
            // indexed by variable id when ArrayLinkedVariables resolves ids.
            default:
                this.pool = new Pool(256, 0);
                this.lookup = new Pool(256, 0);
                this.buffer = new Pool(256, 0);
                this.storage = new SolverVariable[32];
                break;
        }
    }

    // depth-first topological sort of the dependency graph held in lookup
    public final void visit(final Object o, final ArrayList list, final HashSet set) {
        // lookup must be the SimpleArrayMap built by mode 1. set holds the nodes on the current path,
        // so meeting one again means a cycle. Each node is added to list after all its
        // dependencies, e.g. a→b→c yields c, b, a.
        if (list.contains(o)) {
            // Finished nodes are skipped, so a dependency shared by a and b appears in list only
            // once.
            return;
        }
        if (set.contains(o)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        set.add(o);
        // A node with no entry in the map counts as a leaf.
        final ArrayList list2 = (ArrayList) ((SimpleArrayMap)this.lookup).getOrDefault(o, null);
        if (list2 != null) {
            final int size = list2.size();
            for (int i = 0; i < size; ++i) {
                this.visit(list2.get(i), list, set);
            }
        }
        // Taking the node off the current path before recording it lets a later path reach it
        // again without a false cycle report.
        set.remove(o);
        list.add(o);
    }
}
