/*
 * Process-wide busy flag: tryAcquire succeeds only while the flag is unheld and marks it held;
 * until release is called, every later tryAcquire fails.
 */
package com.obdara.appstoremonitor;

/** 全进程共享的"当前是否有检查在跑"标志。 */
public final class CheckLock {
    private static volatile boolean busy;
    public static final CheckLock INSTANCE = new CheckLock();

    private CheckLock() {}

    public final synchronized boolean tryAcquire() {
        if (busy) return false;
        busy = true;
        return true;
    }

    public final void release() { busy = false; }
}
