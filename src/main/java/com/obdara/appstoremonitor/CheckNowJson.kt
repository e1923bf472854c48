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
        val pkg = Prefs.pkg(ctx)
        val appIDs = Prefs.appIDs(ctx).let { if (it.isNullOrBlank()) Prefs.defaultAppIDs() else it }
        val enabled = JSONArray(Prefs.enabled(ctx)).toString()
        val cred = Prefs.cred(ctx).let { if (it.isNullOrBlank()) Prefs.defaultCred() else it }
        Mobile.setConfig(pkg, appIDs, enabled, cred)
        return Mobile.checkAll()
    }
}
