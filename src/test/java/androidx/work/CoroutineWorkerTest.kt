/*
 * Runs a coroutine worker through WorkManager and checks two things: the result of its suspending
 * doWork reaches the request's WorkInfo, and a failure also reaches the worker's own futures. It
 * also checks the equality rules of ContentUriTrigger. EchoWorker copies its "text" input to its
 * output and keeps itself in a shared companion field, so the test can reach the instance from the
 * failing run.
 */
package androidx.work

import android.content.Context
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CoroutineWorkerTest {
    class EchoWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {
        override suspend fun doWork(): Result {
            // Set before the input is read, so a worker whose doWork then throws is still the one
            // recorded.
            last = this
            // An absent "text" key, as with Data.EMPTY, throws here and the work ends FAILED.
            val text = inputData.getString("text") ?: throw IllegalArgumentException("no text")
            return Result.success(Data.Builder().putString("text", text).build())
        }

        companion object { var last: EchoWorker? = null }
    }

    @Test
    fun doWorkOutcomeCompletesTheFutures() {
        val wm = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        // Enqueues one request and polls until it finishes or 10 s pass. The WorkInfo is returned
        // either way, so a timeout shows up as a wrong state in the caller's assertion.
        fun run(input: Data): WorkInfo {
            val request = OneTimeWorkRequest.Builder(EchoWorker::class.java).setInputData(input).build()
            wm.enqueue(request)
            val until = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                val info = wm.getWorkInfoById(request.id).get()
                if (info.state.isFinished || System.currentTimeMillis() > until) return info
                Thread.sleep(20)
            }
        }

        val done = run(Data.Builder().putString("text", "hi").build())
        assertEquals(WorkInfo.State.SUCCEEDED, done.state)
        assertEquals("hi", done.outputData.getString("text"))

        assertEquals(WorkInfo.State.FAILED, run(Data.EMPTY).state)
        // The Data.EMPTY run started last, so this is the worker that threw.
        val worker = EchoWorker.last!!
        // The future completes exceptionally, and get wraps the thrown IllegalArgumentException as
        // the cause.
        val failure = assertThrows(ExecutionException::class.java) { worker.future.get(5, TimeUnit.SECONDS) }
        assertTrue(failure.cause is IllegalArgumentException)

        // EchoWorker supplies no foreground info, so the default is expected to fail with
        // IllegalStateException and "Not implemented".
        val foreground = assertThrows(ExecutionException::class.java) {
            worker.foregroundInfoAsync.get(5, TimeUnit.SECONDS)
        }
        assertTrue(foreground.cause is IllegalStateException)
        assertEquals("Not implemented", foreground.cause!!.message)
    }

    @Test
    fun contentUriTriggerEqualityUsesUriAndFlag() {
        val uri = Uri.parse("content://media/external")
        val trigger = ContentUriTrigger(true, uri)
        // A separately parsed Uri with the same text is equal, so equality goes by Uri value and
        // flag, and equal triggers share a hash code.
        assertEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/external")))
        assertEquals(trigger.hashCode(), ContentUriTrigger(true, Uri.parse("content://media/external")).hashCode())
        assertNotEquals(trigger, ContentUriTrigger(false, uri))
        assertNotEquals(trigger, ContentUriTrigger(true, Uri.parse("content://media/internal")))
        // Neither null nor a bare Uri equals a trigger.
        assertNotEquals(trigger, null)
        assertNotEquals(trigger, uri)
    }
}
