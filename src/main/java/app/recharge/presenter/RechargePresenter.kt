/*
 * Drives the recharge screen: it fetches SMS details and live-stream data and submits SMS or live
 * recharges built from a payment id, amount and credit count. Each call shows loading, runs the
 * request on the io scheduler, handles the result on the ui scheduler and adds its subscription to
 * compositeDisposable. Every result handler returns early if the view is detached, otherwise ends
 * loading and either shows data or passes the error to handleError with a tag and, for recharges,
 * a bundle of arguments. onRetry maps that tag back to the same call.
 */
package app.recharge.presenter

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.liveClasses.LiveStreamResponseModel
import co.classplus.app.data.model.sms.SmsDetailsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RechargePresenter<V : RechargeView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RechargeContract<V> {

    /**
     * The API_ tags name which request failed, and the PARAM_ keys name the bundle entries. The
     * error handlers write these keys and onRetry reads them back, so both sides must use the same
     * keys.
     */
    companion object {
        const val API_RECHARGE_LIVE = "API_RECHARGE_LIVE"
        const val API_GET_SMS_DATA = "API_GET_SMS_DATA"
        const val API_GET_LIVE_DATA = "API_GET_LIVE_DATA"
        const val API_RECHARGE_SMS = "API_RECHARGE_SMS"
        const val PARAM_PAYMENT_ID = "PARAM_PAYMENT_ID"
        const val PARAM_AMOUNT = "PARAM_AMOUNT"
        const val PARAM_SMS_UNITS = "PARAM_SMS_UNITS"
    }

    /**
     * The three arguments are also captured for the error handler, so a retry resends exactly the
     * same payment id, amount and credit count.
     */
    override fun rechargeSms(paymentId : String, amount: Long, smsCredits: Long) {
        view.onLoadingStarted()
        compositeDisposable.add(
            dataManager.addOrgSmsRecharge(dataManager.accessToken, buildSmsRechargeRequest(paymentId, amount, smsCredits))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ smsRechargeResponse ->
                    onSmsRechargeSuccess(smsRechargeResponse)
                },
                    { rechargeLiveError -> onSmsRechargeError(paymentId, amount, smsCredits, rechargeLiveError) }
                )
        )
    }

    /**
     * This fetch takes no arguments, so its error carries a null bundle and its retry needs none.
     */
    override fun fetchLiveStreamData() {
        view.onLoadingStarted()
        compositeDisposable.add(dataManager.getLiveRecharge(dataManager.accessToken).subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { liveStreamData -> onLiveStreamSuccess(liveStreamData) },
                { liveStreamError -> onLiveStreamError(liveStreamError) })
        )
    }

    override fun fetchSmsDetails() {
        view.onLoadingStarted()
        compositeDisposable.add(dataManager.getSmsDetails(dataManager.accessToken)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { data -> onSmsDetailsSuccess(data) },
                { throwable -> onSmsDetailsError(throwable) })
        )
    }

    override fun rechargeLive(paymentId : String, amount: Long, smsCredits: Long) {
        view.onLoadingStarted()
        compositeDisposable.add(
            dataManager.liveVideoRecharge(dataManager.accessToken, buildLiveRechargeRequest(paymentId, amount, smsCredits))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ rechargeLiveResponse ->
                    onLiveRechargeSuccess(rechargeLiveResponse)
                },
                    { rechargeLiveError -> onLiveRechargeError(paymentId, amount, smsCredits, rechargeLiveError) }
                )
        )
    }

    /**
     * A tag not listed here does nothing. Both recharge tags require a non-null bundle that holds
     * a payment id, otherwise the !! throws. A missing amount or credit count reads as 0, because
     * Bundle.getLong defaults to 0.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when(tag) {
            API_GET_SMS_DATA -> fetchSmsDetails()
            API_GET_LIVE_DATA -> fetchLiveStreamData()
            API_RECHARGE_LIVE -> {
                bundle!!.let {
                    val paymentId = it.getString(PARAM_PAYMENT_ID)!!
                    val amount = it.getLong(PARAM_AMOUNT)
                    val smsCredits = it.getLong(PARAM_SMS_UNITS)
                    rechargeLive(paymentId, amount, smsCredits)
                }
            }
            API_RECHARGE_SMS -> {
                bundle!!.let {
                    val paymentId = it.getString(PARAM_PAYMENT_ID)!!
                    val amount = it.getLong(PARAM_AMOUNT)
                    val smsCredits = it.getLong(PARAM_SMS_UNITS)
                    rechargeSms(paymentId, amount, smsCredits)
                }
            }
        }
    }

    private fun onLiveStreamSuccess(liveStreamResponse: LiveStreamResponseModel) {
        // The response can arrive after the view has detached, so the view is touched only while
        // it is attached.
        if (!isViewAttached()) return

        view.onLoadingFinished()
        view.showLiveStreamData(liveStreamResponse)
    }

    private fun onLiveStreamError(liveStreamError: Throwable) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        // Errors that are not a RetrofitException reach handleError as null.
        handleError(liveStreamError as? RetrofitException, null, API_GET_LIVE_DATA)
    }

    private fun onSmsDetailsSuccess(smsDetailsModel: SmsDetailsModel) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        view.showSmsDetails(smsDetailsModel.smsDetailsData)
    }

    private fun onSmsDetailsError(smsDetailsError: Throwable) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        handleError(smsDetailsError as? RetrofitException, null, API_GET_SMS_DATA)
    }

    private fun onLiveRechargeSuccess(rechargeLiveResponse: BaseResponseModel) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        view.showLiveRechargeSuccess()
    }

    /**
     * The live credit count is stored under PARAM_SMS_UNITS, the same key onRetry reads for the
     * live tag.
     */
    private fun onLiveRechargeError(paymentId: String, amount: Long, creditsPurchased: Long, rechargeLiveError: Throwable) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        val bundle = Bundle().apply {
            putString(PARAM_PAYMENT_ID, paymentId)
            putLong(PARAM_AMOUNT, amount)
            putLong(PARAM_SMS_UNITS, creditsPurchased)
        }
        handleError(rechargeLiveError as? RetrofitException, bundle, API_RECHARGE_LIVE)
    }

    private fun onSmsRechargeSuccess(rechargeSmsResponse: BaseResponseModel) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        view.showSmsRechargeSuccess()
    }

    private fun onSmsRechargeError(paymentId: String, amount: Long, creditsPurchased: Long, rechargeSmsError: Throwable) {
        if (!isViewAttached()) return

        view.onLoadingFinished()
        val bundle = Bundle().apply {
            putString(PARAM_PAYMENT_ID, paymentId)
            putLong(PARAM_AMOUNT, amount)
            putLong(PARAM_SMS_UNITS, creditsPurchased)
        }
        handleError(rechargeSmsError as? RetrofitException,bundle,API_RECHARGE_SMS)
    }

    /**
     * For example, ("p1", 500, 10) gives {"paymentId":"p1","totalAmount":500,"credits":10}, with
     * both numbers added as JSON numbers.
     */
    fun buildLiveRechargeRequest(paymentId:String,amount: Long, creditsPurchased: Long) : JsonObject {
        val jsonObject = JsonObject()
        with(jsonObject){
            addProperty("paymentId",paymentId)
            addProperty("totalAmount",amount)
            addProperty("credits",creditsPurchased)
        }
        return jsonObject
    }


    /**
     * Same shape as the live request, except that the count goes under "rechargedSMS" instead of
     * "credits".
     */
    fun buildSmsRechargeRequest(paymentId: String, amount: Long, smstoRecharge :Long): JsonObject{
        val jsonObject = JsonObject()
        with(jsonObject){
            addProperty("paymentId",paymentId)
            addProperty("totalAmount",amount)
            addProperty("rechargedSMS",smstoRecharge)
        }
        return jsonObject
    }
}
