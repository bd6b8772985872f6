package co.classplus.app.ui.base

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** The home screens' presenter for the deeplinks that act on the home screen itself: EXECUTE_QUERY and CREATE_LEAD. */
class HomeDeeplinkPresenter(private val activity: BaseActivity) {
    fun executeQuery(deeplinkModel: DeeplinkModel?) {
    }

    fun createLead(id: Int?) {
    }
}
