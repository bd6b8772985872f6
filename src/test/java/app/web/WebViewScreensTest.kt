/*
 * Checks what each web-view screen loads and how it is dressed: the URL, whether the toolbar
 * shows, the window's FLAG_SECURE flag, its title and whether JavaScript is on. The screens are
 * reached from a logged-in home, either through the home's toolbar menu or by deeplink through
 * TestApp.deeplink. The loaded URL is read from Robolectric's WebView shadow, which records the
 * last URL handed to the view.
 */
package app.web

import android.app.Activity
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.deeplink.DeeplinkRouter
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import co.sansa.opszl.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

/** The web-view screens (CommonWebViewActivity and those that extend it), opened from a logged-in home. */
@RunWith(RobolectricTestRunner::class)
class WebViewScreensTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = TestApp.backend()
    }

    @After
    fun tearDown() = backend.stop()

    private val Activity.webView get() = findViewById<WebView>(R.id.web_view)
    private fun Activity.loadedUrl() = shadowOf(webView).lastLoadedUrl
    /**
     * In Kotlin the infix and binds tighter than !=, so the flags are masked first and then
     * compared with zero.
     */
    private fun Activity.isSecure() = window.attributes.flags and FLAG_SECURE != 0
    private fun Activity.toolbarShown() = (this as AppCompatActivity).supportActionBar!!.isShowing

    @Test
    fun timetableToolbarItemLoadsItsPage() {
        val home = TestApp.login(backend, "9000000001")
        val menu = RoboMenu(home)
        // The menu is cleared and rebuilt on each poll, because onCreateOptionsMenu adds to
        // whatever the menu already holds and the Timetable item only appears after a later
        // answer.
        TestApp.waitFor { menu.clear(); home.onCreateOptionsMenu(menu); (0 until menu.size()).any { menu.getItem(it).title == "Timetable" } }
        home.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == "Timetable" })
        val page = TestApp.next(home)
        assertEquals("https://cms.sansa.test/timetable", page.loadedUrl())
        assertTrue(page.toolbarShown())
        assertFalse(page.isSecure())
    }

    @Test
    fun webScreensLoadTheUrlOfTheirOwnExtra() {
        val home = TestApp.login(backend, "9000000002")
        // The {hash} placeholder in the URL below is replaced with this value, as the next
        // assertion shows with k=h1.
        DeeplinkRouter.setHash("h1")
        fun open(screen: String, vararg params: String) = TestApp.deeplink(home, screen, *params)
        // The two extra "1" parameters go with a secure window and a hidden toolbar here, as the
        // assertions after it check.
        val secure = open("UTIL_WEBVIEW", "https://cms.sansa.test/notes?k={hash}", "1", "1")
        assertEquals("https://cms.sansa.test/notes?k=h1", secure.loadedUrl())
        assertTrue(secure.isSecure())
        assertFalse(secure.toolbarShown())
        assertEquals("https://live.sansa.test/free/5", open("UTIL_WEBVIEW_V2", "https://live.sansa.test/free/5").loadedUrl())
        val peer = open("PEER_CHALLENGE", "https://cms.sansa.test/peer/3", "Weekly challenge")
        assertEquals("https://cms.sansa.test/peer/3", peer.loadedUrl())
        assertEquals("Weekly challenge", peer.title)
        assertEquals("https://zoom.sansa.test/j/7", open("ZOOM_LIVE", "https://zoom.sansa.test/j/7").loadedUrl())
        val game = open("UTIL_GAME_WEBVIEW", "https://games.sansa.test/2")
        assertEquals("https://games.sansa.test/2", game.loadedUrl())
        assertTrue(game.webView.settings.javaScriptEnabled)
        // JavaScript is on for the game screen but stays off for the peer challenge screen opened
        // above.
        assertFalse(peer.webView.settings.javaScriptEnabled)
    }
}
