/*
 * Checks the periodic monitor work that MonitorApp schedules, and MonitorWorker. The worker checks
 * the enabled stores, saves the results and notifies only when a store's state changes from the
 * saved snapshot. The first test reads WorkManager's database for the work named "monitor". The
 * second enqueues the worker as one-off work against TestSites and follows results, snapshot,
 * check lock and notifications across runs.
 */
package com.obdara.appstoremonitor

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.TestSites
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MonitorTest {
    private val app = RuntimeEnvironment.getApplication() as MonitorApp

    @Test
    fun schedulesOneMonitorWorkAndReschedulesWithNewInterval() {
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        fun specs() = dao.getWorkSpecIdAndStatesForName("monitor").map { dao.getWorkSpec(it.id)!! }
        // App start has already scheduled one "monitor" work at 180 minutes, before any setting
        // was saved.
        assertEquals(1, specs().size)
        assertEquals(MonitorWorker::class.java.name, specs()[0].workerClassName)
        assertEquals(TimeUnit.MINUTES.toMillis(180), specs()[0].intervalDuration)

        // setInterval returns what it stored, here 5 raised to 15. Restarting the monitor must
        // replace the work, leaving one spec.
        assertEquals(15, Prefs.INSTANCE.setInterval(app, 5))
        app.startMonitor()
        assertEquals(1, specs().size)
        assertEquals(TimeUnit.MINUTES.toMillis(15), specs()[0].intervalDuration)
    }

    @Test
    fun workerChecksSavesAndNotifiesOnlyOnChange() = TestSites().use { sites ->
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        val wm = WorkManager.getInstance(app)
        // A single idle is expected to run the enqueued worker to its end before its state is
        // read.
        fun run(): WorkInfo.State {
            val request = OneTimeWorkRequest.from(MonitorWorker::class.java)
            wm.enqueue(request)
            shadowOf(Looper.getMainLooper()).idle()
            return wm.getWorkInfoById(request.id).get().state
        }

        // No package: success, nothing checked.
        assertEquals(WorkInfo.State.SUCCEEDED, run())
        // Without a package the worker succeeds and saves no results.
        assertEquals("", Prefs.INSTANCE.results(app))

        Prefs.INSTANCE.setPkg(app, "com.example.app")
        Prefs.INSTANCE.setEnabled(app, listOf("apple", "xiaomi", "meizu"))
        sites.answer("http://app.mi.com/", 200, """{"version":"1.0"}""")
        sites.answer("http://app.meizu.com/", 200, """{"versionName":"2.0"}""")
        // Another check holds the lock: retry, nothing checked.
        CheckLock.INSTANCE.tryAcquire()
        assertEquals(WorkInfo.State.ENQUEUED, run())
        CheckLock.INSTANCE.release()
        assertTrue(sites.requests.isEmpty())

        // First run: results and snapshot saved, nothing posted.
        assertEquals(WorkInfo.State.SUCCEEDED, run())
        // apple, xiaomi and meizu give three entries. The snapshot equals the results, and with no
        // earlier snapshot nothing is reported.
        val results = Prefs.INSTANCE.results(app)
        assertEquals(3, JSONArray(results).length())
        assertEquals(results, Prefs.INSTANCE.lastState(app))
        assertEquals(0, shadowOf(notifications).size())

        // xiaomi goes off shelf, meizu can't be told: only xiaomi is reported.
        sites.answer("http://app.mi.com/", 404, "")
        // meizu turning unknown doesn't count as a change, so the text names only xiaomi going to
        // 下架.
        sites.answer("http://app.meizu.com/", 500, "")
        assertEquals(WorkInfo.State.SUCCEEDED, run())
        val posted = shadowOf(notifications).getNotification(1001)
        assertEquals("monitor", posted.channelId)
        assertEquals("应用市场助手 · 状态变化", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("小米 下架", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // No change: nothing posted.
        notifications.cancelAll()
        // The states match the last snapshot, so nothing is posted.
        assertEquals(WorkInfo.State.SUCCEEDED, run())
        assertEquals(0, shadowOf(notifications).size())
    }
}
