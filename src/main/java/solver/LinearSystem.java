package solver;

import java.util.Arrays;

/**
 * Creates the variables that rows of the same cache refer to by id.
 */
public class LinearSystem {
    public final SolverCache cache;
    public int variablesCount = 0; // next free id

    public LinearSystem(SolverCache cache) {
        this.cache = cache;
    }

    public SolverVariable createVariable(int type) {
        // The storage doubles when full, so every id indexes it.
        SolverVariable[] storage = (SolverVariable[]) cache.storage;
        if (variablesCount >= storage.length) {
            storage = Arrays.copyOf(storage, storage.length * 2);
            cache.storage = storage;
        }
        SolverVariable variable = new SolverVariable(type);
        variable.id = variablesCount++;
        storage[variable.id] = variable;
        return variable;
    }
}
