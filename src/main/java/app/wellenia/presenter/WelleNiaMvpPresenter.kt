/*
 * Presenter side of the dynamic home screen, typed by WelleNiaView: loadHomeCards fetches the card
 * list, and there is one loader for each card type's data. Each card loader takes the card's
 * query, its position and a cache key. That position is the same kind of index that WelleNiaView's
 * show methods and showError(position) take.
 */
package app.wellenia.presenter

import android.os.Bundle

/** What the dynamic home screen asks of its presenter: the card list, each card type's data, SafetyNet, and a card's retry. */
interface WelleNiaMvpPresenter<V : WelleNiaView> {
    /**
     * The only member here that returns a value to the screen directly, not through the view.
     */
    fun getCardCount(): Int
    /**
     * Unlike the card loaders, this takes a non-null query and no position or cache key.
     */
    fun loadHomeCards(query: String)
    /**
     * query and cacheKey are nullable in every card loader, so each one must cope with either
     * missing.
     */
    fun loadInfo(query: String?, position: Int, cacheKey: String?)
    fun loadContinue(query: String?, position: Int, cacheKey: String?)
    fun loadFeedbackStar(query: String?, position: Int, cacheKey: String?)
    fun loadTextList(query: String?, position: Int, cacheKey: String?)
    fun loadStaggeredText(query: String?, position: Int, cacheKey: String?)
    fun loadFeedbackContentRating(query: String?, position: Int, cacheKey: String?)
    fun loadShare(query: String?, position: Int, cacheKey: String?)
    fun loadEzCredit(query: String?, position: Int, cacheKey: String?)
    /**
     * WelleNiaView has a single showCarouselCardsWithText, for the CAROUSEL_CARDS_WITH_TEXT type,
     * rather than one for each of these two loaders.
     */
    fun loadCarouselCardsWithText1(query: String?, position: Int, cacheKey: String?)
    fun loadCarouselCardsWithText3(query: String?, position: Int, cacheKey: String?)
    fun loadActionCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadEmptyResource(query: String?, position: Int, cacheKey: String?)
    fun loadStats(query: String?, position: Int, cacheKey: String?)
    fun loadFocusContent(query: String?, position: Int, cacheKey: String?)
    fun loadFixed(query: String?, position: Int, cacheKey: String?)
    fun loadPaymentCarousel(query: String?, position: Int, cacheKey: String?)
    /**
     * WelleNiaView's method for the COURSE_IMAGE_CAROUSEL_NEW type is named showCarouselCardNew,
     * so the names here and there do not line up.
     */
    fun loadCourseImageCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadCourseImageDescription(query: String?, position: Int, cacheKey: String?)
    fun loadShareAppNew(query: String?, position: Int, cacheKey: String?)
    fun loadOnboarding(query: String?, position: Int, cacheKey: String?)
    fun loadGames(query: String?, position: Int, cacheKey: String?)
    fun loadSimpleCtaHeading(query: String?, position: Int, cacheKey: String?)
    fun loadCarouselEvents(query: String?, position: Int, cacheKey: String?)
    /**
     * WelleNiaView's method for the LISTING_VIDEOS type is named showKycVideo.
     */
    fun loadListingVideos(query: String?, position: Int, cacheKey: String?)
    fun loadLiveClasses(query: String?, position: Int, cacheKey: String?)
    fun loadLiveClassesNew(query: String?, position: Int, cacheKey: String?)
    fun loadStatsTiles(query: String?, position: Int, cacheKey: String?)
    fun loadWebView(query: String?, position: Int, cacheKey: String?)
    fun loadCourseListingFilterSort(query: String?, position: Int, cacheKey: String?)
    fun loadListingWithoutFilter(query: String?, position: Int, cacheKey: String?)
    /**
     * WelleNiaView's method for the BANNER_CAROUSEL type is named showContentCarousel.
     */
    fun loadBannerCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadInlineVideo(query: String?, position: Int, cacheKey: String?)
    /**
     * Takes no position, unlike the card loaders above, so its result is not addressed to a card
     * in the list.
     */
    fun loadSafetyNet(query: String?, cacheKey: String?)
    /**
     * Takes a Bundle and a type string instead of a position.
     */
    fun handleCardRetry(bundle: Bundle?, type: String?)
}
