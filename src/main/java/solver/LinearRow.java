/*
 * Represents one solver equation, read as variable = constant + Σ coefficient·term, with the terms
 * kept in an ArrayLinkedVariables tied to this row and the shared SolverCache. The create methods
 * fill a row for an inequality between two variables plus a slack variable. setSubject solves the
 * row for a chosen variable. substituteVariable and updateFromRow fold known values or other rows'
 * definitions into this one, adjusting constant together with the terms. findPivotCandidate scans
 * the terms for the most negative eligible coefficient.
 */
package solver;

import java.util.ArrayList;

public class LinearRow {
    public SolverVariable variable = null;
    public float constant = 0;
    public ArrayList list;
    public boolean isSimple = false;
    public VariableSet variables;

    public LinearRow(SolverCache cache) {
        list = new ArrayList<>();
        variables = new ArrayLinkedVariables(this, cache);
    }

    public final void addError(LinearSystem system, int id) {
        variables.put(system.createVariable(id), 1);
        variables.put(system.createVariable(id), -1);
    }

    /**
     * A negative margin flips every sign and stores its absolute value. For margin −3, constant
     * becomes 3 and A, B and slack get +1, −1 and −1. A zero margin leaves constant untouched.
     */
    public final void createRowGreaterThan(SolverVariable A, SolverVariable B, SolverVariable slack, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            this.constant = margin;
        }
        if (!inverse) {
            variables.put(A, -1);
            variables.put(B, 1);
            variables.put(slack, 1);
        } else {
            variables.put(A, 1);
            variables.put(B, -1);
            variables.put(slack, -1);
        }
    }

    /**
     * Same as createRowGreaterThan except the slack term has the opposite sign.
     */
    public final void createRowLowerThan(SolverVariable A, SolverVariable B, SolverVariable slack, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            this.constant = margin;
        }
        if (!inverse) {
            variables.put(A, -1);
            variables.put(B, 1);
            variables.put(slack, -1);
        } else {
            variables.put(A, 1);
            variables.put(B, -1);
            variables.put(slack, 1);
        }
    }
    public SolverVariable getPivotCandidate(boolean[] avoid) {
        return findPivotCandidate(avoid, null);
    }

    /**
     * Choose the variable of type 3 or 4 with the most negative coefficient in the row,
     * skipping avoided variables and the ignored one
     */
    public final SolverVariable findPivotCandidate(boolean[] avoid, SolverVariable ignore) {
        // Starting at 0 means only negative coefficients qualify. The strict < keeps the earlier,
        // lower-id variable on a tie, and null comes back when none qualifies. avoid is indexed by
        // variable id.
        float pivotValue = 0;
        SolverVariable retvalue = null;
        int k = variables.size();
        for (int i = 0; i < k; i++) {
            float value = variables.valueAt(i);
            if (value < 0) {
                SolverVariable variable = variables.variableAt(i);
                if (avoid != null && avoid[variable.id]) {
                    continue;
                }
                if (variable == ignore) {
                    continue;
                }
                int type = variable.type;
                if (type == 3 || type == 4) {
                    if (value < pivotValue) {
                        pivotValue = value;
                        retvalue = variable;
                    }
                }
            }
        }
        return retvalue;
    }

    public final void setSubject(SolverVariable v) {
        // A previous subject moves back into the terms with coefficient −1, turning v = k + rest
        // into 0 = k + rest − v before solving again.
        SolverVariable tmp = variable;
        if (tmp != null) {
            variables.put(tmp, -1);
            variable = null;
        }
        // Solving 0 = k + c·v + rest for v divides by −c. From 0 = 6 − 2v + 4w, amount is 2,
        // giving v = 3 + 2w. An amount of 1 needs no division.
        float amount = variables.remove(v, true) * -1;

        variable = v;
        if (amount == 1) {
            return;
        }
        constant /= amount;
        variables.divide(amount);
    }
    public final void substituteVariable(SolverVariable variableToReplace, boolean removeFromDefinition) {
        // Only variables with a final value are folded in: a term 2·x with x fixed at 5 adds 10 to
        // constant and drops the term. Any other variable leaves the row unchanged.
        if (variableToReplace.isFinalValue) {
            float value = variables.valueFor(variableToReplace);
            constant += (variableToReplace.constantValue * value);
            variables.remove(variableToReplace, removeFromDefinition);
            if (removeFromDefinition) {
                variableToReplace.removeFromRow(this);
            }
        }
    }
    public void updateFromRow(LinearRow referencedRow, boolean whenGoalIsUpdated) {
        // Completes the substitution begun in ArrayLinkedVariables by adding the referenced row's
        // constant scaled by the removed coefficient. For amount 2 and a referenced constant of 4,
        // constant grows by 8.
        float amount = variables.updateFromRow(referencedRow, whenGoalIsUpdated);
        constant += referencedRow.constant * amount;
        if (whenGoalIsUpdated) {
            referencedRow.variable.removeFromRow(this);
        }
    }
    @Override
    public String toString() {
        // Prints, for example, x = 3.0 + 2.0 w - y. A coefficient of ±1 omits the number, a
        // leading negative term starts with "- ", and a row with no constant and no terms ends in
        // 0.0.
        String retValue = "";
        if (variable == null) {
            retValue += "0";
        } else {
            retValue += variable;
        }

        retValue += " = ";
        boolean addedElement = false;
        if (constant != 0) {
            retValue += constant;
            addedElement = true;
        }
        int count = variables.size();
        for (int i = 0; i < count; i++) {
            SolverVariable v = variables.variableAt(i);
            if (v == null) {
                continue;
            }
            float amount = variables.valueAt(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();
            if (!addedElement) {
                if (amount < 0) {
                    retValue += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    retValue += " + ";
                } else {
                    retValue += " - ";
                    amount *= -1;
                }
            }
            if (amount == 1) {
                retValue += name;
            } else {
                retValue += amount + " " + name;
            }
            addedElement = true;
        }
        if (!addedElement) {
            retValue += "0.0";
        }
        return retValue;
    }

    /**
     * Leaves list and variables null.
     */
    public LinearRow() {
    }
}
