package app.ui.course.overview

import android.content.Context

/** What the store tabs screen asks of its presenter. */
interface TabsPresenter<V : StoreTabsView> {
    fun fetchTabs()
    /**
     * context may be null.
     */
    fun fetchSurveyHash(context: Context?)
}
