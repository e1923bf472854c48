/*
 * A ListenableWorker whose work is a suspend doWork, run in a coroutine through f_2; the outcome
 * completes the future b_2 that startWork returns.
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

    val b_2: SettableFuture<Result> = SettableFuture.create()

    abstract suspend fun doWork(): Result

    final override fun startWork(): ListenableFuture<Result> {
        CoroutineScope(Dispatchers.Default).launch { f_2(this@CoroutineWorker).invokeSuspend() }
        return b_2
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        val holder = n_2()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                e_2(holder, this@CoroutineWorker).invokeSuspend()
            } catch (t: Throwable) {
                holder.a.setException(t)
            }
        }
        return holder.a
    }
}
