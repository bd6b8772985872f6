/*
 * Every type-specific show method has a default body that forwards to showCard with a fixed
 * card-type string. An implementation therefore has to write only showHomeCards, showError and
 * showCard, and can switch on the type in one place. An implementation may still override a single
 * type method to handle that card outside showCard.
 */
package app.wellenia.presenter

import app.ui.fragment.BaseView
import com.google.gson.JsonObject

/**
 * The dynamic home screen: its card list, then each card's data at its position (newPosition, when
 * the server sends one, is where the card moves to); showError(position) marks a card that failed.
 */
interface WelleNiaView : BaseView {
    /**
     * The list type is nullable, so an implementation must handle a null list as well as an empty
     * one.
     */
    fun showHomeCards(cards: ArrayList<JsonObject>?)
    /**
     * Carries only the position, with no type or data, so the view can mark the failed card only
     * by where it sits.
     */
    fun showError(position: Int)
    /**
     * Card data reaches the view through this method. Each default below passes its own fixed type
     * plus data, position and newPosition unchanged; for example, showStats(data, 3, null) arrives
     * as showCard("STATS", data, 3, null).
     */
    fun showCard(type: String, data: JsonObject, position: Int, newPosition: Int?)

    /**
     * showCard receives these type strings exactly as written, including suffixes such as _1 and
     * _NEW, so any matching on the type must use the same text.
     */
    fun showInfo(data: JsonObject, position: Int, newPosition: Int?) = showCard("INFO_1", data, position, newPosition)
    fun showContinue(data: JsonObject, position: Int, newPosition: Int?) = showCard("CONTINUE", data, position, newPosition)
    fun showFeedback(data: JsonObject, position: Int, newPosition: Int?) = showCard("FEEDBACK_STAR", data, position, newPosition)
    fun showTextList(data: JsonObject, position: Int, newPosition: Int?) = showCard("TEXT_LIST", data, position, newPosition)
    fun showStaggeredText(data: JsonObject, position: Int, newPosition: Int?) = showCard("STAGGERED_TEXT", data, position, newPosition)
    fun showCourseFeedback(data: JsonObject, position: Int, newPosition: Int?) = showCard("FEEDBACK_CONTENT_RATING", data, position, newPosition)
    fun showShare(data: JsonObject, position: Int, newPosition: Int?) = showCard("SHARE", data, position, newPosition)
    fun showEzCredit(data: JsonObject, position: Int, newPosition: Int?) = showCard("EZ_CREDIT", data, position, newPosition)
    /**
     * One method serves CAROUSEL_CARDS_WITH_TEXT, while the presenter has two loaders, with Text1
     * and Text3 in their names.
     */
    fun showCarouselCardsWithText(data: JsonObject, position: Int, newPosition: Int?) = showCard("CAROUSEL_CARDS_WITH_TEXT", data, position, newPosition)
    fun showActionCarousel(data: JsonObject, position: Int, newPosition: Int?) = showCard("ACTION_CAROUSEL", data, position, newPosition)
    fun showEmptyResource(data: JsonObject, position: Int, newPosition: Int?) = showCard("EMPTY_RESOURCE", data, position, newPosition)
    fun showStats(data: JsonObject, position: Int, newPosition: Int?) = showCard("STATS", data, position, newPosition)
    fun showFocusContent(data: JsonObject, position: Int, newPosition: Int?) = showCard("FOCUS_CONTENT", data, position, newPosition)
    fun showFixed(data: JsonObject, position: Int, newPosition: Int?) = showCard("FIXED", data, position, newPosition)
    fun showPaymentCarousel(data: JsonObject, position: Int, newPosition: Int?) = showCard("PAYMENT_CAROUSEL_CARDS", data, position, newPosition)
    fun showCarouselCardNew(data: JsonObject, position: Int, newPosition: Int?) = showCard("COURSE_IMAGE_CAROUSEL_NEW", data, position, newPosition)
    /**
     * The method name and its type string differ here; search by the type string to find where a
     * card type is shown.
     */
    fun showCarouselFeatured(data: JsonObject, position: Int, newPosition: Int?) = showCard("COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG", data, position, newPosition)
    fun showShareCard(data: JsonObject, position: Int, newPosition: Int?) = showCard("SHARE_APP_NEW", data, position, newPosition)
    fun showOnboarding(data: JsonObject, position: Int, newPosition: Int?) = showCard("ONBOARDING_PROGESS", data, position, newPosition)
    fun showGames(data: JsonObject, position: Int, newPosition: Int?) = showCard("GAMES_LISTING", data, position, newPosition)
    fun showSimpleCtaHeading(data: JsonObject, position: Int, newPosition: Int?) = showCard("SIMPLE_CTA_HEADING", data, position, newPosition)
    fun showCarouselEvents(data: JsonObject, position: Int, newPosition: Int?) = showCard("CAROUSEL_EVENTS", data, position, newPosition)
    /**
     * Named for KYC, yet it forwards the LISTING_VIDEOS type.
     */
    fun showKycVideo(data: JsonObject, position: Int, newPosition: Int?) = showCard("LISTING_VIDEOS", data, position, newPosition)
    /**
     * LIVE and UPCOMING_LIVE_CLASSES are separate types, so these two live-class methods reach
     * showCard with different strings.
     */
    fun showLiveClasses(data: JsonObject, position: Int, newPosition: Int?) = showCard("LIVE", data, position, newPosition)
    fun showLiveClassesNew(data: JsonObject, position: Int, newPosition: Int?) = showCard("UPCOMING_LIVE_CLASSES", data, position, newPosition)
    fun showStatsTiles(data: JsonObject, position: Int, newPosition: Int?) = showCard("STATS_TILES_CARD", data, position, newPosition)
    fun showWebView(data: JsonObject, position: Int, newPosition: Int?) = showCard("WEB_VIEW", data, position, newPosition)
    fun showCourseListingCard(data: JsonObject, position: Int, newPosition: Int?) = showCard("COURSE_LISTING_FILTER_SORT_1", data, position, newPosition)
    fun showListingWithoutFilter(data: JsonObject, position: Int, newPosition: Int?) = showCard("LISTING_WITHOUT_FILTER_SORT", data, position, newPosition)
    /**
     * BANNER_CAROUSEL reaches showCard through a method named for content carousels.
     */
    fun showContentCarousel(data: JsonObject, position: Int, newPosition: Int?) = showCard("BANNER_CAROUSEL", data, position, newPosition)
    fun showInlineVideo(data: JsonObject, position: Int, newPosition: Int?) = showCard("JW_INLINE_LIST", data, position, newPosition)
}
