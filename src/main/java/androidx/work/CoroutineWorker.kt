/*
 * A ListenableWorker whose work is a suspend doWork, run in a coroutine through
 * StartWorkCoroutine; the outcome completes the future that startWork returns.
 */
package androidx.work

import android.content.Context
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public abstract class CoroutineWorker(appContext: Context, params: WorkerParameters) :
    ListenableWorker(appContext, params) {

    val future: SettableFuture<Result> = SettableFuture.create()

    abstract suspend fun doWork(): Result

    final override fun startWork(): ListenableFuture<Result> {
        CoroutineScope(Dispatchers.Default).launch {
            StartWorkCoroutine(this@CoroutineWorker).invokeSuspend()
        }
        return future
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val holder = ForegroundInfoHolder()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                ForegroundInfoCoroutine(holder, this@CoroutineWorker).invokeSuspend()
            } catch (t: Throwable) {
                holder.future.setException(t)
            }
        }
        return holder.future
    }
}
