/*
 * Runs the app's start, login, sign-out and home journeys end to end under Robolectric, against a
 * BackendServer started fresh before each test. The journeys go through the real splash, landing,
 * OTP sheet, settings and home screens via TestApp. Several tests change the server's organisation
 * data before launching, to steer the splash's update check, the home's tabs and its survey
 * deeplinks. Outcomes are read from the app's DataManager, the latest toast and the next started
 * Activity. Homes are settled before sign-outs and survey checks, so a late answer lands before
 * the assertions.
 */
package co.sansa.opszl.session

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.AppConstants
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.loginV2.LoginBottomSheetActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.settings.SettingsActivity
import co.classplus.app.ui.common.signup.SignUpActivityV2
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast

/** The start, login and session jobs and the home's instalment lead, each from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private lateinit var backend: BackendServer
    /**
     * Getters rather than stored values, so each use reads the current application and its
     * DataManager.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ClassplusApplication
    private val dataManager get() = app.applicationComponent.dataManager

    @Before
    fun setUp() {
        backend = TestApp.backend()
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun j01_freshInstallGoesToLoginAndLoggedInUserIsRestoredToHome() {
        // With no session stored, the splash goes on to the login landing.
        val landing = TestApp.next(TestApp.launch())
        assertTrue(landing is LoginLandingActivity)
        TestApp.login(backend, "9000000001")
        // a new start of the app restores the tutor from the preferences
        val home = TestApp.next(TestApp.launch())
        assertTrue(home is HomeActivity)
        // The greeting is built from the name that the login saved.
        assertEquals("Hello, Asha Verma", home.findViewById<TextView>(R.id.tv_home_user).text.toString())
    }

    @Test
    fun j01_forcedUpdateStopsAtTheSplash() {
        TestApp.login(backend, "9000000002")
        // The minimum version is raised after the login, so only the next splash's check sees it.
        backend.store.organisation.addProperty("minVersionName", "9.0")
        val splash = TestApp.launch()
        TestApp.waitFor { splash.findViewById<View>(R.id.tv_force_update).visibility == View.VISIBLE }
        // The splash shows the forced-update notice and starts no further screen.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun j01_failedUpdateCheckGoesOnToTheHome() {
        TestApp.login(backend, "9000000002")
        // an organisation code the backend doesn't know: the check answers 404
        backend.store.organisation.addProperty("code", "UNKNOWN")
        // The failed check does not block the start: the splash still goes on to the student home.
        assertTrue(TestApp.next(TestApp.launch()) is StudentHomeActivity)
    }

    @Test
    fun j02_afterASignOutTheGuestPageContinuesWithTheNumber() {
        val home = TestApp.login(backend, "9000000002")
        // See j04: the home's late organisation answer would otherwise restore the session after
        // the sign-out.
        settle(home)
        shadowOf(home).clickMenuItem(R.id.menu_settings)
        val settings = TestApp.next(home)
        settings.findViewById<View>(R.id.btn_log_out).performClick()
        val landing = TestApp.next(settings)
        // Three taps pass the onboarding pages. With a stored number, the last page offers
        // Continue instead of starting the sheet, which is the case TestApp.requestOtp gets past
        // with guest_login.
        repeat(3) { landing.findViewById<View>(R.id.btn_next).performClick() }
        val button = landing.findViewById<TextView>(R.id.btn_continue)
        assertEquals("Continue with 9000000002", button.text.toString())
        button.performClick()
        // Continue carries the number into the OTP sheet's contact field.
        assertEquals("9000000002", TestApp.next(landing).findViewById<EditText>(R.id.et_contact).text.toString())
    }

    @Test
    fun j02_onboardingPagesThenTheLoginSheet() {
        val landing = TestApp.next(TestApp.launch())
        assertEquals("Welcome to Opszl", landing.findViewById<TextView>(R.id.tv_title).text.toString())
        landing.findViewById<View>(R.id.btn_next).performClick()
        // Each Next tap moves the landing to its next page and title.
        assertEquals("Structured content", landing.findViewById<TextView>(R.id.tv_title).text.toString())
        // no stored credential: the guest page goes straight on to the OTP login
        repeat(2) { landing.findViewById<View>(R.id.btn_next).performClick() }
        assertTrue(TestApp.next(landing) is LoginBottomSheetActivity)
    }

    @Test
    fun j03_otpLoginOfEachRoleReachesItsHome() {
        assertTrue(TestApp.login(backend, "9000000002") is StudentHomeActivity)
        // The login stores the role and the student id in the DataManager, not only the screen it
        // lands on.
        assertEquals(AppConstants.UserRole.STUDENT.value, dataManager.userType)
        assertEquals(301, dataManager.studentId)
    }

    @Test
    fun j03_wrongOtpIsRefusedAndTheSheetStays() {
        val sheet = TestApp.requestOtp(TestApp.next(TestApp.launch()), "9000000001")
        val right = backend.lastOtp("919000000001")
        // Picks whichever constant differs from the issued OTP, so the code entered is certain to
        // be wrong.
        TestApp.verify(sheet, if (right == "000000") "111111" else "000000")
        TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        assertNull(shadowOf(sheet).nextStartedActivity)
        // A refused OTP leaves the login mode logged out and the sheet open.
        assertEquals(AppConstants.LoginMode.MODE_LOGGED_OUT.type, dataManager.loginMode)
    }

    @Test
    fun j03_resendByCallThenLogIn() {
        val sheet = TestApp.requestOtp(TestApp.next(TestApp.launch()), "9000000001")
        val call = sheet.findViewById<TextView>(R.id.tv_resend_call)
        // The call option only becomes visible after a while, which the poll waits out.
        TestApp.waitFor { call.visibility == View.VISIBLE }
        // The first OTP went by SMS; the tap below switches the same session to a call.
        assertEquals("sms", backend.store.otpSession("9000000001").via)
        assertEquals("Get OTP on call", call.text.toString())
        call.performClick()
        TestApp.waitFor { backend.store.otpSession("9000000001").via == "call" }
        // The OTP read here is the latest one, which the call resend produced.
        TestApp.verify(sheet, backend.lastOtp("9000000001"))
        assertTrue(TestApp.next(sheet) is HomeActivity)
    }

    @Test
    fun j03_emptyOrShortNumberAsksNoOtp() {
        // requestOtp still taps Get OTP with the empty field, which sets the field's error.
        val sheet = TestApp.requestOtp(TestApp.next(TestApp.launch()), "")
        val contact = sheet.findViewById<EditText>(R.id.et_contact)
        assertEquals("Enter a valid 10-digit mobile number or an e-mail", contact.error.toString())
        contact.setText("90000")
        // The error is cleared first, so the assertion after the tap proves the short number set
        // it again.
        contact.error = null
        sheet.findViewById<View>(R.id.btn_get_otp).performClick()
        assertEquals("Enter a valid 10-digit mobile number or an e-mail", contact.error.toString())
        // No OTP was generated for the short number with the country prefix.
        assertNull(backend.lastOtp("9190000"))
    }

    @Test
    fun j03_unknownNumberSignsUpThenReachesHome() {
        // An unknown number passes the OTP step and lands on sign-up instead of a home.
        val signUp = TestApp.login(backend, "9000000009")
        assertTrue(signUp is SignUpActivityV2)
        signUp.findViewById<EditText>(R.id.et_name).setText("Nisha Rao")
        signUp.findViewById<View>(R.id.btn_sign_up).performClick()
        assertTrue(TestApp.next(signUp) is StudentHomeActivity)
        assertEquals("Nisha Rao", dataManager.userName)
    }

    @Test
    fun j04_logoutAndUnregisterFromSettings() {
        val home = TestApp.login(backend, "9000000001")
        settle(home) // the home's own org-details answer, arriving after the sign-out, would save the session again
        shadowOf(home).clickMenuItem(R.id.menu_settings)
        val settings = TestApp.next(home)
        assertTrue(settings is SettingsActivity)
        settings.findViewById<View>(R.id.btn_log_out).performClick()
        // Signing out returns to the login landing.
        assertTrue(TestApp.next(settings) is LoginLandingActivity)
        assertEquals(AppConstants.LoginMode.MODE_LOGGED_OUT.type, dataManager.loginMode)
        // The sign-out clears the access token as well as setting the logged-out mode.
        assertNull(dataManager.accessToken)

        // A settings screen built directly after the sign-out still offers Remove user, which
        // leads back to the splash.
        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        again.findViewById<View>(R.id.btn_remove_user).performClick()
        assertTrue(TestApp.next(again) is KSplashActivity)
    }

    /** Opens [screen] from [from] as a list row or notification does, through DeeplinkRouter. */
    private fun openLink(from: Activity, screen: String, url: String?): Activity {
        // Only paramOne is set, as the link's URL or id.
        DeeplinkRouter.handleDeeplink(from, DeeplinkModel().apply { this.screen = screen; paramOne = url })
        return TestApp.next(from)
    }

    private fun Activity.loadedUrl() = shadowOf(findViewById<WebView>(R.id.web_view)).lastLoadedUrl

    @Test
    fun j05_refreshWebViewOpensWithTheRefreshedOrgToken() {
        val home = TestApp.login(backend, "9000000002")
        // the hash that the login set is kept in memory only: after a new start of the app there is none
        DeeplinkRouter.setHash("")
        val old = dataManager.accessToken
        // With the hash empty, the screen refreshes the token first and fills {hash} with the new
        // access token, as the assertions below show.
        val page = openLink(home, "UTIL_REFRESH_WEBVIEW", "https://cms.sansa.test/report?hash={hash}")
        TestApp.waitFor { page.loadedUrl() != null }
        assertTrue(old != dataManager.accessToken)
        assertEquals("https://cms.sansa.test/report?hash=" + dataManager.accessToken, page.loadedUrl())
    }

    @Test
    fun j05_failedRefreshClosesTheWebView() {
        val home = TestApp.login(backend, "9000000002")
        // A refresh token the server rejects, so the screen closes without loading and shows the
        // generic error toast.
        dataManager.setRefreshToken("stale")
        val page = openLink(home, "UTIL_REFRESH_WEBVIEW", "https://cms.sansa.test/report")
        TestApp.waitFor { page.isFinishing }
        assertNull(page.loadedUrl())
        assertEquals("Some error occurred, please try again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j05_testOpensInTheCmsWebView() {
        val home = TestApp.login(backend, "9000000002")
        assertEquals("https://cms.sansa.test/tests/9", openLink(home, "UTIL_TEST", "https://cms.sansa.test/tests/9").loadedUrl())
        // without a link the screen fetches the test link
        val fetched = openLink(home, "UTIL_TEST", null)
        TestApp.waitFor { fetched.loadedUrl() != null }
        // Without a link, the screen loads the test link it fetched from the backend.
        assertEquals("https://cms.sansa.test/tests/1", fetched.loadedUrl())
    }

    @Test
    fun j06_parentPicksTheChildToView() {
        val home = TestApp.login(backend, "9000000003") as ParentHomeActivity
        // The login alone sets this value, before any child is picked.
        assertEquals(301, dataManager.preferenceIntO2)
        home.showChildPicker()
        val list = home.childDialog!!.findViewById<RecyclerView>(R.id.rv_list)!!
        // The dialog's list never went through a layout pass, so it is measured and laid out by
        // hand to create its rows.
        list.measure(0, 0); list.layout(0, 0, 500, 500)
        val row = list.getChildAt(0) as TextView
        assertEquals("Ravi Kumar", row.text.toString())
        row.performClick()
        // Picking a child adds that child's name to the parent's greeting.
        assertEquals("Hello, Meena Kumar (Ravi Kumar)", home.findViewById<TextView>(R.id.tv_home_user).text.toString())
    }

    @Test
    fun j07_homeShowsTheRolesTabsAndTheirFragments() {
        val home = TestApp.login(backend, "9000000001")
        val tabs = home.findViewById<BottomNavigationView>(R.id.home_tabs)
        // The tutor's home has five tabs, and Grow is the fourth (index 3).
        TestApp.waitFor { tabs.menu.size() == 5 }
        assertEquals("Grow", tabs.menu.getItem(3).title.toString())
        // the Home tab shows the home cards, Batches and Grow their areas' screens
        TestApp.waitFor { (home.findViewById<android.widget.LinearLayout>(R.id.ll_cards)?.childCount ?: 0) > 0 }
        // Item ids equal their positions in this menu, which the Grow check below also relies on
        // (index 3, id 3).
        tabs.selectedItemId = 1
        TestApp.waitFor { (home as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.home_container) is app.batches.list.BatchesListFragment }
        // a tab's deeplink passes through the landing to the home, on that tab
        val grow = TestApp.next(openLink(home, "SCREEN_GROW", null))
        TestApp.waitFor { (grow.findViewById<RecyclerView>(R.id.rv_template_types)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, grow.findViewById<BottomNavigationView>(R.id.home_tabs).selectedItemId)
    }

    @Test
    fun j07_homeTabBadgeShowsTheUnreadCountTheOrgDetailsSave() {
        val home = TestApp.login(backend, "9000000002")
        val tabs = home.findViewById<BottomNavigationView>(R.id.home_tabs)
        // The badge shows the unread count from the organisation details, and the same count is
        // saved in the DataManager.
        TestApp.waitFor { tabs.getBadge(0)?.number == 1 }
        assertEquals(1, dataManager.unreadCount)
    }

    private fun Activity.toolbarShows(title: String): Boolean {
        // A new RoboMenu on each call, so items from an earlier check cannot leak into this one.
        val menu = RoboMenu(this).also { onCreateOptionsMenu(it) }
        return (0 until menu.size()).any { menu.getItem(it).title == title }
    }

    /** Waits until [home] has the organisation's toolbar, then for the survey's answer too. */
    private fun settle(home: Activity) {
        // The Timetable item shows that the organisation answer has arrived; the sleep and the
        // extra idle give the survey's answer time to post.
        TestApp.waitFor { home.toolbarShows("Timetable") }
        Thread.sleep(300)
        TestApp.waitFor { true }
    }

    @Test
    fun j07_homeOpensTheSurveyDeeplinkOnceAndShowsTheToolbarItem() {
        // A type-1 survey makes the home open its deeplink right after the login.
        backend.store.organisation.getAsJsonArray("surveys")[0].asJsonObject.addProperty("type", 1)
        val home = TestApp.login(backend, "9000000002")
        assertEquals("https://cms.sansa.test/welcome", TestApp.next(home).intent.getStringExtra("PARAM_URL"))
        settle(home)
        // a new start of the app: the deeplink was delivered, so the home opens nothing
        val again = TestApp.next(TestApp.launch())
        settle(again)
        // The deeplink was delivered on the first start, so it is not opened again on the next
        // start.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun j07_surveyDeeplinkWithoutAScreenIsDropped() {
        backend.store.organisation.getAsJsonArray("surveys")[0].asJsonObject.apply {
            addProperty("type", 2)
            // A survey deeplink with an empty screen is neither opened nor recorded.
            getAsJsonObject("deeplink").addProperty("screen", "")
        }
        val home = TestApp.login(backend, "9000000001")
        settle(home)
        assertNull(shadowOf(home).nextStartedActivity)
        assertTrue(dataManager.getDeeplinkHash(1).isNullOrEmpty())
    }

    @Test
    fun j07_aSecondSurveyDeeplinkInTheSameRunDoesNotOpen() {
        app.sessionManager.reset() // a new run of the app
        val surveys = backend.store.organisation.getAsJsonArray("surveys")
        // Adds a type-2 survey for each of two screens, each with its own deeplinkHash and a
        // web-view link named after the screen.
        for (screen in listOf("COURSE", "COURSE_DETAILS")) surveys.add(JsonParser.parseString("{\"screen\": \"$screen\", \"type\": 2, " +
            "\"deeplinkHash\": \"$screen\", \"deeplink\": {\"screen\": \"UTIL_WEBVIEW\", \"paramOne\": \"https://cms.sansa.test/$screen\"}}"))
        val home = TestApp.login(backend, "9000000002")
        val tabs = home.findViewById<BottomNavigationView>(R.id.home_tabs)
        // The student's home has four tabs, and id 2 is the store.
        TestApp.waitFor { tabs.menu.size() == 4 }
        tabs.selectedItemId = 2 // the store tab's survey opens its deeplink
        assertEquals("https://cms.sansa.test/COURSE", TestApp.next(home).intent.getStringExtra("PARAM_URL"))
        // the course page's survey deeplink is a second one in this run
        val course = openLink(home, "COURSE_DETAILS", "601")
        TestApp.waitFor { course.findViewById<TextView>(R.id.store_title).text.toString() == "Algebra Basics" }
        // Time for the course page's survey answer to arrive and be acted on, before checking that
        // it opened nothing.
        Thread.sleep(300)
        TestApp.waitFor { true }
        // Only one survey deeplink opens in a run, so the course page's survey is not opened.
        assertNull(shadowOf(course).nextStartedActivity)
    }

    @Test
    fun j48_createLeadOnTheTutorsHomeOpensTheLeadsLink() {
        val home = TestApp.login(backend, "9000000001")
        DeeplinkRouter.handleDeeplink(home, DeeplinkModel().apply { screen = "CREATE_LEAD" })
        TestApp.waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // The lead link is checked by the data URI of the intent the home starts.
        assertEquals("https://ezcred.example/lead/0", shadowOf(home).nextStartedActivity.dataString)
    }
}
