/*
 * Stand-in for gomobile's Java runtime (go.Seq): no Go library can be built here, so it only keeps
 * a count of the Java proxies that hold each reference number.
 */
package go;

import java.util.HashMap;
import java.util.Map;

public final class Seq {
    /** An object known by a reference number. */
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Integer> refs = new HashMap<>();

    /** Records one more proxy holding refnum. */
    public static synchronized void trackGoRef(int refnum, Proxy p) {
        refs.merge(refnum, 1, Integer::sum);
    }

    /** Adds one reference for refnum. */
    public static synchronized void incGoRef(int refnum, Proxy p) {
        refs.merge(refnum, 1, Integer::sum);
    }
}
