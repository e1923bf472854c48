/*
 * Checks which container types SolverCache puts in its pool, lookup, buffer and storage fields for
 * each constructor mode. It also checks that visit orders a dependency graph held in the mode-1
 * lookup map so that dependencies come first, and that it fails on a cycle.
 */
package solver;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the solver needs no app
public class SolverCacheTest {
    @Test
    public void modes() {
        SolverCache c = new SolverCache(0);
        // Mode 0 starts storage as a 32-slot SolverVariable array, so the 33rd variable, v32, only
        // fits if createVariable grows it.
        assertEquals(32, ((SolverVariable[]) c.storage).length);
        assertTrue(c.pool instanceof Pool && c.lookup instanceof Pool && c.buffer instanceof Pool);
        LinearSystem system = new LinearSystem(c);
        for (int i = 0; i < 33; i++) {
            system.createVariable(0);
        }
        assertEquals("v32", ((SolverVariable[]) c.storage)[32].toString()); // storage grew

        c = new SolverCache(1);
        assertTrue(c.pool instanceof Pool && c.lookup instanceof SimpleArrayMap
                && c.buffer instanceof ArrayList && c.storage instanceof HashSet);

        c = new SolverCache(4);
        assertTrue(c.pool instanceof ArrayMap && c.storage instanceof ArrayMap
                && c.lookup instanceof SparseArray && c.buffer instanceof LongSparseArray);

        // Mode 5 makes lookup a Handler on the main looper and leaves storage and buffer null.
        c = new SolverCache(5);
        Handler handler = (Handler) c.lookup;
        assertSame(Looper.getMainLooper(), handler.getLooper());
        handler.dispatchMessage(Message.obtain(handler, 1)); // left unhandled
        assertNull(c.storage);
        assertNull(c.buffer);
    }

    @Test
    public void visitSortsDependencies() {
        SolverCache c = new SolverCache(1);
        SimpleArrayMap deps = (SimpleArrayMap) c.lookup;
        // In this graph a needs b and d, and both need c. visit emits each node after its
        // dependencies, and c appears only once though it is reached twice.
        deps.put("a", new ArrayList<>(Arrays.asList("b", "d")));
        deps.put("b", new ArrayList<>(Arrays.asList("c")));
        deps.put("d", new ArrayList<>(Arrays.asList("c")));
        ArrayList out = new ArrayList();
        c.visit("a", out, new HashSet());
        assertEquals(Arrays.asList("c", "b", "d", "a"), out);

        // c needing a closes the loop a, b, c, a, so visit throws.
        deps.put("c", new ArrayList<>(Arrays.asList("a")));
        try {
            c.visit("a", new ArrayList(), new HashSet());
            fail();
        } catch (RuntimeException e) {
            assertEquals("This graph contains cyclic dependencies", e.getMessage());
        }
    }
}
