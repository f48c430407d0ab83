/*
 * Finds the launcher activity by asking the package manager for the app's launch intent, not by
 * naming a class. It starts that activity and draws its decor view into a bitmap, which is saved
 * as a PNG under target.
 */
package com.brisania.myapplication

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): runs the launcher activity under Robolectric, saves its screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val screen = Class.forName(launcher.component!!.className).asSubclass(Activity::class.java)
        // setup() lays out the window, which gives the decor view a size. A zero width or height
        // would make createBitmap throw.
        val decor = Robolectric.buildActivity(screen, launcher).setup().get().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The file is named after the activity's simple name, and the path is relative to the test
        // run's working directory.
        val png = File("target/${screen.simpleName}.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${screen.simpleName} saved to $png")
    }
}
