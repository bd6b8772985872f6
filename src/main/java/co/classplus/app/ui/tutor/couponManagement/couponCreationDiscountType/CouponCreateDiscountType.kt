/*
 * Creates a public percentage coupon for all courses from a single text field holding "CODE
 * PERCENT DAYS". The check action passes the code to validateCoupon, and the presenter's answer
 * arrives in showCouponData. The save action checks the three parts, stores them in pending and
 * asks validateCouponAmount about the percentage. showCouponValidity goes on only when pending is
 * set, so a save must come before it. It then builds the start and end times, sends the
 * createCoupon mutation and opens CouponDetails on success.
 */
package co.classplus.app.ui.tutor.couponManagement.couponCreationDiscountType

import android.content.Intent
import android.os.Bundle
import app.coupon.validate.CouponValidatePresenter
import app.coupon.validate.CouponValidateView
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar

/**
 * A tutor creates a percentage coupon for all courses: the field holds "CODE PERCENT DAYS"
 * (e.g. "SAVE20 20 30"). The percentage is validated, the dates checked, then the coupon is made.
 */
class CouponCreateDiscountType : StoreScreen(), CouponValidateView {
    lateinit var presenter: CouponValidatePresenter<CouponValidateView>
    /**
     * Null until a save passes the format check, so a validity answer that arrives without a save
     * does nothing.
     */
    private var pending: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = CouponValidatePresenter(dataManager, schedulers, disposables())
        presenter.attachView(this)
        input.visibility = android.view.View.VISIBLE
        // split(" ") breaks on single spaces, so "SAVE20  20 30" with a double space gives four
        // parts and the save is refused. The check action uses only the first part.
        action(1, R.string.store_check) { inputOrNull()?.let { presenter.validateCoupon(it.split(" ")[0]) } }
        action(2, R.string.store_save) { inputOrNull()?.split(" ")?.let { create(it) } }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun create(parts: List<String>) {
        // "SAVE20 20 30" passes this check; "SAVE20 20%" fails because it has two parts and a
        // non-number, and a toast is shown.
        if (parts.size != 3 || parts[1].toIntOrNull() == null || parts[2].toIntOrNull() == null) {
            showToast(getString(R.string.store_empty_field))
            return
        }
        pending = parts
        presenter.validateCouponAmount(parts[1].toInt())
    }

    override fun showCouponData(response: CouponBaseModel?) {
        val coupon = response?.data?.getAsJsonObject("coupon") ?: return
        info.text = coupon.get("code").asString + ": " + coupon.get("amount").asString + "% · " + coupon.get("name").asString
    }

    /** The percentage is valid: the dates are checked, then the coupon is created. */
    override fun showCouponValidity(valid: Boolean?) {
        val parts = pending ?: return
        if (valid != true) return showToast(getString(R.string.something_went_wrong))
        // The start is now and the end is DAYS later, so 30 gives an end thirty days from now.
        val start = Calendar.getInstance()
        val end = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, parts[2].toInt()) }
        val hour = start.get(Calendar.HOUR_OF_DAY)
        // One minute past now, so at 10:15 this gives 10:16. At 10:59 it gives 60, which a lenient
        // Calendar rolls over to 11:00 when set on end.
        val minute = start.get(Calendar.MINUTE) + 1
        // If the presenter's two time checks reject the end, the end-before-start message is shown
        // and nothing is created.
        if (presenter.isBeforeNow(end, hour, minute) || presenter.isBeforeStartTime(end, start, hour, minute)) {
            return showToast(getString(R.string.store_end_before_start))
        }
        // The end takes the same hour and minute passed to the checks. The start keeps the exact
        // current time.
        end.set(Calendar.HOUR_OF_DAY, hour)
        end.set(Calendar.MINUTE, minute)
        val coupon = JsonObject().apply {
            addProperty("code", parts[0])
            addProperty("name", parts[0])
            addProperty("amount", parts[1].toInt())
            addProperty("discountType", "PERCENTAGE")
            addProperty("couponType", "PUBLIC")
            addProperty("maxAmount", 0)
            addProperty("totalLimit", -1)
            addProperty("userLimit", 1)
            addProperty("startDateTime", start.timeInMillis)
            addProperty("endDateTime", end.timeInMillis)
            add("courseIds", JsonArray())
            addProperty("isApplicableToAllCourses", 1)
        }
        val body = JsonObject().apply {
            addProperty("query", CREATE_COUPON)
            add("variables", JsonObject().apply {
                addProperty("token", dataManager.accessToken)
                add("coupon", coupon)
            })
        }
        // The request is kept in the presenter's compositeDisposable, alongside the presenter's
        // own calls.
        presenter.compositeDisposable.add(dataManager.graphCouponBase(body)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({
                // Only the first GraphQL error is shown. On success the code is uppercased for the
                // details screen, so "save20" becomes "SAVE20".
                val error = it.errors?.firstOrNull()?.message
                if (error != null) showToast(error)
                else startActivity(Intent(this, CouponDetails::class.java).putExtra(CouponDetails.PARAM_COUPON_CODE, parts[0].uppercase()))
            }, { showToast(getString(R.string.something_went_wrong)) }))
    }

    companion object {
        /**
         * The mutation takes the token and the coupon as variables and asks for the new coupon's
         * id and code.
         */
        const val CREATE_COUPON = "mutation(\$token: String!, \$coupon: CouponInput!) {\n" +
            "  mutationWithAuth(token: \$token) { create { createCoupon(coupon: \$coupon) { id code } } }\n}"
    }
}
