package com.obdara.appstoremonitor;

import android.app.Application;

import androidx.work.c0_2;
import androidx.work.v_2;

import g1.g0_2;
import g1.i0_2;
import g1.k0_2;
import g1.o_2;

import java.util.concurrent.TimeUnit;

/** 应用级入口：进程启动即挂周期任务。 */
public final class MonitorApp extends Application {
    /**
     * Runs on every process start, so the periodic request is rebuilt and submitted each time.
     */
    @Override public void onCreate() {
        super.onCreate();
        startMonitor();
    }

    public final void startMonitor() {
        // Minutes, read raw; setInterval() keeps written values within 15~1440, and the default is
        // 180.
        long interval = Prefs.INSTANCE.intervalMin(this);
        TimeUnit unit = TimeUnit.MINUTES;
        c0_2 request = (c0_2) new v_2(interval, unit).a();
        g0_2 workManager = g0_2.k(this);
        o_2 operation = new o_2();
        k0_2 enqueueTask = new k0_2(request, workManager, operation);
        // 在 WorkManager 的串行任务执行器上提交
        ((r1.c_2) workManager.h).a.execute(new i0_2(workManager, operation, enqueueTask, request));
    }
}
