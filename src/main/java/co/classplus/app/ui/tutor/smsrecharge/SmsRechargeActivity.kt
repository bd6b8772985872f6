/*
 * Chooses SMS or live-stream mode from the "live" extra and asks RechargePresenter for the
 * matching balance and plans. They come back through the RechargeView callbacks, and both kinds go
 * through showPlans. Tapping a plan starts PaymentGateway checkout, and a payment id leads to the
 * matching presenter recharge call. Its success callback toasts and reloads. The presenter is
 * attached in onCreate before the first load and detached in onDestroy.
 */
package co.classplus.app.ui.tutor.smsrecharge

import android.os.Bundle
import app.recharge.presenter.RechargePresenter
import app.recharge.presenter.RechargeView
import co.classplus.app.data.model.liveClasses.LiveStreamResponseModel
import co.classplus.app.data.model.sms.SmsDetailsModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import co.sansa.opszl.payment.PaymentGateway
import com.google.gson.JsonObject

/** SMS credits (or live-stream credits, with extra "live"): the balance and the plans; a plan is paid through the gateway, then recorded. */
class SmsRechargeActivity : StoreScreen(), RechargeView {
    lateinit var presenter: RechargePresenter<RechargeView>
    /**
     * A getter, so the extra is read on every use; a missing extra means SMS mode.
     */
    private val live get() = intent.getBooleanExtra("live", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RechargePresenter(dataManager, schedulers, disposables())
        presenter.attachView(this)
        load()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun load() = if (live) presenter.fetchLiveStreamData() else presenter.fetchSmsDetails()

    private fun showPlans(balance: String, plans: Iterable<JsonObject>, units: String) {
        info.text = balance
        list.removeAllViews()
        plans.forEach { plan ->
            val count = plan.get(units).asLong
            val amount = plan.get("amount").asLong
            row("$count $units · ₹$amount") {
                PaymentGateway.checkout(units, amount) { paymentId, reason ->
                    when {
                        // A null payment id means no payment was made; the gateway's reason is
                        // shown, or a default message when it gives none.
                        paymentId == null -> showToast(reason ?: getString(R.string.store_payment_not_completed))
                        live -> presenter.rechargeLive(paymentId, amount, count)
                        else -> presenter.rechargeSms(paymentId, amount, count)
                    }
                }
            }
        }
    }

    override fun showLiveStreamData(response: LiveStreamResponseModel) =
        showPlans(response.data.get("credits").asString + " credits", response.data.getAsJsonArray("plans").map { it.asJsonObject }, "credits")

    override fun showSmsDetails(data: SmsDetailsModel.SmsDetailsData) = showPlans(data.smsCount.toString() + " SMS", data.plans, "sms")

    override fun showLiveRechargeSuccess() {
        showToast(getString(R.string.store_recharged))
        load()
    }

    /**
     * Both recharge kinds end the same way: a toast, then a reload of the balance and plans for
     * the current mode.
     */
    override fun showSmsRechargeSuccess() = showLiveRechargeSuccess()
}
