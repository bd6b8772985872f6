/*
 * Covers two features backed by BackendServer. EXECUTE_QUERY deeplinks are routed from
 * HomeActivity, with paramOne an HTTP verb or GRAPH and paramTwo a path or query text.
 * DynamicScreenActivity builds its cards from the backend's HOME screen entries. Tests edit the
 * JSON of the backend's deeplinks table to set up data, and read it to see what requests did.
 * await polls until asynchronous work shows in a toast, a view or that table. Each test keeps its
 * backend in a field so @After can stop it.
 */
package app.deeplink

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveTestSupport
import app.live.LiveTestSupport.await
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.sansa.opszl.R
import co.sansa.opszl.backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Server-query deeplinks on the home screen and the dynamic home cards, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {
    private var backend: BackendServer? = null
    /**
     * Read through the application component each time; the checks compare the access token and
     * attestation data it holds.
     */
    private val dataManager get() = (RuntimeEnvironment.getApplication() as ClassplusApplication).applicationComponent.dataManager

    @After
    fun stop() {
        backend?.stop()
    }

    /**
     * The server's own JsonObject: requests change it in place, and edits made here are seen by
     * the server, as the retry in failedAndEmptyCards shows.
     */
    private fun deeplinks(b: BackendServer) = b.store.table("deeplinks").asJsonObject

    /**
     * screen is fixed to EXECUTE_QUERY. A null verb or url builds an incomplete query.
     */
    private fun query(verb: String?, url: String?) = DeeplinkModel().apply { screen = "EXECUTE_QUERY"; paramOne = verb; paramTwo = url }

    @Test
    fun serverQueryLinksRunOnTheHomeScreen() {
        val b = LiveTestSupport.backendWith(LiveTestSupport.TUTOR).also { backend = it }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val actions = deeplinks(b).getAsJsonObject("actions")

        DeeplinkRouter.handleDeeplink(home, query("POST", "deeplink/actions/banner_seen"))
        // Requests run asynchronously, so each toast is awaited before the next link. The count
        // goes 1 then 2, so POST and PUT both record on the same key, and GET then reads back 2.
        await { ShadowToast.getTextOfLatestToast() == "banner_seen recorded (1)" }
        DeeplinkRouter.handleDeeplink(home, query("PUT", "deeplink/actions/banner_seen"))
        await { ShadowToast.getTextOfLatestToast() == "banner_seen recorded (2)" }
        DeeplinkRouter.handleDeeplink(home, query("GET", "deeplink/actions/banner_seen"))
        await { ShadowToast.getTextOfLatestToast() == "banner_seen: 2" }
        DeeplinkRouter.handleDeeplink(home, query("DELETE", "deeplink/actions/banner_seen"))
        // DELETE is checked by its key leaving the actions object rather than by a toast.
        await { !actions.has("banner_seen") }

        // GRAPH sends the query text together with the model's variables. The server logs each one
        // in the queries array.
        DeeplinkRouter.handleDeeplink(home, query("GRAPH", "mutation { markSeen(card: \"offer\") }").apply {
            variables = JsonObject().apply { addProperty("card", "offer") }
        })
        val queries = deeplinks(b).getAsJsonArray("queries")
        await { queries.size() == 1 }
        val variables = queries[0].asJsonObject.getAsJsonObject("variables")
        assertEquals("offer", variables.get("card").asString)
        // The sent variables also carry a token equal to the stored access token, next to the card
        // value set above.
        assertEquals(dataManager.accessToken, variables.get("token").asString)
    }

    @Test
    fun incompleteOrUnknownQueriesSendNothing() {
        val b = LiveTestSupport.backendWith(LiveTestSupport.TUTOR).also { backend = it }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        DeeplinkRouter.handleDeeplink(home, query("POST", null))
        DeeplinkRouter.handleDeeplink(home, query("PATCH", "deeplink/actions/banner_seen"))
        DeeplinkRouter.handleDeeplink(home, query("POST", "deeplink/actions/after"))
        val actions = deeplinks(b).getAsJsonObject("actions")
        // Waiting for the last, valid POST and then finding only its key shows that the null URL
        // and the PATCH before it recorded nothing.
        await { actions.has("after") }
        assertEquals(setOf("after"), actions.keySet())
    }

    private fun cards(screen: DynamicScreenActivity) = screen.findViewById<LinearLayout>(R.id.ll_cards)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A card counts as failed when its error layout is VISIBLE.
     */
    private fun View.errorShown() = findViewById<View>(R.id.ll_card_error).visibility == View.VISIBLE

    /**
     * Lays the list out so its children exist before getChildAt is used.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 600) }

    @Test
    fun homeCardsLoadAndOpenTheirLinks() {
        val b = LiveTestSupport.backendWith(LiveTestSupport.STUDENT).also { backend = it }
        val controller = Robolectric.buildActivity(DynamicScreenActivity::class.java).setup()
        val screen = controller.get()
        val list = cards(screen)
        // Cards load asynchronously: the wait is for five children, each with its heading filled
        // in.
        await { list.childCount == 5 && (0 until 5).all { list.getChildAt(it).text(R.id.tv_card_heading).isNotEmpty() } }
        assertEquals("Welcome to Sansa Coaching Centre", list.getChildAt(0).text(R.id.tv_card_heading))

        // a live class row opens the student's batch screen
        list.getChildAt(1).findViewById<LinearLayout>(R.id.ll_card_items).getChildAt(0).performClick()
        // The row's link delivers batch code ALG101 to the student's batch screen.
        val toBatch = shadowOf(screen).nextStartedActivity
        assertEquals(StudentBatchDetailsActivity::class.java.name, toBatch.component!!.className)
        assertEquals("ALG101", toBatch.getStringExtra("PARAM_BATCH_CODE"))

        // a video of the KYC card opens its deeplink (a YouTube video)
        list.getChildAt(2).findViewById<RecyclerView>(R.id.rv_card_list).laidOut().getChildAt(0).performClick()
        assertEquals(YTPlayerActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // an inline video goes fullscreen in the player, at an address on the backend
        val inline = list.getChildAt(3).findViewById<RecyclerView>(R.id.rv_card_list).laidOut()
        inline.getChildAt(0).findViewById<View>(app.ViewIds.iv_fullscreen).performClick()
        val full: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(OnlineExoPlayerActivity::class.java.name, full.component!!.className)
        // Unlike the help video in DeeplinkRouterTest, this player opens in landscape.
        assertTrue(full.getBooleanExtra(OnlineExoPlayerActivity.PARAM_LANDSCAPE, false))

        // SafetyNet: the backend's key and the nonce it issued are kept
        await { dataManager.attestationData != null }
        // attestationData is kept as JSON text. Its nonce must equal the first nonce the backend
        // recorded as issued.
        val attestation = JsonParser.parseString(dataManager.attestationData).asJsonObject
        assertEquals("opszl-attestation-key", attestation.get("apiKey").asString)
        assertEquals(deeplinks(b).getAsJsonArray("nonces")[0].asString, attestation.get("nonce").asString)

        // closing the screen releases the inline players
        val playerView = inline.getChildAt(0).findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_exo)
        controller.destroy()
        // After destroy the view holds no player, so closing the activity detached it.
        assertNull(playerView.player)
    }

    @Test
    fun failedAndEmptyCards() {
        val b = LiveTestSupport.backendWith(LiveTestSupport.STUDENT).also { backend = it }
        val home = deeplinks(b).getAsJsonObject("screens").getAsJsonArray("HOME")
        // Three cards are appended after the five defaults, becoming children 5, 6 and 7: STATS
        // with a query but no data yet, TEXT_LIST with an empty query, and an unknown type.
        home.add(JsonParser.parseString("""{"type":"STATS","cacheKey":"home_stats","query":"query { stats { heading } }"}"""))
        home.add(JsonParser.parseString("""{"type":"TEXT_LIST","cacheKey":"home_text","query":""}"""))
        home.add(JsonParser.parseString("""{"type":"NO_SUCH_CARD","cacheKey":"home_x","query":"query { x }"}"""))
        val screen = Robolectric.buildActivity(DynamicScreenActivity::class.java).setup().get()
        val list = cards(screen)
        // Child 5 is awaited because its failure needs a server reply, while 6 and 7 fail without
        // any request.
        await { list.childCount == 8 && list.getChildAt(5).errorShown() }
        // a card without its query, and a card type the app doesn't know, fail at once
        assertTrue(list.getChildAt(6).errorShown())
        assertTrue(list.getChildAt(7).errorShown())

        // once the server has the card's data, its retry shows it
        home[5].asJsonObject.add("data", JsonParser.parseString("""{"heading":"Your week","text":"3 classes attended"}"""))
        // Retrying child 5 asks the server again, which now has the data added just above.
        list.getChildAt(5).findViewById<View>(R.id.btn_card_retry).performClick()
        await { !list.getChildAt(5).errorShown() }
        assertEquals("Your week", list.getChildAt(5).text(R.id.tv_card_heading))
        // Card queries are not logged in the queries array, unlike GRAPH deeplinks.
        assertNull(deeplinks(b).getAsJsonArray("queries").firstOrNull())
    }
}
