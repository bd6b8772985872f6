package co.sansa.opszl

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The program's start (scripts/start.sh): launches the launcher Activity as a fresh install under
 * Robolectric, with the backend stand-in on loopback; given a phone number (-Dphone=...), logs in
 * with it through the login screens (the OTP read from the stand-in); prints the screen it lands on
 * (Activity and visible texts) and saves it as target/screen.png. Not part of the test run
 * (surefire excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val backend = TestApp.backend()
        println("Backend stand-in on " + backend.baseUrl())
        val phone = System.getProperty("phone").orEmpty().trim()
        var activity: Activity = if (phone.isEmpty()) TestApp.next(TestApp.launch()) else TestApp.login(backend, phone)
        TestApp.waitFor { true }
        println("Screen: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  " + it) }
        val v = activity.window.decorView
        v.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 540, 960)
        val bmp = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        FileOutputStream("target/screen.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
        backend.stop()
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
