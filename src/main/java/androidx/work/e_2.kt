/*
 * Coroutine step that pairs an n_2 holder with a CoroutineWorker for one invokeSuspend call.
 */
package androidx.work

public class e_2(val f: n_2, val g: CoroutineWorker) {

    public fun invokeSuspend() : Unit {
        // No foreground info can be produced here: it throws before set, and the caller fails the
        // future with that exception.
        f.a.set(throw IllegalStateException("Not implemented"))
    }
}
