/*
 * Shows one coupon, by the code in PARAM_COUPON_CODE, together with its history. onCreate attaches
 * two presenters to this screen and adds a RecyclerView for the history adapter. It then asks one
 * presenter for the coupon and the other for its history; the answers arrive in showCouponData and
 * showHistory. onDestroy detaches both presenters.
 */
package co.classplus.app.ui.tutor.couponManagement.coupondetails

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.history.CouponHistoryAdapter
import app.coupon.history.CouponHistoryPresenter
import app.coupon.history.CouponHistoryView
import app.coupon.validate.CouponValidatePresenter
import app.coupon.validate.CouponValidateView
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel

/** A coupon (PARAM_COUPON_CODE): its details and the history of its changes and uses. */
class CouponDetails : StoreScreen(), CouponValidateView, CouponHistoryView {
    lateinit var details: CouponValidatePresenter<CouponValidateView>
    lateinit var history: CouponHistoryPresenter<CouponHistoryView>
    lateinit var adapter: CouponHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty code, which is still sent to both requests.
        val code = intent.getStringExtra(PARAM_COUPON_CODE).orEmpty()
        details = CouponValidatePresenter<CouponValidateView>(dataManager, schedulers, disposables()).also { it.attachView(this) }
        history = CouponHistoryPresenter<CouponHistoryView>(dataManager, schedulers, disposables()).also { it.attachView(this) }
        adapter = CouponHistoryAdapter(this)
        list.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CouponDetails)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's field is named explicitly.
            adapter = this@CouponDetails.adapter
        })
        details.validateCoupon(code)
        history.loadHistory(code)
    }

    override fun onDestroy() {
        details.detachView()
        history.detachView()
        super.onDestroy()
    }

    override fun showCouponData(response: CouponBaseModel?) {
        val coupon = response?.data?.getAsJsonObject("coupon") ?: return
        titleView.text = coupon.get("code").asString
        // A PERCENTAGE amount of 20 that has been redeemed three times reads "20% · Active · used
        // 3".
        info.text = coupon.get("amount").asString.let { if (coupon.get("discountType").asString == "PERCENTAGE") "$it%" else "₹$it" } + " · " + (if (coupon.get("isExpired").asInt == 1) "Expired" else "Active") +
            " · used " + coupon.get("redeemCount").asInt
    }

    /**
     * This screen only uses the coupon's details, so validity answers are ignored.
     */
    override fun showCouponValidity(valid: Boolean?) {}

    /**
     * A null response passes null on to the adapter.
     */
    override fun showHistory(response: CouponHistoryBaseModel?) = adapter.setHistoryList(response?.data)

    companion object {
        const val PARAM_COUPON_CODE = "PARAM_COUPON_CODE"
    }
}
