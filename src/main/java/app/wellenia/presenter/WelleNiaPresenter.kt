/*
 * Loads and presents home-screen cards. Each load method builds a request body from a query string
 * plus the user's access token (and, for student users, the student id), sends it through
 * DataManager on the IO scheduler, and delivers the result to the view on the UI scheduler. Card
 * loaders take a list position and a cache key. They report data through a card-specific show
 * method along with the response's newPosition, and report blank input, null data or failure
 * through showError(position). On failure, a loader stores its inputs in a Bundle and calls
 * handleError with a type tag; handleCardRetry reads the same keys and tag to re-run the matching
 * loader.
 */
package app.wellenia.presenter

import android.os.Bundle

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter

import app.data.DataManager
import app.deeplink.AppConstants.CardType
import app.deeplink.SafetyNetVerifier
import app.deeplink.rx.SchedulerProvider

import com.google.gson.JsonObject

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Generic over the view type, so one injected presenter can drive any WelleNiaView. The three
 * constructor arguments go straight to BasePresenter, and every method below reaches them through
 * the inherited properties.
 */
class WelleNiaPresenter <V : WelleNiaView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WelleNiaMvpPresenter<V> {

    /**
     * Delegates to DataManager; the presenter keeps no card list or count of its own.
     */
    override fun getCardCount(): Int = dataManager.getCardCount()

