/*
 * A single shared no-op function object, so callers pass the same instance instead of creating a
 * lambda.
 */
package com.obdara.appstoremonitor

import android.widget.LinearLayout

// 空回调：不对传入的 LinearLayout 做任何处理
internal object EmptyLinearLayoutAction : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
    }
}
