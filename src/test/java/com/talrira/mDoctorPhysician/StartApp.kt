/*
 * Walks the app screen by screen under Robolectric. After StandInServer starts, SplashActivity is
 * built and captured, and each activity the current one asked to start is built next from that
 * same intent. Main-looper work is flushed before each capture, and three more seconds of looper
 * time run after it so that delayed posts fire. The walk ends at the first screen that starts
 * nothing.
 */
package com.talrira.mDoctorPhysician

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrira.mDoctorPhysician.ui.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.server.StandInServer
import java.io.File
import java.time.Duration

/**
 * The start (README): the backend stand-in, then the app from its launcher activity, with this class doing the host's
 * part: it starts each activity the app asks for and writes what the screen shows to target/start-N-Name.png and .txt.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun run() {
        println("backend stand-in at " + StandInServer.start())
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var screen = 1
        while (true) {
            // Runs posted work first, so the capture includes what the posted callbacks set.
            shadowOf(Looper.getMainLooper()).idle()
            show(activity, screen++)
            // Moves the paused main looper's clock ahead 3 s, running any posts delayed up to
            // then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // Only the earliest queued start is followed; null ends the walk.
            val next: Intent = shadowOf(activity).nextStartedActivity ?: break
            // Passing the intent lets the new activity see its extras; the cast takes the
            // component to be an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    private fun show(activity: Activity, screen: Int) {
        val name = "target/start-$screen-${activity.javaClass.simpleName}"
        val decor = activity.window.decorView
        // The bitmap has the decor's laid-out size, which follows the screen qualifiers on the
        // class.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        fun collect(view: View) {
            // A view that is INVISIBLE or GONE is skipped together with all its children.
            if (view.visibility != View.VISIBLE) return
            // An empty field that has a hint is written as [hint].
            if (view is TextView && (view.text.isNotEmpty() || view.hint != null)) texts.add(view.text.ifEmpty { "[${view.hint}]" }.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(decor)
        File("$name.txt").writeText(texts.joinToString("\n") + "\n")
        println("${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}  ($name.png)")
    }
}
