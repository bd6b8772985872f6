/*
 * Builds the screen from the card list that the presenter returns to showHomeCards. One view is
 * added to ll_cards per card, in order, so a card's index in cards is also its child index, and
 * each card is then loaded by its type. The presenter answers each card through showCard or
 * showError with its position, which finds the view by index. The retry in showError hands the
 * card's query, cacheKey and position back through handleCardRetry. onDestroyView clears each
 * card's video adapter before detaching the presenter.
 */
package co.classplus.app.ui.common.dynamicscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.AppConstants.CardType
import app.deeplink.DeeplinkRouter
import app.ui.videostore.adapters.KycVideoAdapter
import app.ui.fragment.BasePermissionFragment
import app.ui.videostore.adapters.VideoPlayerAdapter
import app.wellenia.presenter.WelleNiaPresenter
import app.wellenia.presenter.WelleNiaView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.wellenia.kycVideos.KycVideoModel
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable

/**
 * The cards of a dynamic screen (the home tab, or DynamicScreenActivity): loads the card list of the
 * screen in its arguments (HOME by default), then each card's data by its type, and the SafetyNet
 * key. A card that fails shows a retry button.
 */
class DynamicScreenFragment : BasePermissionFragment(), WelleNiaView {
    /**
     * Created in onCreateView with its own CompositeDisposable and detached in onDestroyView.
     */
    lateinit var cardsPresenter: WelleNiaPresenter<WelleNiaView>
    /**
     * Replaced whole by showHomeCards; the positions given to loadCard, showCard and showError
     * index into it.
     */
    var cards: List<JsonObject> = emptyList()
    lateinit var cardsView: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_dynamic_screen, container, false)
        // The title comes from the arguments, or else from the host activity's title.
        root.findViewById<TextView>(R.id.tv_screen_title).text = arguments?.getString("EXTRA_PARAM_TWO") ?: requireActivity().title
        cardsView = root.findViewById(R.id.ll_cards)
        val component = (requireActivity().application as ClassplusApplication).applicationComponent
        cardsPresenter = WelleNiaPresenter(component.dataManager, component.schedulerProvider, CompositeDisposable())
        cardsPresenter.attachView(this)
        // The SafetyNet key is asked for alongside the cards, under the tag safetyNet.
        cardsPresenter.loadSafetyNet(SAFETY_NET_QUERY, "safetyNet")
        // A missing or blank screen name falls back to HOME.
        val screen = arguments?.getString("EXTRA_PARAM_ONE")?.takeIf { it.isNotBlank() } ?: "HOME"
        // Only the screen name is put into the query; a blank argument gives cards(screen:
        // "HOME").
        cardsPresenter.loadHomeCards("query { withAuth(token: \$token) { cards(screen: \"$screen\") { type query cacheKey } } }")
        return root
    }

    override fun onViewReady(view: View?) {}

    override fun onDestroyView() {
        // a card's video list lets go of its players and its bus subscription
        cards.indices.forEach { cardView(it)?.findViewById<RecyclerView>(R.id.rv_card_list)?.adapter = null }
        cardsPresenter.detachView()
        super.onDestroyView()
    }

    override fun showHomeCards(cards: ArrayList<JsonObject>?) {
        // A null list counts as no cards, which leaves the container empty.
        this.cards = cards ?: emptyList()
        // Old card views are removed first, so the child indices match the new list.
        cardsView.removeAllViews()
        this.cards.indices.forEach { position ->
            cardsView.addView(LayoutInflater.from(requireContext()).inflate(R.layout.item_home_card, cardsView, false))
            // Each card is asked for right after its view is added, so its view sits at its index
            // when the answer comes back.
            loadCard(position)
        }
    }

    /**
     * Missing members and JSON nulls both read as null; other values go through asString.
     */
    private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

    /** Asks for the data of the card at [position] with the loader of its type. */
    fun loadCard(position: Int) {
        val card = cards[position]
        val p = cardsPresenter
        // Each card type maps to the presenter loader that takes query, position and cacheKey; for
        // example, a card of type CardType.STATS gets loadStats(query, position, cacheKey).
        val loader: ((String?, Int, String?) -> Unit)? = when (card.text("type")) {
            CardType.INFO_1.type -> p::loadInfo
            CardType.CONTINUE.type -> p::loadContinue
            CardType.FEEDBACK_STAR.type -> p::loadFeedbackStar
            CardType.TEXT_LIST.type -> p::loadTextList
            CardType.STAGGERED_TEXT.type -> p::loadStaggeredText
            CardType.FEEDBACK_CONTENT_RATING.type -> p::loadFeedbackContentRating
            CardType.SHARE.type -> p::loadShare
            CardType.EZ_CREDIT.type -> p::loadEzCredit
            CardType.CAROUSEL_CARDS_WITH_TEXT_1.type -> p::loadCarouselCardsWithText1
            CardType.CAROUSEL_CARDS_WITH_TEXT_3.type -> p::loadCarouselCardsWithText3
            CardType.ACTION_CAROUSEL.type -> p::loadActionCarousel
            CardType.EMPTY_RESOURCE.type -> p::loadEmptyResource
            CardType.STATS.type -> p::loadStats
            CardType.FOCUS_CONTENT.type -> p::loadFocusContent
            CardType.FIXED.type -> p::loadFixed
            CardType.PAYMENT_CAROUSEL_CARDS.type -> p::loadPaymentCarousel
            CardType.COURSE_IMAGE_CAROUSEL_NEW.type -> p::loadCourseImageCarousel
            CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> p::loadCourseImageDescription
            CardType.SHARE_APP_NEW.type -> p::loadShareAppNew
            CardType.ONBOARDING_PROGESS.type -> p::loadOnboarding
            CardType.GAMES_LISTING.type -> p::loadGames
            CardType.SIMPLE_CTA_HEADING.type -> p::loadSimpleCtaHeading
            CardType.CAROUSEL_EVENTS.type -> p::loadCarouselEvents
            CardType.LISTING_VIDEOS.type -> p::loadListingVideos
            CardType.LIVE.type -> p::loadLiveClasses
            CardType.UPCOMING_LIVE_CLASSES.type -> p::loadLiveClassesNew
            CardType.STATS_TILES_CARD.type -> p::loadStatsTiles
            CardType.WEB_VIEW.type -> p::loadWebView
            CardType.COURSE_LISTING_FILTER_SORT_1.type -> p::loadCourseListingFilterSort
            CardType.LISTING_WITHOUT_FILTER_SORT.type -> p::loadListingWithoutFilter
            CardType.BANNER_CAROUSEL.type -> p::loadBannerCarousel
            CardType.JW_INLINE_LIST.type -> p::loadInlineVideo
            else -> null
        }
        // A type not in the table never loads and shows the error state with its retry button at
        // once.
        if (loader == null) showError(position) else loader(card.text("query"), position, card.text("cacheKey"))
    }

    /**
     * Null when no view sits at that index, for example after the container was emptied.
     */
    private fun cardView(position: Int): View? = cardsView.getChildAt(position)

    override fun showCard(type: String, data: JsonObject, position: Int, newPosition: Int?) {
        // An answer for a position with no view is dropped.
        val view = cardView(position) ?: return
        // A successful answer hides any earlier error state, for example after a retry.
        view.findViewById<View>(R.id.ll_card_error).visibility = View.GONE
        // The heading is used, with title as the fallback.
        view.findViewById<TextView>(R.id.tv_card_heading).text = data.text("heading") ?: data.text("title")
        view.findViewById<TextView>(R.id.tv_card_text).apply {
            text = data.text("text")
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val items = view.findViewById<LinearLayout>(R.id.ll_card_items).apply { removeAllViews() }
        // Each item becomes a plain text row; an item with a deeplink opens it through
        // DeeplinkRouter when tapped.
        data.getAsJsonArray("items")?.forEach { e ->
            val item = e.asJsonObject
            items.addView(TextView(requireContext()).apply {
                text = item.text("title")
                setPadding(0, 12, 0, 12)
                // The deeplink member is parsed with Gson into a DeeplinkModel; items without one
                // cannot be tapped.
                val deeplink = item.get("deeplink")?.let { Gson().fromJson(it, DeeplinkModel::class.java) }
                deeplink?.let { link -> setOnClickListener { DeeplinkRouter.handleDeeplink(requireActivity(), link) } }
            })
        }
        val list = view.findViewById<RecyclerView>(R.id.rv_card_list)
        val videos: JsonElement? = data.get("videos")
        // The horizontal list is shown only for cards whose data has videos.
        list.visibility = if (videos == null) View.GONE else View.VISIBLE
        if (videos != null) {
            list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // JW_INLINE_LIST cards parse the videos as content models for VideoPlayerAdapter;
            // every other card with videos uses KYC video models and KycVideoAdapter.
            list.adapter = if (type == CardType.JW_INLINE_LIST.type) {
                VideoPlayerAdapter(requireActivity(), Gson().fromJson(videos, object : TypeToken<ArrayList<ContentBaseModel>>() {}.type), true, false)
            } else {
                KycVideoAdapter(requireActivity(), Gson().fromJson(videos, object : TypeToken<ArrayList<KycVideoModel.KycVideoData>>() {}.type), R.layout.item_kyc_video)
            }
        }
    }

    override fun showError(position: Int) {
        val view = cardView(position) ?: return
        view.findViewById<View>(R.id.ll_card_error).visibility = View.VISIBLE
        view.findViewById<View>(R.id.btn_card_retry).setOnClickListener {
            // The card is read when the button is tapped, from the cards list as it stands then.
            val card = cards[position]
            // The bundle keys are the presenter's own constants, and the card type is passed
            // alongside.
            cardsPresenter.handleCardRetry(Bundle().apply {
                putString(WelleNiaPresenter.QUERY_BUNDLE_KEY, card.text("query"))
                putString(WelleNiaPresenter.CACHE_KEY_BUNDLE_KEY, card.text("cacheKey"))
                putInt(WelleNiaPresenter.POSITION_BUNDLE_KEY, position)
            }, card.text("type"))
        }
    }

    companion object {
        /** The cards of [screen] under the title [title]. */
        fun newInstance(screen: String?, title: String?) = DynamicScreenFragment().apply {
            // Both values go into the arguments under the keys that onCreateView reads; a null
            // screen later falls back to HOME and a null title to the activity's title.
            arguments = Bundle().apply { putString("EXTRA_PARAM_ONE", screen); putString("EXTRA_PARAM_TWO", title) }
        }

        /**
         * $token is escaped, so the text keeps the literal query variable.
         */
        const val SAFETY_NET_QUERY = "query { withAuth(token: \$token) { safetyNet { apiKey nonce } } }"
    }
}
