/*
 * Tests ArrayLinkedVariables, the VariableSet behind a LinearRow. It covers coefficients that sum,
 * get overwritten or drop to zero, and links between variables and rows. It also covers slot
 * reuse, doubling of the arrays, and division, inversion and substitution of a row. Each test gets
 * a fresh cache and system, and ids() prints variables by ascending id whatever slot they occupy.
 */
package solver;

import static org.junit.Assert.*;

import org.junit.Test;

public class ArrayLinkedVariablesTest {
    private final SolverCache cache = new SolverCache(0);
    private final LinearSystem system = new LinearSystem(cache);
    private final LinearRow row = new LinearRow(cache);
    private final ArrayLinkedVariables set = (ArrayLinkedVariables) row.variables;

    private SolverVariable[] vars(int n) {
        SolverVariable[] v = new SolverVariable[n];
        for (int i = 0; i < n; i++) {
            // A fresh LinearSystem hands out ids from 0, so v[i] has id i and prints as "vi".
            v[i] = system.createVariable(0);
        }
        return v;
    }

    private String ids() {
        String s = "";
        for (int i = 0; i < set.size(); i++) {
            s += set.variableAt(i) + "=" + set.valueAt(i) + " ";
        }
        return s.trim();
    }

    @Test
    public void addSumsAndPutOverwrites() {
        SolverVariable[] v = vars(3);
        set.add(v[1], 2, true);
        // Adding to a present variable sums: 2 + 0.5 gives 2.5.
        set.add(v[1], 0.5f, true);
        set.add(v[0], 0.0005f, true); // dead zone: dropped
        assertEquals("v1=2.5", ids());
        assertTrue(v[1].rows.contains(row));
        // 2.5 - 2.4995 leaves 0.0005, so the entry goes, usageCount drops to 0 and the variable
        // forgets the row.
        set.add(v[1], -2.4995f, true); // cancels into the dead zone: unlinked
        assertEquals(0, set.size());
        assertFalse(set.contains(v[1]));
        assertEquals(0, v[1].usageCount);
        assertFalse(v[1].rows.contains(row));

        set.put(v[2], 3);
        set.put(v[0], 1);
        set.put(v[2], 4); // overwrites
        // v0 prints first though put after v2, because indexes follow ids, not insertion.
        assertEquals("v0=1.0 v2=4.0", ids());
        set.put(v[0], 0); // removes
        assertEquals("v2=4.0", ids());
        assertFalse(v[0].rows.contains(row));
        // Indexes past size give null, and an absent variable's value is 0.
        assertNull(set.variableAt(1));
        assertEquals(0, set.valueFor(v[0]), 0);
    }

    @Test
    public void growsKeepsOrderAndReusesFreedSlots() {
        SolverVariable[] v = vars(12);
        for (int i = 8; i >= 1; i--) {
            set.add(v[i], i, true); // descending ids fill slots 0..7
        }
        // remove returns the coefficient it took out, here 4.
        assertEquals(4f, set.remove(v[4], true), 0); // frees slot 4
        set.add(v[0], 1, true); // the scan finds slot 4
        assertEquals(8, set.currentSize);
        assertEquals(0, set.variables[4]);
        set.add(v[9], 9, true); // full: arrays double
        assertEquals(16, set.currentSize);
        // Slots hold 8 down to 1 with v0 in slot 4, yet reading by index follows ids.
        assertEquals("v0=1.0 v1=1.0 v2=2.0 v3=3.0 v5=5.0 v6=6.0 v7=7.0 v8=8.0 v9=9.0", ids());

        ArrayLinkedVariables put = (ArrayLinkedVariables) new LinearRow(cache).variables;
        for (int i = 0; i < 8; i++) {
            put.put(v[i], i + 1);
        }
        put.remove(v[1], true);
        put.remove(v[3], true); // the last freed slot becomes tail
        put.put(v[10], 10);
        put.put(v[11], 11); // the scan finds slot 1
        // v10 took slot 3, the last freed, and v11 then found slot 1 by scanning.
        assertEquals(10, put.variables[3]);
        assertEquals(11, put.variables[1]);
        put.put(v[1], 2); // full: arrays double
        assertEquals(16, put.currentSize);
        // With v3 gone, index 1 in id order is still v1.
        assertEquals(v[1], put.variableAt(1));
    }

    @Test
    public void arithmeticAndUpdateFromRow() {
        SolverVariable[] v = vars(3);
        set.put(v[0], 2);
        set.put(v[1], -4);
        set.divide(2);
        // Dividing by 2 gives 1 and -2, and inverting negates them to -1 and 2.
        set.invert();
        assertEquals(" -> -1.0 : v0 -> 2.0 : v1", set.toString());

        LinearRow x = new LinearRow(cache); // v0 = 3·v2 - v1
        x.variable = v[0];
        x.variables.put(v[2], 3);
        x.variables.put(v[1], -1);
        // v0's -1 times (3·v2 - v1) adds v1 and -3·v2, so v1 becomes 2 + 1 = 3 and v2 becomes -3.
        // The -1 returned is the coefficient v0 had.
        assertEquals(-1f, set.updateFromRow(x, true), 0);
        assertEquals("v1=3.0 v2=-3.0", ids());
        // v0 was substituted away, so it is no longer linked to the row.
        assertFalse(v[0].rows.contains(row));
    }
}
