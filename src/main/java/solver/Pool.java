package solver;

/**
 * Fixed-size pool of reusable objects; mode tells what it holds.
 */
public final class Pool {
    public final Object[] items;
    public final int mode;

    public Pool(int size, int mode) {
        items = new Object[size];
        this.mode = mode;
    }
}
