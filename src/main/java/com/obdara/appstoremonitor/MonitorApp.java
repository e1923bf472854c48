/*
 * Schedules the background check whenever the app process starts: onCreate calls startMonitor,
 * which reads the stored interval and enqueues MonitorWorker as unique periodic work.
 */
package com.obdara.appstoremonitor;

import android.app.Application;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/** 应用级入口：进程启动即挂周期任务。 */
public class MonitorApp extends Application {
    @Override public void onCreate() {
        super.onCreate();
        startMonitor();
    }

    public final void startMonitor() {
        // Read without clamping: 180 when nothing is stored, so a run every three hours, and
        // within 15~1440 once setInterval has written a value.
        long interval = Prefs.INSTANCE.intervalMin(this);
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(MonitorWorker.class, interval, TimeUnit.MINUTES).build();
        // 唯一周期任务 "monitor"：已存在时按新间隔更新
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("monitor",
            ExistingPeriodicWorkPolicy.UPDATE, request);
    }
}
