package co.sansa.opszl

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.FileOutputStream

/**
 * The program's start (scripts/start.sh): launches the launcher Activity as a fresh install under
 * Robolectric, with the backend stand-in on loopback; given a phone number (-Dphone=...), logs in
 * with it through the login screens (the OTP read from the stand-in); given a screen code (-Dscreen=...,
 * -DparamOne=... to -DparamFive=...), opens that deeplink through DeeplinkRouter (with -DorgCode=..., after
 * the backend's organisation code is changed to that one); prints the screen it lands on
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
        // a live session's code (OPEN_VIDU_*) gets the live-class Socket.IO stand-in too, on the config's chatUrl
        val live = if (System.getProperty("screen").orEmpty().startsWith("OPEN_VIDU")) TestApp.liveServer(backend) else null
        var activity: Activity = if (phone.isEmpty()) TestApp.next(TestApp.launch()) else TestApp.login(backend, phone)
        // One pass of the main looper, so work posted during the start runs before the org code is
        // changed or a link is opened.
        TestApp.waitFor { true }
        // ORG_CODE (-DorgCode=...): from now on the backend knows the organisation under that code only
        System.getProperty("orgCode")?.takeIf { it.isNotEmpty() }?.let { backend.store.organisation.addProperty("code", it) }
        // a deeplink (-Dscreen=CODE -DparamOne=... -DparamFive=...) opened through DeeplinkRouter from that screen
        val screen = System.getProperty("screen").orEmpty().trim()
        if (screen.isNotEmpty()) {
            // "{backend}/" in a parameter stands for the stand-in's address (a file it serves, as docs/Syllabus.pdf)
            fun param(name: String) = System.getProperty(name)?.takeIf { it.isNotEmpty() }?.replace("{backend}/", backend.baseUrl())
            val link = DeeplinkModel().apply {
                this.screen = screen; paramOne = param("paramOne"); paramTwo = param("paramTwo")
                paramThree = param("paramThree"); paramFour = param("paramFour"); paramFive = param("paramFive")
            }
            println("Deeplink: " + Gson().toJson(link))
            DeeplinkRouter.handleDeeplink(activity, link)
            TestApp.waitFor { true }
            // a screen it opens; a link that leaves the app (a browser's) is printed
            val opened = shadowOf(activity).peekNextStartedActivity()
            // Only an intent naming a component can be built into an Activity; an implicit one,
            // such as a browser's VIEW intent, is printed instead. The peek leaves the intent
            // queued for `TestApp.next`.
            if (opened?.component == null) opened?.let { println("Opens: " + it.dataString) } else activity = TestApp.next(activity)
            // There is no condition to wait on here: 50 looper passes with 40 ms pauses give
            // answers from other threads about 2 s to land.
            repeat(50) { TestApp.waitFor { true }; Thread.sleep(40) }
            // a screen that passes on (the splash of UTIL_APP_LAUNCH) leads to the one it opened
            if (activity.isFinishing && shadowOf(activity).peekNextStartedActivity()?.component != null) activity = TestApp.next(activity)
            ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        }
        println("Screen: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  " + it) }
        val v = activity.window.decorView
        // Exact 540×960 specs, matching the bitmap below, so the decor view has a size before it
        // is drawn and the PNG covers all of it.
        v.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 540, 960)
        val bmp = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        // The path is relative to the working directory, so `target/` must already exist. PNG is
        // lossless, so the quality of 100 has no effect.
        FileOutputStream("target/screen.png").use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/screen.png")
        // `live` is set only for OPEN_VIDU screens; the backend is stopped last.
        live?.stop()
        backend.stop()
    }

    /**
     * Depth-first, in child order; a view that is not VISIBLE hides its whole subtree. WebView is
     * tested before ViewGroup because it is a ViewGroup too.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        // This covers TextView subclasses such as buttons and fields; blank texts are left out.
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is android.webkit.WebView -> listOfNotNull(shadowOf(v).lastLoadedUrl?.let { "Loads: $it" })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
