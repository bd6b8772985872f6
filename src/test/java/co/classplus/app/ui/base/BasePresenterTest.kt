/*
 * Exercises BasePresenter's error handling through a small presenter attached to a bare
 * BaseActivity. Both schedulers are trampolined, so each load, the token refresh and any retry all
 * finish inside the load call. The three cases are a 401 with a usable refresh token, a 401 whose
 * refresh fails, and a server that cannot be reached. Each outcome is read from the presenter's
 * call count, the stored access token, the latest toast and whether the host is finishing.
 */
package co.classplus.app.ui.base

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.BaseView
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.splash.KSplashActivity
import co.sansa.opszl.R
import co.sansa.opszl.TestApp
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A failed call through BasePresenter: token refresh and retry on a 401, session end, error message. */
@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {
    /**
     * The smallest BaseActivity there is, giving the presenter a view and the app's DataManager.
     */
    class Host : BaseActivity()

    /** A screen's presenter as the app's are written: it loads the user and retries the call its tag names. */
    class UserPresenter(dm: DataManager) : BasePresenter<BaseView>(dm, object : SchedulerProvider {
        /**
         * Trampoline runs the work on the calling thread, so subscribeOn and observeOn add no
         * thread hop and the tests can assert right after load returns.
         */
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
    }, CompositeDisposable()) {
        var calls = 0
        var name: String? = null

        fun load() {
            // Counted on every attempt, including the one retryFailedApi starts, so a count of 2
            // means exactly one retry happened.
            calls++
            compositeDisposable.add(dataManager.getUserDetails(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                .subscribe({ name = it.getAsJsonObject("data").getAsJsonObject("user").get("name").asString },
                    { handleError(RetrofitException.from(it), null, "API_USER") }))
        }

        // After a successful refresh, the base class calls back here with the tag passed to
        // handleError. Only API_USER is retried; any other tag is ignored.
        override fun retryFailedApi(bundle: Bundle?, tag: String?) {
            if (tag == "API_USER") load()
        }
    }

    /**
     * Declared first, so the config naming this server is saved before the host Activity and its
     * DataManager are built. JUnit makes a new instance for each test, so each test gets a new
     * server, host and presenter.
     */
    private val backend = TestApp.backend()
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()
    private val dm = host.dataManager
    private val presenter = UserPresenter(dm).apply { attachView(host) }

    @After
    fun stop() = backend.stop()

    @Test
    fun anExpiredTokenIsRefreshedAndTheCallRetried() {
        dm.setAccessToken("expired")
        dm.setRefreshToken(backend.store.issueRefreshToken(101))
        presenter.load()
        assertEquals("Asha Verma", presenter.name)
        // One failed call and one retry after the refresh.
        assertEquals(2, presenter.calls)
        assertNotEquals("expired", dm.getAccessToken())
    }

    @Test
    fun aFailedRefreshEndsTheSession() {
        dm.setAccessToken("expired")
        // A refresh token the server won't accept, so the refresh after the 401 fails and no retry
        // follows.
        dm.setRefreshToken("revoked")
        presenter.load()
        assertEquals(1, presenter.calls)
        assertNull(dm.getAccessToken())
        assertEquals(host.getString(R.string.base_session_expired), ShadowToast.getTextOfLatestToast())
        assertEquals(KSplashActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(host.isFinishing)
    }

    @Test
    fun aNetworkErrorShowsTheMessageAndKeepsTheSession() {
        dm.setAccessToken("token")
        // Stopping the server makes the call fail without any HTTP status, which is handled
        // differently from a 401.
        backend.stop()
        presenter.load()
        assertEquals(1, presenter.calls)
        assertEquals("token", dm.getAccessToken())
        assertEquals(host.getString(R.string.base_api_error), ShadowToast.getTextOfLatestToast())
        presenter.refreshAuthToken(null, "API_USER") // a refresh that can't reach the server
        assertEquals("token", dm.getAccessToken())
        // Unlike the failed-refresh case, an unreachable server neither clears the token nor
        // closes the screen.
        assertFalse(host.isFinishing)
    }
}
