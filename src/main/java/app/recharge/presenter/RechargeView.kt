/*
 * Screen callbacks that RechargePresenter calls to show fetched live-stream and SMS data and to
 * confirm a completed recharge, in addition to the permission callbacks.
 */
package app.recharge.presenter

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.liveClasses.LiveStreamResponseModel
import co.classplus.app.data.model.sms.SmsDetailsModel

interface RechargeView : PermissionCallbacks {
    fun showLiveStreamData(response: LiveStreamResponseModel)
    fun showSmsDetails(data: SmsDetailsModel.SmsDetailsData)
    fun showLiveRechargeSuccess()
    fun showSmsRechargeSuccess()
}
