/*
 * Checks LinearRow's row building, solving and pivot choice through toString, which prints
 * "subject = constant ± terms", with "0" for a row that has no subject. Each test fills a fresh
 * row's public constant and variables fields directly, so each expected string is a worked result.
 */
package solver;

import static org.junit.Assert.*;

import org.junit.Test;

public class LinearRowTest {
    private final SolverCache cache = new SolverCache(0);
    private final LinearSystem system = new LinearSystem(cache);
    /**
     * Created in this order, a, b and s get ids 0, 1 and 2 and print as v0, v1 and v2.
     */
    private final SolverVariable a = system.createVariable(0);
    private final SolverVariable b = system.createVariable(0);
    private final SolverVariable s = system.createVariable(3);

    private LinearRow row() {
        return new LinearRow(cache);
    }

    @Test
    public void greaterAndLowerRowsWithMargins() {
        LinearRow r = row();
        r.createRowGreaterThan(a, b, s, 5);
        assertEquals("0 = 5.0 - v0 + v1 + v2", r.toString());
        r = row();
        // A negative margin flips every sign and keeps its magnitude as the constant: 5 - a + b +
        // s becomes 5 + a - b - s.
        r.createRowGreaterThan(a, b, s, -5);
        assertEquals("0 = 5.0 + v0 - v1 - v2", r.toString());
        r = row();
        r.constant = 2;
        r.createRowLowerThan(a, b, s, 0); // constant untouched
        assertEquals("0 = 2.0 - v0 + v1 - v2", r.toString());
        r = row();
        r.createRowLowerThan(a, b, s, -3);
        assertEquals("0 = 3.0 + v0 - v1 + v2", r.toString());
        assertEquals("0 = 0.0", row().toString());

        r = row();
        // addError adds two new variables, ids 3 and 4 here, with coefficients +1 and -1.
        r.addError(system, 4);
        assertEquals("0 = v3 - v4", r.toString());
    }

    @Test
    public void solvesSubstitutesAndUpdates() {
        LinearRow r = row(); // 0 = 6 + 2·a + 4·b
        r.constant = 6;
        r.variables.put(a, 2);
        r.variables.put(b, 4);
        // Solving 0 = 6 + 2a + 4b for a divides by -2, giving a = -3 - 2b.
        r.setSubject(a);
        assertEquals("v0 = -3.0 - 2.0 v1", r.toString());
        r.setSubject(b); // a moves back into the terms
        assertEquals("v1 = -1.5 - 0.5 v0", r.toString());

        a.isFinalValue = true;
        a.constantValue = 10;
        // With a fixed at 10, b = -1.5 - 0.5·10 = -6.5, and the row leaves a's rows.
        r.substituteVariable(a, true);
        assertEquals("v1 = -6.5", r.toString());
        assertFalse(a.rows.contains(r));
        r.variables.put(s, 2);
        r.substituteVariable(s, true); // no final value: unchanged
        assertEquals("v1 = -6.5 + 2.0 v2", r.toString());

        LinearRow bRow = row(); // b = 1 + 3·a
        bRow.variable = b;
        bRow.constant = 1;
        bRow.variables.put(a, 3);
        LinearRow user = row(); // 0 = 2·b + s
        user.variables.put(b, 2);
        user.variables.put(s, 1);
        // Replacing b by 1 + 3a gives 2(1 + 3a) + s = 2 + 6a + s, and user leaves b's rows.
        user.updateFromRow(bRow, true);
        assertEquals("0 = 2.0 + 6.0 v0 + v2", user.toString());
        assertFalse(b.rows.contains(user));
    }

    @Test
    public void pivotCandidate() {
        SolverVariable e = system.createVariable(4);
        SolverVariable u = system.createVariable(1);
        LinearRow r = row();
        r.variables.put(a, -9); // not slack or error
        r.variables.put(s, -2);
        r.variables.put(e, -3);
        r.variables.put(u, -5);
        // e (type 4, -3) is chosen over s, while a (type 0, -9) and u (type 1, -5) are passed over
        // despite larger negative coefficients.
        assertSame(e, r.getPivotCandidate(null));
        assertSame(s, r.findPivotCandidate(null, e));
        boolean[] avoid = new boolean[8];
        avoid[e.id] = true;
        assertSame(s, r.getPivotCandidate(avoid));
        r.variables.put(s, 2);
        assertNull(r.getPivotCandidate(avoid));
    }
}
