/*
 * Stores one row's sparse coefficients as a singly linked list laid out in three parallel arrays:
 * variables holds a variable id, values its coefficient and nextIndex the slot of the following
 * node. Inserts keep the list in ascending id order by linking each new node after the last node
 * with a smaller id. Slots are first handed out one after another through tail. Once tail reaches
 * the end of the arrays, isTailFaster switches allocation to reusing slots that remove marked -1,
 * and the arrays double when no slot is free. Each link or unlink also moves the variable's
 * usageCount and its row registration (addToRow/removeFromRow), and ids are turned back into
 * variables through cache.storage, which must be a SolverVariable array.
 */
package solver;

import java.util.Arrays;

public final class ArrayLinkedVariables implements VariableSet {
    /**
     * Every walk stops after count nodes as well as at a -1 link, so this must match the number of
     * linked nodes.
     */
    public int count = 0; // Number of variables
    /**
     * Doubles on each growth, going from 8 to 16 to 32.
     */
    public int currentSize = 8; // Number of slots available

    public int[] variables = new int[currentSize]; // Array holding each variable index in the solver cache storage
    public int[] nextIndex = new int[currentSize]; // array to hold each next index of the array, pointing to the next element
    public float[] values = new float[currentSize]; // Array holding each variable values

    public int head = -1; // Index to the first element (lowest variable ID) in the array
    /**
     * While isTailFaster is false, tail + 1 is the next slot never yet used. A slot counts as free
     * later only after remove writes -1 into it; fresh array slots hold 0.
     */
    public int tail = -1; // Index to the last element (highest variable ID) in the array
    public boolean isTailFaster = false; // whether the tail has to find a new slot in variables or start from the begining to find it
    public final LinearRow row;

    public final SolverCache cache;

    public ArrayLinkedVariables(LinearRow linearRow, SolverCache cache) {
        row = linearRow;
        this.cache = cache;
    }

