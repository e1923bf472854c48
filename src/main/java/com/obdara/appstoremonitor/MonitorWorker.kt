/*
 * Background worker that runs a full store check, saves the JSON in Prefs and posts one
 * notification when any store's state differs from the last saved snapshot. doWork returns success
 * at once when no package is set, and it runs checks one at a time through CheckLock. It asks for
 * a retry when the lock is taken or any step fails. buildStateMap turns each result into a
 * store-to-description map, and notifyChanges compares two such maps.
 */
package com.obdara.appstoremonitor

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import mobile.Mobile
import org.json.JSONArray

class MonitorWorker(ctx: Context, params: WorkerParameters) :
    Worker(ctx, params) {

    private fun showNotification(context: Context, title: String?, text: String?) {
        val nm = context.getSystemService("notification") as NotificationManager
        // API 26+ needs the channel to exist before posting; creating it again with the same id is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.noop()
            nm.createNotificationChannel(ApiCompat.createMonitorChannel())
        }
        // On API 33+, when POST_NOTIFICATIONS is not granted (0 is PERMISSION_GRANTED), the
        // notification is silently dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Title and text are cut to 5120 characters, so a 6000-character text keeps its first
        // 5120.
        val MAX = 5 * 1024
        val t = if (title != null && title.length > MAX) title.subSequence(0, MAX) else title
        val c = if (text != null && text.length > MAX) text.subSequence(0, MAX) else text

        val b = NotificationCompat.Builder(context, "monitor")
        b.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle(t).setContentText(c).setStyle(NotificationCompat.BigTextStyle().bigText(c)).setAutoCancel(true)
        b.setShowWhen(true); b.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        // The fixed id 1001 makes each alert replace the previous one instead of stacking.
        NotificationManagerCompat.from(context).notify(1001, b.build())
    }
    override fun doWork(): Result {
        val ctx = applicationContext
        val pkg = Prefs.INSTANCE.pkg(ctx)
        // No package set: success, so WorkManager does not retry.
        if (pkg.isNullOrBlank()) return Result.success()
        // Another check holds the lock, so ask for a retry instead of running at the same time.
        if (!CheckLock.INSTANCE.tryAcquire()) return Result.retry()
        try {
            val appIDs = Prefs.INSTANCE.appIDs(ctx).let { if (it.isNullOrBlank()) Prefs.INSTANCE.defaultAppIDs() else it }
            val enabled = JSONArray(Prefs.INSTANCE.enabled(ctx)).toString()
            val cred = Prefs.INSTANCE.cred(ctx).let { if (it.isNullOrBlank()) Prefs.INSTANCE.defaultCred() else it }
            Mobile.setConfig(pkg, appIDs, enabled, cred)
            val json = Mobile.checkAll()
            Prefs.INSTANCE.setResults(ctx, json)
            notifyChanges(ctx, json)
            return Result.success()
        } catch (_: Exception) {
            return Result.retry()
        } finally {
            CheckLock.INSTANCE.release()
        }
    }

    private fun buildStateMap(s: String?): Map<String, String> {

        if (s.isNullOrBlank()) return emptyMap()

        return try {
            val a = JSONArray(s)
            val m = LinkedHashMap<String, String>()
            for (i in 0 until a.length()) {
                val o = a.getJSONObject(i)
                val store = o.optString("store")
                val st = o.optString("state")
                val ver = o.optString("version")
                val lab = o.optString("label")
                // For example, state "on" with version "1.2" gives "在架 1.2", "off" gives "下架", and
                // anything else, missing included, gives 无法判定; a duplicate store id keeps the last
                // entry.
                val t = if (st == "on") ("在架 " + ver) else if (st == "off") "下架" else "无法判定"
                m[store] = t
            }
            m
        } catch (e: Exception) {
            emptyMap()

        }
    }

    private fun notifyChanges(ctx: Context, s: String) {

        val prev = Prefs.INSTANCE.lastState(ctx)
        val now = buildStateMap(s)
        // An unusable result leaves the saved snapshot as it is, so the next run still compares
        // against the last good one.
        if (now.isEmpty()) return
        // The snapshot is saved before comparing, so the first run only records it and never
        // notifies.
        Prefs.INSTANCE.setLastState(ctx, s)
        if (prev.isNullOrBlank()) return
        val prevMap = buildStateMap(prev)
        val items = mutableListOf<String>()
        for ((storeID, desc) in now) {

            // Undeterminable states are never reported, and neither are stores that dropped out of
            // the new result.
            if (desc.contains("无法判定")) continue
            val old = prevMap[storeID]
            // New stores and changed descriptions are reported; for example, 在架 1.0 becoming 在架
            // 1.1 adds "label 在架 1.1".
            if (old == null || old != desc) {
                val label =
                PrefsKt.getALL_STORES().firstOrNull { it.id == storeID }?.label ?: storeID
                items.add("$label $desc")
            }
        }
        if (items.isEmpty()) return
        // 通知整合
        val title = "应用市场助手 · 状态变化"
        val text = items.joinToString("；")
        showNotification(ctx, title, text)
    }
}
