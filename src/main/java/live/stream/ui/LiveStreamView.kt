/*
 * Callbacks through which LiveStreamPresenter hands the screen a loaded page, a session's details,
 * a credits-exhausted message and a retry request; fresh says whether a page replaces the list.
 */
package live.stream.ui

import app.ui.fragment.BaseView
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage
import co.classplus.app.data.model.liveClasses.LiveClassInfoDataModel
import co.classplus.app.data.model.liveClasses.LiveClassListingResponse

interface LiveStreamView : BaseView {
    fun onListLoaded(response: LiveClassListingResponse, fresh: Boolean)
    fun onLiveInfoLoaded(response: LiveClassInfoDataModel, fresh: Boolean)
    fun showCreditsExhausted(message: CreditsExhaustedMessage)
    fun onRetryRequested()
}
