/*
 * Drives DeeplinkRouter.handleDeeplink from a HomeActivity built under Robolectric and checks what
 * each link leads to. The checks cover the Intent started, events on the application's bus,
 * clipboard and toast text, files written, and calls that reach the Freshchat and Intercom clients
 * and a recording YouTubePlayer. Each test first calls homeAs, which signs in through
 * BackendServer and builds the home screen. link fills the four DeeplinkModel fields, and open
 * routes the model, then returns the next started Intent or null. The backend made by a test's
 * first homeAs is reused by its later calls and stopped in the @After hook.
 */
package app.deeplink

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bus.events.DeeplinkEvent
import app.ViewIds
import app.live.LiveTestSupport
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.referearn.ReferEarnActivity
import co.sansa.opszl.R
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import io.intercom.android.sdk.Intercom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

/** Deeplinks opened from a logged-in home screen, as a list row or notification does through DeeplinkRouter. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeeplinkRouterTest {
    /**
     * Read again on every access, so it is always Robolectric's application for the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ClassplusApplication

    /**
     * Stays null until the first homeAs of a test, which is why stop uses a safe call.
     */
    private var backend: BackendServer? = null

    @After
    fun stop() {
        backend?.stop()
    }

    /** Signs in as a user of [type] (1 student, 3 tutor) with the backend stand-in, and opens the home screen. */
    private fun homeAs(type: Int): Activity {
        // Any type other than 3 signs in the student, so homeAs(2) would also give a student home.
        val user = if (type == 3) LiveTestSupport.TUTOR else LiveTestSupport.STUDENT
        // The first call creates the server already holding this user. Later calls sign the other
        // user in on the same server, so a test can switch from tutor to student without a second
        // backend.
        backend?.let { LiveTestSupport.signIn(it, user) } ?: run { backend = LiveTestSupport.backendWith(user) }
        // setup() runs create, start and resume, so the home screen is live before any link is
        // routed from it.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * Parameters left out stay null, which is how the tests build incomplete links such as
     * USER_PROFILE with no id.
     */
    private fun link(screen: String?, one: String? = null, two: String? = null, three: String? = null) =
        DeeplinkModel().apply { this.screen = screen; paramOne = one; paramTwo = two; paramThree = three }

    private fun open(from: Activity, model: DeeplinkModel): Intent? {
        DeeplinkRouter.handleDeeplink(from, model)
        // Idling the main looper runs work the router posted, so an Intent started from a posted
        // task is already recorded when it is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the Intent it returns, so successive opens read successive
        // starts. null means the routing started nothing.
        return shadowOf(from).nextStartedActivity
    }

    /**
     * The fully qualified class of an explicit component, or null for an implicit Intent such as
     * the dial one.
     */
    private fun Intent.target() = component?.className

    @Test
    fun screenCodeOpensTheScreenOfTheUsersRole() {
        // Subscribed before the tutor home is built, so the observer sees every event from here
        // on. The single() check below therefore shows that exactly one event was posted in total.
        val events = app.eventBus.toObservable().test()
        val tutorHome = homeAs(3)
        // paramOne carries the batch code and paramTwo the tab to open, as the two extras checked
        // below show.
        val toBatch = open(tutorHome, link("SCREEN_BATCH_DETAILS", "B7", "students"))!!
        assertEquals(BatchDetailsActivity::class.java.name, toBatch.target())
        assertEquals("B7", toBatch.getStringExtra("PARAM_BATCH_CODE"))
        assertEquals("students", toBatch.getStringExtra("param_open_tab"))
        assertEquals("SCREEN_BATCH_DETAILS", (events.values().single() as DeeplinkEvent).deeplinkModel.screen)

        val studentHome = homeAs(1)
        // The same screen code leads to the student's batch screen when the signed-in user is a
        // student.
        assertEquals(StudentBatchDetailsActivity::class.java.name, open(studentHome, link("SCREEN_BATCH_DETAILS", "B7"))!!.target())
        // The stored hash replaces {hash} in the link, so the address ending in k={hash} opens as
        // k=h42.
        DeeplinkRouter.setHash("h42")
        val web = open(studentHome, link("UTIL_WEBVIEW", "https://example.org/t?k={hash}"))!!
        assertEquals("https://example.org/t?k=h42", web.getStringExtra("PARAM_URL"))
    }

    @Test
    fun blankUnknownOrIncompleteLinks() {
        val home = homeAs(3)
        // Subscribed after the home is built, so only events from the links below are counted.
        val events = app.eventBus.toObservable().test()
        // A screen code made only of spaces is treated as blank: nothing starts and, per the next
        // check, no event is posted.
        assertNull(open(home, link("  ", "x")))
        assertEquals(0, events.valueCount())
        // An unknown code falls back to LoginLandingActivity instead of doing nothing.
        assertEquals(LoginLandingActivity::class.java.name, open(home, link("NO_SUCH_SCREEN"))!!.target())
        // Without paramOne, USER_PROFILE also falls back to the landing screen. With an id,
        // paramTwo becomes EXTRA_TAB_NAME.
        assertEquals(LoginLandingActivity::class.java.name, open(home, link("USER_PROFILE"))!!.target())
        val profile = open(home, link("USER_PROFILE", "12", "payments"))!!
        assertEquals(UserProfileActivity::class.java.name, profile.target())
        assertEquals("payments", profile.getStringExtra("EXTRA_TAB_NAME"))
        // a video without its address, and a dial with no phone app, fall back to the landing screen
        assertEquals(LoginLandingActivity::class.java.name, open(home, link("UTIL_VIDEO"))!!.target())
        // Nothing resolves ACTION_DIAL in this test, unlike utilityActions, which registers a
        // dialer first.
        assertEquals(LoginLandingActivity::class.java.name, open(home, link("UTIL_PHONE", "9876543210"))!!.target())
        // an image code without its image does nothing
        assertNull(open(home, link("UTIL_BASE64_TO_IMAGE")))
    }

    @Test
    fun utilityActions() {
        val home = homeAs(3)
        // Copying starts no screen, so its effect is checked on the clipboard and the toast
        // instead.
        assertNull(open(home, link("UTIL_COPY", "ABC-123")))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABC-123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())

        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:9876543210"))
        // Registers an activity for the dial Intent. Only then does UTIL_PHONE start the dial
        // rather than fall back to the landing screen.
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.dialer"; name = "Dialer" } })
        // Compared by data alone: the tel: URI built from paramOne.
        assertEquals(dial.data, open(home, link("UTIL_PHONE", "9876543210"))!!.data)

        // The package named in paramTwo is installed. The router then starts an ACTION_VIEW Intent
        // limited to that package.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "org.example.reader" })
        val external = open(home, link("UTIL_APP_LINK", "https://example.org/a", "org.example.reader"))!!
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("org.example.reader", external.`package`)

        // A 4x4 bitmap compressed to PNG gives real image bytes to Base64-encode as paramOne.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertNull(open(home, link("UTIL_BASE64_TO_IMAGE", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), "card")))
        // paramTwo "card" becomes the file card.png in the app's external Pictures directory. The
        // check only requires the file to be non-empty.
        assertTrue(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "card.png").length() > 0)

        // Each option pairs a row's text with a nested deeplink, so the sheet should show one row
        // per entry: two here.
        val options = """[{"text":"Refer a friend","deeplink":{"screen":"SCREEN_REFER"}},{"text":"Settings","deeplink":{"screen":"SCREEN_SETTINGS"}}]"""
        val toSheet = open(home, link("UTIL_BOTTOMSHEET", options, "More"))!!
        // The sheet's class is taken from the started Intent and built with that Intent, so it
        // sees whatever the router put in it.
        val sheet = Robolectric.buildActivity(Class.forName(toSheet.target()!!) as Class<Activity>, toSheet).setup().get()
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_options)
        // RecyclerView creates child views only after measure and layout. The 500x1000 box has
        // room for both rows.
        rows.measure(0, 0); rows.layout(0, 0, 500, 1000)
        assertEquals(2, rows.childCount)
        // Clicking the first row routes its SCREEN_REFER link, and the sheet finishes itself, as
        // the next two checks show.
        rows.getChildAt(0).performClick()
        assertEquals(ReferEarnActivity::class.java.name, shadowOf(sheet).nextStartedActivity.target())
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun helpFaqsAndChats() {
        val studentHome = homeAs(1)
        // For a student, SCREEN_FAQ shows Freshchat's FAQ options.
        open(studentHome, link("SCREEN_FAQ"))
        assertTrue(Freshchat.lastShown is FaqOptions)
        // paramTwo is left null and the message goes in paramThree. A student's chat opens in
        // Freshchat tagged "support".
        open(studentHome, link("SCREEN_HELP_CHAT", null, "Hello"))
        assertEquals(listOf("support"), (Freshchat.lastShown as ConversationOptions).tags)

        val tutorHome = homeAs(3)
        // For a tutor, the same code opens Intercom's composer with paramThree as its text.
        open(tutorHome, link("SCREEN_HELP_CHAT", null, "Need help with fees"))
        assertEquals("composer", Intercom.client().lastScreen)
        assertEquals("Need help with fees", Intercom.client().composerText)

        // Called directly rather than through a link. An .m3u8 address leads to
        // OnlineExoPlayerActivity in portrait: the landscape extra reads false even though true is
        // the default passed here.
        DeeplinkRouter.openHelpVideo(tutorHome, HelpVideoData().apply { url = "https://example.org/help.m3u8" })
        val video = shadowOf(tutorHome).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, video.target())
        assertEquals(false, video.getBooleanExtra(OnlineExoPlayerActivity.PARAM_LANDSCAPE, true))
    }

    /** The library's player as the iframe would drive it: records the calls, replays the player's events. */
    class IFramePlayer : YouTubePlayer {
        /**
         * The screen's calls in order, as strings such as "seek 99.0". The assertions compare the
         * tail of this list.
         */
        val calls = ArrayList<String>()
        /**
         * Listeners the screen registered. The test calls them directly to feed duration, position
         * and state, as the iframe would.
         */
        val listeners = ArrayList<YouTubePlayerListener>()
        override fun loadVideo(videoId: String, startSeconds: Float) { calls += "load $videoId" }
        /**
         * Calls the tests never check are no-ops.
         */
        override fun cueVideo(videoId: String, startSeconds: Float) {}
        override fun play() { calls += "play" }
        override fun pause() { calls += "pause" }
        override fun mute() {}
        override fun unMute() {}
        override fun setVolume(volumePercent: Int) {}
        override fun seekTo(time: Float) { calls += "seek $time" }
        override fun setPlaybackRate(playbackRate: PlayerConstants.PlaybackRate) { calls += "rate $playbackRate" }
        override fun addListener(listener: YouTubePlayerListener) = listeners.add(listener)
        override fun removeListener(listener: YouTubePlayerListener) = listeners.remove(listener)
    }

    @Test
    fun videoLinksAndYouTubeControls() {
        val home = homeAs(3)
        // With paramTwo "0", both an HLS address and a bare id go to PlayVideoActivity. With "1",
        // a watch URL goes to YTPlayerActivity.
        assertEquals(PlayVideoActivity::class.java.name, open(home, link("UTIL_VIDEO", "https://example.org/v.m3u8", "0"))!!.target())
        assertEquals(PlayVideoActivity::class.java.name, open(home, link("UTIL_VIDEO", "v12", "0"))!!.target())
        val toYouTube = open(home, link("UTIL_VIDEO", "https://www.youtube.com/watch?v=abc123", "1"))!!
        assertEquals(YTPlayerActivity::class.java.name, toYouTube.target())

        val screen = Robolectric.buildActivity(YTPlayerActivity::class.java, toYouTube).setup().get()
        val iframe = IFramePlayer()
        // The recording player is wrapped by the screen's player view and handed to onPlayerReady
        // as if the iframe had loaded. The screen should then set normal speed and load abc123,
        // the id from the watch URL.
        screen.onPlayerReady(screen.playerView.player(iframe))
        assertTrue(iframe.calls.containsAll(listOf("rate RATE_1", "load abc123")))
        val player = screen.playerView.youTubePlayer!!
        iframe.listeners.forEach { it.onCurrentSecond(iframe, 0.5f) } // before the duration is known
        // A position that arrives before the duration is known must not finish the screen.
        assertFalse(screen.isFinishing)
        iframe.listeners.forEach {
            // Duration 100 s, position 95 s and PLAYING are the state the three button checks
            // start from.
            it.onVideoDuration(iframe, 100f); it.onCurrentSecond(iframe, 95f); it.onStateChange(iframe, PlayerConstants.PlayerState.PLAYING)
        }
        val ui = screen.findViewById<View>(ViewIds.controls_container)
        ui.findViewById<View>(ViewIds.exo_ffwd).performClick()
        ui.findViewById<View>(ViewIds.exo_rew).performClick()
        ui.findViewById<View>(ViewIds.play_pause_button).performClick()
        // Fast-forward from 95 seeks to 99.0, not 105, so it stays inside the 100 s video. Rewind
        // seeks to 85.0, ten seconds back from 95, because no new position arrived in between.
        // Play/pause while PLAYING sends pause.
        assertEquals(listOf("seek 99.0", "seek 85.0", "pause"), iframe.calls.takeLast(3))
        // The view's wrapped player still has listeners after the controls were used.
        assertTrue(player.listeners.isNotEmpty())
        ui.findViewById<View>(ViewIds.ll_fullscreen).performClick()
        // The fullscreen button switches the screen to landscape through requestedOrientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
    }
}
