package co.classplus.app.ui.base

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/**
 * The home screens' presenter for the deeplinks that act on the home screen itself: EXECUTE_QUERY
 * (a server query, run by the home's LaunchViewModel) and CREATE_LEAD (an instalment lead).
 */
class HomeDeeplinkPresenter(private val home: HomeShellActivity) {
    /**
     * The deeplink is handed over as it is, possibly null.
     */
    fun executeQuery(deeplinkModel: DeeplinkModel?) = home.viewModel.handleDeeplink(deeplinkModel)

    /** The session's lead; the home observes it, and BaseActivity.onLeadCreated opens the link. */
    fun createLead(instalmentId: Int?) = home.viewModel.getBaseNavigator().createInstalmentLead(instalmentId)
}
