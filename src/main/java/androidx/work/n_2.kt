/*
 * Holder of the future that getForegroundInfoAsync returns.
 */
package androidx.work

import androidx.work.impl.utils.futures.SettableFuture

public class n_2 {
    val a: SettableFuture<ForegroundInfo> = SettableFuture.create()
}
