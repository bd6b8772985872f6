package co.sansa.opszl

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.data.network.env.BaseConfig
import app.data.network.env.EnvironmentManager
import co.classplus.app.ui.common.splash.KSplashActivity
import co.sansa.opszl.backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** For the tests and the start: the backend stand-in on loopback, and the app pointed at it. */
object TestApp {
    /** Starts the backend stand-in on a free port and saves the app's network config with every base URL on it. */
    fun backend(): BackendServer {
        val server = BackendServer.start(0)
        EnvironmentManager(RuntimeEnvironment.getApplication()).saveConfig(BaseConfig(mainUrl = server.baseUrl()))
        // the device is on a validated network, as online (ExoPlayer's downloads wait for one)
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        return server
    }

    /** Starts the live-class Socket.IO stand-in, its streams on [backend], and points the config's chatUrl at it. */
    fun liveServer(backend: BackendServer): co.sansa.opszl.live.LiveSocketServer =
        co.sansa.opszl.live.LiveSocketServer.start().also {
            it.cdnUrl = backend.baseUrl() + "live/"
            EnvironmentManager(RuntimeEnvironment.getApplication()).saveConfig(BaseConfig(mainUrl = backend.baseUrl(), chatUrl = it.url()))
        }

    /** Runs the main looper until [done] holds (the backend answers on other threads), for at most 10 s. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The Activity that [from] started last, created and shown (waits for it to be started). */
    fun next(from: Activity): Activity {
        var intent: android.content.Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Opens the deeplink [screen] with its [params] through DeeplinkRouter on [from]; returns the screen it starts. */
    fun deeplink(from: Activity, screen: String, vararg params: String?): Activity {
        app.deeplink.DeeplinkRouter.handleDeeplink(from, co.classplus.app.data.model.common.deeplink.DeeplinkModel().apply {
            this.screen = screen; paramOne = params.getOrNull(0); paramTwo = params.getOrNull(1); paramThree = params.getOrNull(2); paramFour = params.getOrNull(3)
        })
        return next(from)
    }

    /** Taps the home's bottom tab titled [title], once the home has its tabs. */
    fun openTab(home: Activity, title: String) {
        val nav = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.home_tabs)
        waitFor { (0 until nav.menu.size()).any { nav.menu.getItem(it).title == title } }
        nav.selectedItemId = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.first { it.title == title }.itemId
    }

    /** Starts the launcher as the user does. */
    fun launch(): Activity = Robolectric.buildActivity(KSplashActivity::class.java).setup().get()

    /** From the login landing: through the onboarding pages to the OTP sheet, which asks [backend] for an OTP for [contact]. */
    fun requestOtp(landing: Activity, contact: String): Activity {
        repeat(3) { landing.findViewById<View>(R.id.btn_next).performClick() }
        // a stored credential is offered ("Continue with ..."): log in another way instead
        if (shadowOf(landing).peekNextStartedActivity() == null) landing.findViewById<View>(R.id.guest_login).performClick()
        val sheet = next(landing)
        sheet.findViewById<EditText>(R.id.et_contact).setText(contact)
        sheet.findViewById<View>(R.id.btn_get_otp).performClick()
        return sheet
    }

    /** Enters [otp] on the OTP sheet once the OTP has been sent, and verifies it. */
    fun verify(sheet: Activity, otp: String?) {
        waitFor { sheet.findViewById<View>(R.id.et_otp).visibility == View.VISIBLE }
        sheet.findViewById<EditText>(R.id.et_otp).setText(otp)
        sheet.findViewById<View>(R.id.btn_verify).performClick()
    }

    /** A fresh install logging in with a 10-digit [phone] through the real screens; returns the screen it lands on. */
    fun login(backend: BackendServer, phone: String): Activity {
        // logged out first, as after a sign-out, so the launcher goes to the login landing
        (RuntimeEnvironment.getApplication() as co.classplus.app.ClassplusApplication).applicationComponent.dataManager
            .setThemeMode(app.deeplink.AppConstants.LoginMode.MODE_LOGGED_OUT)
        val sheet = requestOtp(next(launch()), phone)
        waitFor { backend.lastOtp("91$phone") != null }
        verify(sheet, backend.lastOtp("91$phone"))
        return next(sheet)
    }
}
