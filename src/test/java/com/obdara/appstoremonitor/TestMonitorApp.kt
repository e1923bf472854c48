package com.obdara.appstoremonitor

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/**
 * Robolectric's application for tests: does what the manifest's InitializationProvider does on a
 * device (Robolectric starts no provider), a fresh in-memory WorkManager for each test, with
 * executors that run at once; workers start when the main looper is idled.
 */
class TestMonitorApp : MonitorApp() {
    override fun onCreate() {
        val now = Executor { it.run() }
        val config = Configuration.Builder().setExecutor(now).setTaskExecutor(now).build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, config, WorkManagerTaskExecutor(config.taskExecutor), true))
        super.onCreate()
    }
}