    @Override
    public final float valueFor(SolverVariable v) {
        // Walks from head; an absent variable yields 0, which cannot be told apart from a zero
        // coefficient.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            if (variables[j] == v.id) {
                return values[j];
            }
            j = nextIndex[j];
        }
        return 0;
    }

    @Override
    public final float valueAt(int index) {
        // The index is a position in list order, not an array slot; position 0 is the lowest id.
        // An index past the end returns 0.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            if (i == index) {
                return values[j];
            }
            j = nextIndex[j];
        }
        return 0;
    }

    @Override
    public final SolverVariable variableAt(int index) {
        // Resolves the stored id through cache.storage; an index past the end returns null.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            if (i == index) {
                return ((SolverVariable[]) cache.storage)[variables[j]];
            }
            j = nextIndex[j];
        }
        return null;
    }

    @Override
    public final void clear() {
        // Unregisters this row from each listed variable, then resets head, tail and count. The
        // arrays keep their old contents, but nothing links to them, and the next add writes slot
        // 0.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            SolverVariable variable = ((SolverVariable[]) cache.storage)[variables[j]];

            if (variable != null) {
                variable.removeFromRow(row);
            }
            j = nextIndex[j];
        }
        head = -1;
        tail = -1;
        isTailFaster = false;
        count = 0;
    }

    @Override
    public final void add(final SolverVariable v, final float value, final boolean removeFromVariable) {
        // Coefficients within 0.001 of zero are dropped, so adding 0.0005 changes nothing.
        if (value > -0.001F && value < 0.001F) {
            return;
        }
        // An empty list always starts in slot 0, and tail moves from -1 to 0 in sequential mode.
        if (head == -1) {
            head = 0;
            values[0] = value;
            variables[0] = v.id;
            nextIndex[0] = -1;
            v.usageCount++;
            v.addToRow(row);
            count++;
            if (!isTailFaster) {
                tail++;
                if (tail >= variables.length) {
                    isTailFaster = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;
        int previous = -1;
        // previous ends as the last node whose id is below v.id. For ids 2, 5 and 9, adding 7
        // leaves previous on the node for 5. Because the list is sorted, previous is also the node
        // just before a match.
        for (int i = 0; (current != -1) && (i < count); i++) {
            int idx = variables[current];
            if (idx == v.id) {
                // Matching id: the coefficients are summed, and a result within 0.001 of zero is
                // snapped to 0 and unlinked. For example, 1.0 + (-0.9995) = 0.0005 removes the
                // node.
                values[current] += value;
                if (values[current] > -0.001F && values[current] < 0.001F) {
                    values[current] = 0;
                }
                if (values[current] == 0) {
                    if (current == head) {
                        head = nextIndex[current];
                    } else {
                        nextIndex[previous] = nextIndex[current];
                    }
                    // When false, the variable stays registered with the row, leaving that
                    // bookkeeping to the caller.
                    if (removeFromVariable) {
                        v.removeFromRow(row);
                    }
                    // In reuse mode the just-unlinked slot becomes the next insertion candidate.
                    if (isTailFaster) {
                        tail = current;
                    }
                    v.usageCount--;
                    count--;
                }
                return;
            } else if (idx < v.id) {
                previous = current;
            }
            current = nextIndex[current];
        }
        // Slot choice: by default the slot after tail. In reuse mode, the tail slot is used if it
        // holds -1; otherwise the arrays are scanned for the first -1 while count is below
        // capacity. If none is found, the arrays grow.
        int availableInsertionIndex = tail + 1;

        if (isTailFaster) {
            if (variables[tail] != -1) {
                availableInsertionIndex = variables.length;
            } else {
                availableInsertionIndex = tail;
            }
        }
        if (availableInsertionIndex >= variables.length && count < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableInsertionIndex = i;
                    break;
                }
            }
        }

        // if we reach capacity, double capacity
        if (availableInsertionIndex >= variables.length) {
            // Growth puts the new node in the first new slot. With 8 slots, currentSize becomes
            // 16, the node goes to slot 8, and tail is set to 7 and then advanced to 8 below.
            // Arrays.copyOf fills the added slots with zeros.
            availableInsertionIndex = variables.length;
            currentSize *= 2;
            isTailFaster = false;
            tail = availableInsertionIndex - 1;
            values = Arrays.copyOf(values, currentSize);
            variables = Arrays.copyOf(variables, currentSize);
            nextIndex = Arrays.copyOf(nextIndex, currentSize);
        }

        variables[availableInsertionIndex] = v.id;
        values[availableInsertionIndex] = value;

        // Links after previous, or makes the node the new head when every existing id is larger.
        if (previous != -1) {
            nextIndex[availableInsertionIndex] = nextIndex[previous];
            nextIndex[previous] = availableInsertionIndex;
        } else {
            nextIndex[availableInsertionIndex] = head;
            head = availableInsertionIndex;
        }

        v.usageCount++;
        v.addToRow(row);
        count++;

        // Sequential mode advances tail; once tail passes the array end, reuse mode starts with
        // tail on the last slot.
        if (!isTailFaster) {
            tail++;
        }
        if (tail >= variables.length) {
            isTailFaster = true;
            tail = variables.length - 1;
        }
    }

    @Override
    public final void put(SolverVariable v, float value) {
        // Exactly zero means removal with the row detached. Unlike add, put has no tolerance, so
        // 0.0005 is stored.
        if (value == 0) {
            remove(v, true);
            return;
        }
        if (head == -1) {
            head = 0;
            values[0] = value;
            variables[0] = v.id;
            nextIndex[0] = -1;
            v.usageCount++;
            v.addToRow(row);
            count++;
            if (!isTailFaster) {
                tail++;
                if (tail >= variables.length) {
                    isTailFaster = true;
                    tail = variables.length - 1;
                }
            }
            return;
        }
        int current = head;
        int previous = -1;
        for (int i = 0; (current != -1) && (i < count); i++) {
            int idx = variables[current];
            if (idx == v.id) {
                // An existing entry is overwritten in place, and usageCount and row registration
                // stay as they are.
                this.values[current] = value;
                return;
            } else if (idx < v.id) {
                previous = current;
            }

            current = nextIndex[current];
        }
        int availableInsertionIndex = tail + 1;

        if (isTailFaster) {
            if (variables[tail] != -1) {
                availableInsertionIndex = variables.length;
            } else {
                availableInsertionIndex = tail;
            }
        }
        if (availableInsertionIndex >= variables.length && count < variables.length) {
            for (int i = 0; i < variables.length; i++) {
                if (variables[i] == -1) {
                    availableInsertionIndex = i;
                    break;
                }
            }
        }

        // if we reach capacity, double capacity
        if (availableInsertionIndex >= variables.length) {
            availableInsertionIndex = variables.length;
            currentSize *= 2;
            isTailFaster = false;
            tail = availableInsertionIndex - 1;
            values = Arrays.copyOf(values, currentSize);
            variables = Arrays.copyOf(variables, currentSize);
            nextIndex = Arrays.copyOf(nextIndex, currentSize);
        }

        variables[availableInsertionIndex] = v.id;
        values[availableInsertionIndex] = value;
        if (previous != -1) {
            nextIndex[availableInsertionIndex] = nextIndex[previous];
            nextIndex[previous] = availableInsertionIndex;
        } else {
            nextIndex[availableInsertionIndex] = head;
            head = availableInsertionIndex;
        }
        v.usageCount++;
        v.addToRow(row);
        count++;

        if (!isTailFaster) {
            tail++;
        }
        // Beyond the tail check that add also makes, a full array switches put into reuse mode.
        if (count >= variables.length) {
            isTailFaster = true;
        }
        if (tail >= variables.length) {
            isTailFaster = true;
            tail = variables.length - 1;
        }
    }

    @Override
    public final void divide(final float value) {
        // Scales every coefficient; LinearRow.setSubject uses this to normalise a row after
        // solving for its subject.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            values[j] /= value;
            j = nextIndex[j];
        }
    }

    @Override
    public final float remove(final SolverVariable variable, final boolean removeFromDefinition) {
        // Returns the removed coefficient, or 0 when the variable is absent. The slot's id becomes
        // -1 so slot reuse can find it, while values keeps the coefficient that is returned.
        int current = head;
        if (current == -1) {
            return 0;
        }
        int previous = -1;
        for (int i = 0; (current != -1) && (i < count); i++) {
            int idx = variables[current];
            if (idx == variable.id) {
                if (current == head) {
                    head = nextIndex[current];
                } else {
                    nextIndex[previous] = nextIndex[current];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(row);
                }
                variable.usageCount--;
                count--;
                variables[current] = -1;
                if (isTailFaster) {
                    tail = current;
                }
                return values[current];
            }
            previous = current;
            current = nextIndex[current];
        }
        return 0;
    }

    @Override
    public final float updateFromRow(final LinearRow candidateRow, boolean removeFromDefinition) {
        // Substitutes the definition of candidateRow.variable. Its coefficient here, amount, is
        // removed, and amount times each term of the candidate row is added through add, which
        // merges terms and drops near-zero ones. For example, 2·x with x defined as 3a − b adds 6a
        // and −2b. amount is returned so the caller can scale the constant.
        final float amount = valueFor(candidateRow.variable);
        remove(candidateRow.variable, removeFromDefinition);
        final VariableSet set = candidateRow.variables;
        int k = set.size();
        for (int i = 0; i < k; i++) {
            final SolverVariable currentVariable = set.variableAt(i);
            float value = set.valueFor(currentVariable);
            add(currentVariable, value * amount, removeFromDefinition);
        }
        return amount;
    }

    @Override
    public final boolean contains(SolverVariable variable) {
        int current = head;
        if (current == -1) {
            return false;
        }
        for (int i = 0; (current != -1) && (i < count); i++) {
            if (variables[current] == variable.id) {
                return true;
            }
            current = nextIndex[current];
        }
        return false;
    }

    @Override
    public final void invert() {
        // Negates each coefficient in place.
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            values[j] *= -1f;
            j = nextIndex[j];
        }
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final String toString() {
        // Prints each node as " -> value : variable" in list order.
        String result = "";
        int j = head;
        for (int i = 0; (j != -1) && (i < count); i++) {
            result += " -> ";
            result += values[j] + " : ";
            result += ((SolverVariable[]) cache.storage)[variables[j]];
            j = nextIndex[j];
        }
        return result;
    }
}
