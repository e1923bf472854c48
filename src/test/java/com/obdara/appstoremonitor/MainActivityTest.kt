/*
 * Drives MainActivity under Robolectric through the texts on screen. It taps labelled views, fills
 * the settings fields and presses dialog buttons, then checks what lands in Prefs, the WorkManager
 * database, the clipboard and toasts. TestSites answers the store and update URLs in process, and
 * until keeps idling the main looper while background checks finish. Consent is stored before the
 * activity is built, except in the test of the privacy gate itself.
 */
package com.obdara.appstoremonitor

import android.Manifest
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import testsupport.TestSites
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = Prefs.INSTANCE

    /**
     * Storing consent first keeps the gate dialog away. setup takes the activity through create,
     * start and resume.
     */
    private fun start(agreed: Boolean = true): MainActivity {
        if (agreed) prefs.setPrivacyAgreed(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until ok() holds, while the IO coroutine runs (10 s at most). */
    private fun until(ok: () -> Boolean) {
        // Idles once before the first check so work already posted can run. Past 10 s the
        // assertTrue fails the test instead of looping forever.
        val end = System.currentTimeMillis() + 10_000
        idle()
        while (!ok()) {
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * Depth-first list of v and every view below it, parents before children. tap and the settings
     * fields rely on this tree order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    private fun texts(v: View) = views(v).mapNotNull { (it as? TextView)?.text?.toString() }

    /** Clicks the view showing t, or its nearest clickable parent (tabs, cards). */
    private fun MainActivity.tap(t: String) {
        // Takes the first view whose text matches exactly; a missing text throws
        // NoSuchElementException. Climbing stops at the first clickable ancestor, so a label
        // inside a card or tab clicks the card or tab.
        var v = views(window.decorView).first { (it as? TextView)?.text?.toString() == t }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        idle()
    }

    /**
     * Gives an empty string when no toast was shown, so equality and startsWith checks fail
     * plainly instead of on null.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast() ?: ""

    private fun clip() = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun privacyGateUntilConsent() {
        val a = start(false)
        val gate = dialog()!!
        // A full back press, down and up, must leave the gate showing: it can't be dismissed
        // without a choice.
        gate.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        gate.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(gate.isShowing)

        // 查看全文 shows the policy, 返回 brings the gate back; 不同意 leaves.
        gate.press(BUTTON_NEUTRAL)
        val policy = dialog()!!
        assertTrue(shadowOf(policy).message.contains("不收集"))
        policy.press(BUTTON_POSITIVE)
        val again = dialog()!!
        assertTrue(again.isShowing)
        again.press(BUTTON_NEGATIVE)
        assertTrue(a.isFinishing)
        assertFalse(prefs.privacyAgreed(app))

        // 同意 records consent: no gate on the next start.
        start(false)
        dialog()!!.press(BUTTON_POSITIVE)
        assertTrue(prefs.privacyAgreed(app))
        // After consent, the latest dialog is the gate just closed. Any new dialog on the next
        // start would become the latest and fail the assertSame.
        val last = dialog()
        start(false)
        assertSame(last, dialog())
    }

    @Test
    fun settingsSaveAndRefuse() = TestSites().use { // the rescheduled monitor asks the stores
        val a = start()
        a.tap("设置")
        // Destructuring takes the first four EditTexts in tree order, so the layout must keep
        // package, interval, AppIDs and credentials in that order.
        val (pkg, interval, ids, cred) = views(a.window.decorView).filterIsInstance<EditText>()
        pkg.setText("  com.demo.app ")
        a.tap("保存包名")
        assertEquals("com.demo.app", prefs.pkg(app))

        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Minutes are clamped: 5 rises to 15 and 2000 falls to 1440. The field is rewritten with
        // the saved value, and 15 min reschedules the work at 900000 ms.
        for ((typed, saved) in listOf("5" to 15, "2000" to 1440)) {
            interval.setText(typed)
            a.tap("保存间隔")
            assertEquals(saved, prefs.intervalMin(app))
            assertEquals("$saved", interval.text.toString())
            // Exactly one spec is expected, so rescheduling must replace the work, not add to it.
            val specs = dao.getWorkSpecIdAndStatesForName("monitor").map { dao.getWorkSpec(it.id)!! }
            assertEquals(listOf(TimeUnit.MINUTES.toMillis(saved.toLong())), specs.map { it.intervalDuration })
        }
        interval.setText("x")
        a.tap("保存间隔")
        assertEquals("请输入分钟数", toast())
        assertEquals(1440, prefs.intervalMin(app))

        // Clearing all and tapping one store leaves just that store. Selecting all saves every id
        // in ALL_STORES order.
        a.tap("全不选")
        a.tap("华为")
        a.tap("保存市场")
        assertEquals(listOf("huawei"), prefs.enabled(app))
        a.tap("全选")
        a.tap("保存市场")
        assertEquals(PrefsKt.getALL_STORES().map { it.id }, prefs.enabled(app))

        ids.setText("""{"apple":"123"}""")
        a.tap("保存 AppID")
        // A JSON array is refused because it isn't an object, and the saved object stays; the same
        // holds for credentials.
        ids.setText("[1]")
        a.tap("保存 AppID")
        assertEquals("AppID 须为 JSON 对象", toast())
        assertEquals("""{"apple":"123"}""", prefs.appIDs(app))
        cred.setText("""{"huawei":"Bearer t"}""")
        a.tap("保存凭据")
        cred.setText("token")
        a.tap("保存凭据")
        assertEquals("凭据须为 JSON 对象", toast())
        assertEquals("""{"huawei":"Bearer t"}""", prefs.cred(app))
    }

    @Test
    fun checkNowShowsCardsAndCopiesAppId() = TestSites().use { sites ->
        prefs.setPkg(app, "com.demo")
        prefs.setAppIDs(app, """{"apple":"123"}""")
        // oppo has no saved AppID, which its card reports. xiaomi's 404 shows as 下架 and meizu's
        // 500 as undecided with HTTP 500.
        prefs.setEnabled(app, listOf("apple", "oppo", "xiaomi", "meizu"))
        sites.answer("http://itunes.apple.com/", 200, """{"results":[{"version":"2.1"}]}""")
        sites.answer("http://app.mi.com/", 404, "")
        sites.answer("http://app.meizu.com/", 500, "")
        val a = start()
        a.tap("设置")
        a.tap("立即检查")
        until { toast() == "检查完成" }
        assertTrue(texts(a.window.decorView).containsAll(listOf("苹果", "在架 2.1", "OPPO", "无法判定：未设置 AppID",
            "小米", "下架", "魅族", "无法判定：HTTP 500")))
        a.tap("苹果")
        assertEquals("123", clip())
        assertEquals("已复制 AppID：123", toast())

        // A failing check says why and keeps the saved results.
        val saved = prefs.results(app)
        // An unparsable AppID setting fails the whole check, and the earlier saved results must
        // stay.
        prefs.setAppIDs(app, "[")
        a.tap("设置")
        a.tap("立即检查")
        until { toast().startsWith("检查失败：") }
        assertEquals(saved, prefs.results(app))
    }

    @Test
    fun updateDialogOpensCopiesIgnores() = TestSites().use { sites ->
        val url = "http://updates.example/appstoremonitor/update.json"
        val json = """{"version":"1.1.0","notes":"修复问题","links":{"huawei":"http://h.example/app"}}"""
        sites.answer(url, 200, json)
        val a = start()
        a.tap("设置")
        // Remembers the latest dialog and waits for a different instance, so each call returns
        // this check's dialog, not an old one.
        fun check(): AlertDialog {
            val before = dialog()
            a.tap("检查更新")
            until { dialog() !== before }
            return dialog()!!
        }

        val d = check()
        assertEquals(json, prefs.updateLatest(app))
        // First-seen times are stored per version in a JSON object and shown after the notes.
        val seen = JSONObject(prefs.updateFirstSeen(app)).getString("1.1.0")
        assertEquals("版本：1.1.0\n修复问题\n首次发现：$seen", shadowOf(d).message)
        // The positive button is named after the store that has a link and opens that link with
        // ACTION_VIEW.
        assertEquals("前往华为", d.getButton(BUTTON_POSITIVE).text)
        d.press(BUTTON_POSITIVE)
        val open = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://h.example/app", open.dataString)

        // A version already seen keeps its first-seen time.
        prefs.setUpdateFirstSeen(app, """{"1.1.0":"2024-05-01 08:00:00"}""")
        val d2 = check()
        assertTrue(shadowOf(d2).message.endsWith("首次发现：2024-05-01 08:00:00"))
        d2.press(BUTTON_NEUTRAL)
        assertEquals("http://h.example/app", clip())
        val d3 = check()
        d3.press(BUTTON_NEGATIVE)
        assertFalse(d3.isShowing)

        // A version equal to the current 1.0.0 gives a toast instead of a dialog, and HTTP 500
        // gives a failure toast.
        sites.answer(url, 200, """{"version":"1.0.0"}""")
        a.tap("检查更新")
        until { toast() == "已是最新版本（1.0.0）" }
        sites.answer(url, 500, "")
        a.tap("检查更新")
        until { toast().startsWith("检查更新失败：") }
    }

    @Test
    fun notificationPermissionAndAbout() {
        prefs.setUpdateLatest(app, """{"version":"1.2.0"}""")
        val a = start()
        a.tap("设置")
        a.tap("通知权限")
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(a).lastRequestedPermission.requestedPermissions)

        a.tap("关于")
        val about = dialog()!!.window!!.decorView
        assertTrue(texts(about).contains("当前版本：1.0.0\n最新版本：1.2.0"))
        // single requires exactly one ImageView with a drawable, and that drawable must come from
        // the resource asserted below.
        val qr = views(about).filterIsInstance<ImageView>().single { it.drawable != null }
        assertEquals(R.drawable.qr_wechat, shadowOf(qr.drawable).createdFromResId)
    }
}
