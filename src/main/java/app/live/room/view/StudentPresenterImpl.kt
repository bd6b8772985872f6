/*
 * Gives the participants tab a participant's profile tabs from the data manager, and attaches that
 * tab as its view when the tab injects itself.
 */
package app.live.room.view

import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.BaseFragmentInjector
import co.classplus.app.data.model.studentprofile.TabsResponseModel
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Fetches a participant's profile tabs for the participants tab, attached to it as it injects. */
class StudentPresenterImpl(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<RoomFragment>(dataManager, schedulerProvider, compositeDisposable), StudentPresenter<RoomFragment>, BaseFragmentInjector {

    /**
     * Returns the request unsubscribed and without schedulers, so the caller chooses the threads
     * and owns the subscription.
     */
    override fun fetchStudentTabs(studentId: Int): Observable<TabsResponseModel> =
        dataManager.getProfileTabs(dataManager.accessToken, studentId)

    /**
     * Injection is the step that makes the fragment this presenter's view.
     */
    override fun inject(fragment: RoomFragment) = attachView(fragment)
}
