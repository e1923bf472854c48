/*
 * Runs the worker's doWork once and routes the outcome to e.b_2: set gets the result,
 * setException gets any Throwable, cancellation included.
 */
package androidx.work

public class f_2(val e: CoroutineWorker) {

    public suspend fun invokeSuspend(): Unit {
        try {
            var result = e.doWork()
            e.b_2.set(result)
        } catch (throwable: Throwable) {
            e.b_2.setException(throwable)
        }
    }
}
