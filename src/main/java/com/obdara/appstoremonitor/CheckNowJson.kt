/*
 * Runs one store check on demand: reads the package, app IDs, enabled stores and credentials from
 * Prefs, with defaults for blank IDs or credentials, pushes them to Mobile, then returns
 * checkAll's JSON. Unlike MonitorWorker, it neither skips a blank package nor takes CheckLock.
 */
package com.obdara.appstoremonitor

import mobile.Mobile
import org.json.JSONArray

// 同步执行“配置 + CheckAll”，返回原始 JSON。
internal class CheckNowJson(private val activity: MainActivity) {
    suspend fun run(): String {
        val ctx = activity.applicationContext
        val pkg = Prefs.INSTANCE.pkg(ctx)
        val appIDs = Prefs.INSTANCE.appIDs(ctx).let { if (it.isNullOrBlank()) Prefs.INSTANCE.defaultAppIDs() else it }
        val enabled = JSONArray(Prefs.INSTANCE.enabled(ctx)).toString()
        val cred = Prefs.INSTANCE.cred(ctx).let { if (it.isNullOrBlank()) Prefs.INSTANCE.defaultCred() else it }
        Mobile.setConfig(pkg, appIDs, enabled, cred)
        return Mobile.checkAll()
    }
}
