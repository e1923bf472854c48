package solver;

import java.util.HashSet;

/**
 * One variable of the solver; id is its index in the cache's SolverVariable[] storage.
 */
public class SolverVariable {
    public int id = -1;
    public int usageCount = 0;
    public int type;
    public boolean isFinalValue = false;
    public float constantValue;
    public final HashSet<LinearRow> rows = new HashSet<>(); // rows that use this variable

    public SolverVariable(int type) {
        this.type = type;
    }

    public final void addToRow(LinearRow row) {
        rows.add(row);
    }

    public final void removeFromRow(LinearRow row) {
        rows.remove(row);
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
