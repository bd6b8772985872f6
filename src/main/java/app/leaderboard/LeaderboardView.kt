/*
 * Callbacks the leaderboard presenter uses to give its screen a page of rows, with a flag for
 * starting over, and the batches to offer as filters.
 */
package app.leaderboard

import app.ui.fragment.BaseView
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.leaderboard.Leaderboard

/** What the leaderboard presenter tells its screen. */
interface LeaderboardView : BaseView {
    fun onLeaderboardLoaded(reset: Boolean, leaderboardList: ArrayList<Leaderboard>)
    fun onFilterBatchesLoaded(batchList: ArrayList<NameId>)
    fun onFilterStateChanged(hasBatches: Boolean)
    fun onPresenterDetached()
}
