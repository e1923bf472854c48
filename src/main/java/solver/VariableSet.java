package solver;

/**
 * Coefficients of a row's variables, read in ascending variable id order by index.
 */
public interface VariableSet {
    float valueFor(SolverVariable v);

    float valueAt(int index);

    SolverVariable variableAt(int index);

    void clear();

    void add(SolverVariable v, float value, boolean removeFromVariable);

    void put(SolverVariable v, float value);

    void divide(float value);

    float remove(SolverVariable variable, boolean removeFromDefinition);

    float updateFromRow(LinearRow candidateRow, boolean removeFromDefinition);

    boolean contains(SolverVariable variable);

    void invert();

    int size();
}
