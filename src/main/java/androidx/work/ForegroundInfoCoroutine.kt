/*
 * Coroutine step that pairs a ForegroundInfoHolder with a CoroutineWorker for one invokeSuspend
 * call.
 */
package androidx.work

public class ForegroundInfoCoroutine(val holder: ForegroundInfoHolder, val worker: CoroutineWorker) {

    public fun invokeSuspend() : Unit {
        // No foreground info can be produced here: it throws before set, and the caller fails the
        // future with that exception.
        holder.future.set(throw IllegalStateException("Not implemented"))
    }
}