    /**
     * Fetches the whole home card list. It is the only loader that calls onLoadingStarted, and it
     * has no blank-query guard, so an empty query, such as the default handleCardRetry can pass,
     * is still sent. It takes no position.
     */
    override fun loadHomeCards(query: String) {
        // Both callbacks below end this loading state with onLoadingFinished, unless the view has
        // detached by the time the result arrives.
        mvpView.onLoadingStarted()
        // subscribeOn runs the request on the IO scheduler, and observeOn returns both callbacks
        // to the UI scheduler where the view may be touched. The Disposable is kept in
        // compositeDisposable so that it can be disposed together with every other request this
        // presenter starts.
        compositeDisposable.add(dataManager.graphFetchCards(buildQueryBody(query))
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                // The isViewAttached check above makes a late response do nothing at all, so no
                // view method runs after detaching.
                mvpView.onLoadingFinished()
                // The safe calls pass null to the view when data, withAuth or cards is missing. In
                // that case showHomeCards receives null, and the presenter does not report an
                // error.
                mvpView.showHomeCards(response.data?.withAuth?.cards)
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                // Only the query is saved, under FETCH_HOME_QUERY. handleCardRetry reads it back
                // when the type is FETCH_HOME_CARDS_API.
                val bundle = Bundle().apply { putString(FETCH_HOME_QUERY, query) }
                // The safe cast hands handleError null for any throwable that is not a
                // RetrofitException. The Bundle and tag still go along, so the retry information
                // is kept either way.
                handleError(throwable as? RetrofitException, bundle, FETCH_HOME_CARDS_API)
            })
        )
    }

    /**
     * Loads one INFO_1 card at a list position. Every per-card loader that follows has this shape
     * and differs only in the DataManager call, the view method and the type tag. cacheKey goes to
     * DataManager next to the request body, and position is passed back so the view can update the
     * right slot.
     */
    override fun loadInfo(query: String?, position: Int, cacheKey: String?) {
        // Both strings must be non-null and non-empty, or no request is made. For example, query
        // "" with cacheKey "k" goes straight to showError(position). That call is made without
        // checking isViewAttached.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        // buildQueryBody is evaluated here, on the calling thread, before subscribeOn has any
        // effect. The token and student id are therefore read when the load is requested, not when
        // the request runs.
        compositeDisposable.add(dataManager.graphInfoCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                // Called on every result, even though this loader never calls onLoadingStarted
                // itself.
                mvpView.onLoadingFinished()
                // A response whose data is null counts as a failure for this card and goes to
                // showError rather than showInfo.
                response.data?.let {
                    // newPosition comes from the response and is passed through unchanged beside
                    // the requested position; the presenter does not compare the two.
                    mvpView.showInfo(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                // On failure, the error slot is set before loading ends, the reverse of the
                // success path's order.
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                // These three entries are exactly what handleCardRetry reads back. query and
                // cacheKey are known to be non-empty here because of the guard at the top.
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // handleCardRetry matches CardType.INFO_1.type to send a retry back into loadInfo.
                handleError(throwable as? RetrofitException, bundle, CardType.INFO_1.type)
            }))
    }

    /**
     * Same flow as loadInfo, for the CONTINUE card. Data from graphContinueCard goes to
     * showContinue.
     */
    override fun loadContinue(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphContinueCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showContinue(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // A CONTINUE-tagged failure is retried through loadContinue with the same query,
                // cache key and position.
                handleError(throwable as? RetrofitException, bundle, CardType.CONTINUE.type)
            }))
    }

    /**
     * Star-feedback card. It fetches through graphFeedbackCard and shows through showFeedback,
     * while its error tag is FEEDBACK_STAR, so the name of the request and the name of the tag
     * differ.
     */
    override fun loadFeedbackStar(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphFeedbackCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showFeedback(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // FEEDBACK_STAR routes retries here, not to loadFeedbackContentRating, which also
                // deals with feedback data.
                handleError(throwable as? RetrofitException, bundle, CardType.FEEDBACK_STAR.type)
            }))
    }

    /**
     * Text-list card. The request is graphTextList and the result goes to showTextList at the
     * given position.
     */
    override fun loadTextList(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphTextList(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showTextList(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // TEXT_LIST is the first CardType branch handleCardRetry tests after the
                // home-fetch tag.
                handleError(throwable as? RetrofitException, bundle, CardType.TEXT_LIST.type)
            }))
    }

    /**
     * Staggered-text card, loaded through graphStaggeredText and shown with showStaggeredText.
     * Blank input and failures behave as in loadInfo.
     */
    override fun loadStaggeredText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphStaggeredText(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showStaggeredText(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // STAGGERED_TEXT-tagged errors re-enter this method on retry.
                handleError(throwable as? RetrofitException, bundle, CardType.STAGGERED_TEXT.type)
            }))
    }

    /**
     * Content-rating feedback card. The request is graphCourseFeedback and the view method is
     * showCourseFeedback, while the retry tag is FEEDBACK_CONTENT_RATING.
     */
    override fun loadFeedbackContentRating(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCourseFeedback(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCourseFeedback(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // Retry for this tag calls loadFeedbackContentRating with the saved values.
                handleError(throwable as? RetrofitException, bundle, CardType.FEEDBACK_CONTENT_RATING.type)
            }))
    }

    /**
     * SHARE card. It uses graphShareCardRefresh, which is a different DataManager call from the
     * graphShareCard used by loadShareAppNew. The two also report to different view methods and
     * carry different tags.
     */
    override fun loadShare(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphShareCardRefresh(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showShare(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // SHARE routes back here, while SHARE_APP_NEW routes to loadShareAppNew.
                handleError(throwable as? RetrofitException, bundle, CardType.SHARE.type)
            }))
    }

    /**
     * EZ_CREDIT card, fetched through graphEzCredCard and shown with showEzCredit.
     */
    override fun loadEzCredit(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphEzCredCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showEzCredit(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // Retry for EZ_CREDIT comes back through this method.
                handleError(throwable as? RetrofitException, bundle, CardType.EZ_CREDIT.type)
            }))
    }

    /**
     * Fetches the same data as loadCarouselCardsWithText3: the same graphCarouselCardsWithText
     * request and the same showCarouselCardsWithText view call. The two loaders differ only in the
     * tag attached to a failure.
     */
    override fun loadCarouselCardsWithText1(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCarouselCardsWithText(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCarouselCardsWithText(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // The _1 tag makes a retry come back to this loader rather than the _3 one,
                // although both would send an identical request.
                handleError(throwable as? RetrofitException, bundle, CardType.CAROUSEL_CARDS_WITH_TEXT_1.type)
            }))
    }

    /**
     * Twin of loadCarouselCardsWithText1. It differs only in the CAROUSEL_CARDS_WITH_TEXT_3 tag
     * that a failure carries.
     */
    override fun loadCarouselCardsWithText3(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCarouselCardsWithText(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCarouselCardsWithText(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // With this tag, handleCardRetry calls loadCarouselCardsWithText3, so repeated
                // failures keep the _3 tag.
                handleError(throwable as? RetrofitException, bundle, CardType.CAROUSEL_CARDS_WITH_TEXT_3.type)
            }))
    }

    /**
     * Action-carousel card, loaded through graphActionCarousel and shown with showActionCarousel.
     */
    override fun loadActionCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphActionCarousel(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showActionCarousel(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // ACTION_CAROUSEL failures retry through this method.
                handleError(throwable as? RetrofitException, bundle, CardType.ACTION_CAROUSEL.type)
            }))
    }

    /**
     * Empty-resource card. Even this card needs non-null response data; null data is shown as an
     * error at the position, not as an empty card.
     */
    override fun loadEmptyResource(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphEmptyResource(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showEmptyResource(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // EMPTY_RESOURCE is routed back here by handleCardRetry.
                handleError(throwable as? RetrofitException, bundle, CardType.EMPTY_RESOURCE.type)
            }))
    }

    /**
     * Stats card, fetched with graphStatsCard. It is separate from loadStatsTiles, which uses
     * another request and the STATS_TILES_CARD tag.
     */
    override fun loadStats(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphStatsCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showStats(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // STATS-tagged errors retry through loadStats, not loadStatsTiles.
                handleError(throwable as? RetrofitException, bundle, CardType.STATS.type)
            }))
    }

    /**
     * Focus-content card, loaded through graphFocusContent and shown with showFocusContent.
     */
    override fun loadFocusContent(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphFocusContent(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showFocusContent(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // Retry for FOCUS_CONTENT re-runs this method with the saved Bundle values.
                handleError(throwable as? RetrofitException, bundle, CardType.FOCUS_CONTENT.type)
            }))
    }

    /**
     * FIXED card, fetched with graphFixedCard and shown with showFixed.
     */
    override fun loadFixed(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphFixedCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showFixed(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // FIXED-tagged failures return here on retry.
                handleError(throwable as? RetrofitException, bundle, CardType.FIXED.type)
            }))
    }

    /**
     * Payment carousel, fetched with graphPaymentCarousel. The tag it attaches is
     * PAYMENT_CAROUSEL_CARDS, which is worded differently from the method name.
     */
    override fun loadPaymentCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphPaymentCarousel(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showPaymentCarousel(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // handleCardRetry maps PAYMENT_CAROUSEL_CARDS back to loadPaymentCarousel.
                handleError(throwable as? RetrofitException, bundle, CardType.PAYMENT_CAROUSEL_CARDS.type)
            }))
    }

    /**
     * Course image carousel. The request is graphCarouselCardNew, the view call is
     * showCarouselCardNew, and the tag is COURSE_IMAGE_CAROUSEL_NEW.
     */
    override fun loadCourseImageCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCarouselCardNew(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCarouselCardNew(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // Retries for COURSE_IMAGE_CAROUSEL_NEW come back through loadCourseImageCarousel.
                handleError(throwable as? RetrofitException, bundle, CardType.COURSE_IMAGE_CAROUSEL_NEW.type)
            }))
    }

    /**
     * Course image description card. It is fetched with graphCarouselFeatured and shown with
     * showCarouselFeatured, while its tag is COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.
     */
    override fun loadCourseImageDescription(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCarouselFeatured(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCarouselFeatured(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // That tag routes retries to loadCourseImageDescription.
                handleError(throwable as? RetrofitException, bundle, CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)
            }))
    }

    /**
     * SHARE_APP_NEW card, using graphShareCard and showShareCard. It is distinct from loadShare,
     * which uses graphShareCardRefresh.
     */
    override fun loadShareAppNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphShareCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showShareCard(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // SHARE_APP_NEW retries land here.
                handleError(throwable as? RetrofitException, bundle, CardType.SHARE_APP_NEW.type)
            }))
    }

    /**
     * Onboarding card, fetched through graphOnboarding and shown with showOnboarding.
     */
    override fun loadOnboarding(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphOnboarding(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showOnboarding(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // The tag constant is ONBOARDING_PROGESS, as spelled in CardType; handleCardRetry
                // compares against the same constant.
                handleError(throwable as? RetrofitException, bundle, CardType.ONBOARDING_PROGESS.type)
            }))
    }

    /**
     * Games listing card, loaded through graphGamesCards and shown with showGames.
     */
    override fun loadGames(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphGamesCards(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showGames(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // GAMES_LISTING failures retry through loadGames.
                handleError(throwable as? RetrofitException, bundle, CardType.GAMES_LISTING.type)
            }))
    }

    /**
     * Simple CTA heading card, fetched with graphSimpleCtaHeadingCard and shown with
     * showSimpleCtaHeading.
     */
    override fun loadSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphSimpleCtaHeadingCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showSimpleCtaHeading(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // SIMPLE_CTA_HEADING-tagged errors re-enter this method.
                handleError(throwable as? RetrofitException, bundle, CardType.SIMPLE_CTA_HEADING.type)
            }))
    }

    /**
     * Carousel-events card, loaded through graphCarouselEvents and shown with showCarouselEvents.
     */
    override fun loadCarouselEvents(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCarouselEvents(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCarouselEvents(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // Retry for CAROUSEL_EVENTS calls loadCarouselEvents again.
                handleError(throwable as? RetrofitException, bundle, CardType.CAROUSEL_EVENTS.type)
            }))
    }

    /**
     * The LISTING_VIDEOS card is fetched through graphKycVideo and shown with showKycVideo, so the
     * request and view names differ from the method and tag names.
     */
    override fun loadListingVideos(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphKycVideo(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showKycVideo(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // LISTING_VIDEOS routes retries back to loadListingVideos.
                handleError(throwable as? RetrofitException, bundle, CardType.LISTING_VIDEOS.type)
            }))
    }

    /**
     * LIVE card. It fetches graphLiveClassesMain, while loadLiveClassesNew uses
     * graphLiveClassesNew and a different tag.
     */
    override fun loadLiveClasses(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphLiveClassesMain(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showLiveClasses(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // LIVE-tagged failures retry here, not in loadLiveClassesNew.
                handleError(throwable as? RetrofitException, bundle, CardType.LIVE.type)
            }))
    }

    /**
     * Second live-classes loader. It uses graphLiveClassesNew and showLiveClassesNew, and tags
     * failures UPCOMING_LIVE_CLASSES.
     */
    override fun loadLiveClassesNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphLiveClassesNew(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showLiveClassesNew(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // handleCardRetry maps UPCOMING_LIVE_CLASSES back to this method.
                handleError(throwable as? RetrofitException, bundle, CardType.UPCOMING_LIVE_CLASSES.type)
            }))
    }
    /**
     * Fetches SafetyNet data rather than a card. It takes no position, returns silently on a blank
     * query or cache key, shows nothing to the view on failure, and has no branch in
     * handleCardRetry.
     */
    override fun loadSafetyNet(query: String?, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            return
        }
        compositeDisposable.add(dataManager.graphSafetyNet(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                // Called on success even though this method never starts a loading state.
                mvpView.onLoadingFinished()
                response.data?.let {
                    // The whole payload is stored on the application instance, so it remains
                    // available after this presenter is gone.
                    ClassplusApplication.getInstance().safetyNetResponse = it
                    // A null apiKey or nonce is replaced by an empty string before
                    // SafetyNetVerifier.storeKey receives them together with dataManager.
                    SafetyNetVerifier.storeKey(dataManager, it.apiKey ?: "", it.nonce ?: "")
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
            }))
    }

    /**
     * Stats-tiles card, fetched with graphStatsTiles and shown with showStatsTiles; it is separate
     * from loadStats.
     */
    override fun loadStatsTiles(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphStatsTiles(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showStatsTiles(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // STATS_TILES_CARD failures retry through loadStatsTiles.
                handleError(throwable as? RetrofitException, bundle, CardType.STATS_TILES_CARD.type)
            }))
    }

    /**
     * Web-view card, loaded through graphWebView and shown with showWebView.
     */
    override fun loadWebView(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphWebView(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showWebView(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // WEB_VIEW-tagged errors return here on retry.
                handleError(throwable as? RetrofitException, bundle, CardType.WEB_VIEW.type)
            }))
    }

    /**
     * Course listing card with filter and sort. The request is graphCourseListingCard, the view
     * call is showCourseListingCard, and the tag is COURSE_LISTING_FILTER_SORT_1.
     */
    override fun loadCourseListingFilterSort(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphCourseListingCard(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showCourseListingCard(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // That tag makes handleCardRetry call loadCourseListingFilterSort.
                handleError(throwable as? RetrofitException, bundle, CardType.COURSE_LISTING_FILTER_SORT_1.type)
            }))
    }

    /**
     * Listing card without filter or sort, fetched through graphListingWithoutFilter and shown
     * with showListingWithoutFilter.
     */
    override fun loadListingWithoutFilter(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphListingWithoutFilter(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showListingWithoutFilter(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // LISTING_WITHOUT_FILTER_SORT routes retries back to this method.
                handleError(throwable as? RetrofitException, bundle, CardType.LISTING_WITHOUT_FILTER_SORT.type)
            }))}

    /**
     * The BANNER_CAROUSEL card is fetched with graphContentCarousel and shown with
     * showContentCarousel.
     */
    override fun loadBannerCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphContentCarousel(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showContentCarousel(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // BANNER_CAROUSEL retries come back through loadBannerCarousel, not through any
                // content-carousel method.
                handleError(throwable as? RetrofitException, bundle, CardType.BANNER_CAROUSEL.type)
            }))
    }

    /**
     * Inline video card, loaded through graphInlineVideo and shown with showInlineVideo.
     */
    override fun loadInlineVideo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            mvpView.showError(position); return
        }
        compositeDisposable.add(dataManager.graphInlineVideo(buildQueryBody(query), cacheKey)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.uiScheduler)
            .subscribe({ response ->
                if (!isViewAttached) return@subscribe
                mvpView.onLoadingFinished()
                response.data?.let {
                    mvpView.showInlineVideo(it, position, response.newPosition)
                } ?: run {
                    mvpView.showError(position)
                }
            }, { throwable ->
                if (!isViewAttached) return@subscribe
                mvpView.showError(position)
                mvpView.onLoadingFinished()
                val bundle = Bundle().apply {
                    putString(QUERY_BUNDLE_KEY, query)
                    putString(CACHE_KEY_BUNDLE_KEY, cacheKey)
                    putInt(POSITION_BUNDLE_KEY, position)
                }
                // The JW_INLINE_LIST tag routes retries to loadInlineVideo.
                handleError(throwable as? RetrofitException, bundle, CardType.JW_INLINE_LIST.type)
            }))
    }

    /**
     * Builds the variables sent with every request. The access token is always included; the
     * student id, converted to a string, is added only when isStudentUser() is true. For example,
     * a student whose id is 42 gets a token entry plus "studentId": "42", while any other user
     * gets only the token.
     */
    fun buildVariables(): JsonObject {
        val variables = JsonObject().apply {
            addProperty("token", dataManager.getAccessToken())
        }
        if (isStudentUser()) {
            variables.addProperty("studentId",dataManager.getStudentId().toString())}
        return variables
    }

    // Wraps a GraphQL query string together with the auth variables
    fun buildQueryBody(query: String): JsonObject {
        // The finished body has the form {"query": query, "variables": {...}}. The query is stored
        // as the raw string it arrives as, so callers pass the full query text.
        val body = JsonObject().apply {
            addProperty("query", query)
        }
        // This print runs before the variables are attached, so the logged body holds the query
        // but not the token.
        println(" --  11 query getting hit $body")

        // Variables are rebuilt on each call, so a changed token or student id applies from the
        // next request on.
        val variables = buildVariables()
        body.add("variables", variables)
        println(" --  11 final query getting hit")

        return body
    }

    /**
     * Re-runs the request described by a failure Bundle, choosing the loader by the type tag
     * passed to handleError. A null type or bundle does nothing, and so does a tag that matches no
     * branch, including any SafetyNet request.
     */
    override fun handleCardRetry(bundle: Bundle?, type: String?) {
        if (type == null) return
        if (null == bundle) return
        // A missing key reads as a null string or a position of 0, the Bundle defaults. The called
        // card loader then turns a null query or cache key into showError at that position.
        val query = bundle.getString(QUERY_BUNDLE_KEY)
        val position = bundle.getInt(POSITION_BUNDLE_KEY)
        val cacheKey = bundle.getString(CACHE_KEY_BUNDLE_KEY)

        // The home branch is tested first. It ignores query, position and cacheKey and reads only
        // FETCH_HOME_QUERY, defaulting to an empty string.
        if(type == FETCH_HOME_CARDS_API) {
            val fetchCardsQuery = bundle.getString(FETCH_HOME_QUERY, "")
            loadHomeCards(fetchCardsQuery)
        } else if (type == CardType.TEXT_LIST.type) {
            loadTextList(query, position, cacheKey)
        } else if (type == CardType.STAGGERED_TEXT.type) {
            loadStaggeredText(query, position, cacheKey)
        } else if (type == CardType.INFO_1.type) {
            loadInfo(query, position, cacheKey)
        } else if (type == CardType.FEEDBACK_CONTENT_RATING.type) {
            loadFeedbackContentRating(query, position, cacheKey)
        } else if (type == CardType.FEEDBACK_STAR.type) {
            loadFeedbackStar(query, position, cacheKey)
        } else if (type == CardType.COURSE_LISTING_FILTER_SORT_1.type) {
            loadCourseListingFilterSort(query, position, cacheKey)
        } else if (type == CardType.CONTINUE.type) {
            loadContinue(query, position, cacheKey)
        } else if (type == CardType.FIXED.type) {
            loadFixed(query, position, cacheKey)
        } else if (type == CardType.SHARE.type) {
            loadShare(query, position, cacheKey)
        } else if (type == CardType.FOCUS_CONTENT.type) {
            loadFocusContent(query, position, cacheKey)
        } else if (type == CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type) {
            loadCourseImageDescription(query, position, cacheKey)
        } else if (type == CardType.LISTING_WITHOUT_FILTER_SORT.type) {
            // Each branch must call the loader that wrote the tag. If a new card loader is added
            // without a branch here, its failures cannot be retried through this method.
            loadListingWithoutFilter(query, position, cacheKey)
        } else if (type == CardType.CAROUSEL_CARDS_WITH_TEXT_3.type) {
            // Both carousel-with-text tags send the same request; the tag only decides which
            // loader, and therefore which tag, a further failure carries.
            loadCarouselCardsWithText3(query, position, cacheKey)
        } else if (type == CardType.CAROUSEL_CARDS_WITH_TEXT_1.type) {
            loadCarouselCardsWithText1(query, position, cacheKey)
        } else if (type == CardType.PAYMENT_CAROUSEL_CARDS.type) {
            loadPaymentCarousel(query, position, cacheKey)
        } else if (type == CardType.EMPTY_RESOURCE.type) {
            loadEmptyResource(query, position, cacheKey)
        } else if (type == CardType.STATS.type) {
            loadStats(query, position, cacheKey)
        } else if (type == CardType.ACTION_CAROUSEL.type) {
            loadActionCarousel(query, position, cacheKey)
        } else if (type == CardType.CAROUSEL_EVENTS.type) {
            loadCarouselEvents(query, position, cacheKey)
        } else if (type == CardType.BANNER_CAROUSEL.type) {
            loadBannerCarousel(query, position, cacheKey)
        } else if (type == CardType.WEB_VIEW.type) {
            loadWebView(query, position, cacheKey)
        } else if (type == CardType.EZ_CREDIT.type) {
            loadEzCredit(query, position, cacheKey)
        } else if (type == CardType.ONBOARDING_PROGESS.type) {
            loadOnboarding(query, position, cacheKey)
        } else if (type == CardType.SHARE_APP_NEW.type) {
            loadShareAppNew(query, position, cacheKey)
        } else if (type == CardType.GAMES_LISTING.type) {
            loadGames(query, position, cacheKey)
        } else if (type == CardType.SIMPLE_CTA_HEADING.type) {
            loadSimpleCtaHeading(query, position, cacheKey)
        } else if (type == CardType.LISTING_VIDEOS.type) {
            // LISTING_VIDEOS is retried through loadListingVideos, whose request goes to
            // graphKycVideo.
            loadListingVideos(query, position, cacheKey)
        } else if (type == CardType.COURSE_IMAGE_CAROUSEL_NEW.type) {
            loadCourseImageCarousel(query, position, cacheKey)
        } else if (type == CardType.STATS_TILES_CARD.type) {
            loadStatsTiles(query, position, cacheKey)
        } else if (type == CardType.LIVE.type) {
            loadLiveClasses(query, position, cacheKey)
        } else if (type == CardType.UPCOMING_LIVE_CLASSES.type) {
            loadLiveClassesNew(query, position, cacheKey)
        } else if (type == CardType.JW_INLINE_LIST.type) {
            loadInlineVideo(query, position, cacheKey)
        }
    }

    /**
     * The three Bundle keys must stay distinct, because every card's failure Bundle holds all
     * three at once.
     */
    companion object {
        const val QUERY_BUNDLE_KEY = "QUERY"
        const val CACHE_KEY_BUNDLE_KEY = "CACHE_KEY"
        const val POSITION_BUNDLE_KEY = "POSITION"
        const val FETCH_HOME_QUERY = "FETCH_HOME_QUERY"
        /**
         * Used as the type argument to handleError, not as a Bundle key. handleCardRetry tests it
         * before any CardType tag.
         */
        const val FETCH_HOME_CARDS_API = "FETCH_HOME_CARDS_API"
    }
}
