package collection;

import android.util.LongSparseArray;

public class IndexedArray extends LongSparseArray<Object> {
}
