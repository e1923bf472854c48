/*
 * Runs the worker's doWork once and routes the outcome to worker.future: set gets the result,
 * setException gets any Throwable, cancellation included.
 */
package androidx.work

public class StartWorkCoroutine(val worker: CoroutineWorker) {

    public suspend fun invokeSuspend(): Unit {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (throwable: Throwable) {
            worker.future.setException(throwable)
        }
    }
}
