package app.live.room.view

import co.classplus.app.data.model.studentprofile.TabsResponseModel
import io.reactivex.Observable

/** The participants tab's presenter: a participant's profile tabs (their name and photo). */
interface StudentPresenter<V> {
    /**
     * The request is handed back unsubscribed; the caller subscribes and picks the threads.
     */
    fun fetchStudentTabs(studentId: Int): Observable<TabsResponseModel>
}
