/*
 * Builds the home screen for a look rather than a check. It installs four apps through Phone,
 * stores two of them in home slots one and two, starts MainActivity with a home intent, and idles
 * the main looper so queued loading and layout run. It then prints the window's shown texts depth
 * first and writes the drawn window to a PNG. Nothing is asserted, so the run fails only on an
 * exception.
 */
package app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.backup.PrefsStore
import app.jalvera.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: the launcher started as Android starts a home app, on a phone
 * with four apps of which two sit on home. It prints what home shows and saves a screenshot
 * to target/home.png. Run with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartExample {
    @Test
    fun start() {
        Phone.reset()
        for ((pkg, label) in listOf("camera" to "Camera", "mail" to "Mail", "maps" to "Maps", "music" to "Music")) {
            Phone.installApp("com.example.$pkg", label)
        }
        val prefs = PrefsStore(Phone.context)
        // The user goes in as the UserHandle's string form and the activity as its full class
        // name, the same form HomeTest uses for its slots.
        prefs.setHomeSlotApp(1, "Mail", "com.example.mail", Phone.user.toString(), "com.example.mail.Main", false, "")
        prefs.setHomeSlotApp(2, "Music", "com.example.music", Phone.user.toString(), "com.example.music.Main", false, "")

        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val activity = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        ShadowLooper.idleMainLooper()

        val root = activity.window.decorView
        println("Home screen:")
        printTexts(root)
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The fixed colour is painted first, so parts of the window the views leave transparent
        // come out as that colour in the PNG.
        Canvas(shot).apply { drawColor(Color.rgb(40, 60, 90)) }.also { root.draw(it) }
        val file = File("target/home.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath} (${root.width}x${root.height})")
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped, so the texts of views that are not shown are
        // never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
