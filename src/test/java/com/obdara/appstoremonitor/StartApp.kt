package com.obdara.appstoremonitor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, run by name (`mvn -B test -Dtest=StartApp`; the default test run skips it): Robolectric
 * creates MonitorApp, which schedules the monitor, and MainActivity, with consent recorded so the
 * privacy gate stays away. It shows the settings screen, runs 立即检查 (the stores are asked
 * through the JVM's http proxy setting, if one is given), then shows the home screen; for each it
 * prints the texts and saves target/settings.png and target/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOf()

    private fun tap(root: View, t: String) {
        var v = views(root).first { (it as? TextView)?.text?.toString() == t }
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(root: View, name: String) {
        println("== $name ==")
        views(root).forEach { if (it is TextView && it.text.isNotBlank()) println(it.text) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }

    @Test
    fun start() {
        Prefs.INSTANCE.setPrivacyAgreed(RuntimeEnvironment.getApplication())
        // The package to watch, when given (-Dstart.pkg=...), as if saved in the settings.
        System.getProperty("start.pkg")?.let { Prefs.INSTANCE.setPkg(RuntimeEnvironment.getApplication(), it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        tap(root, "设置")
        show(root, "settings")
        tap(root, "立即检查")
        val end = System.currentTimeMillis() + 30_000
        while (views(root).none { (it as? TextView)?.text?.startsWith("检查时间") == true } &&
            System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        show(root, "home")
    }
}
