/*
 * Holder of the future that getForegroundInfoAsync returns.
 */
package androidx.work

import androidx.work.impl.utils.futures.SettableFuture

class ForegroundInfoHolder {
    val future: SettableFuture<ForegroundInfo> = SettableFuture.create()
}
