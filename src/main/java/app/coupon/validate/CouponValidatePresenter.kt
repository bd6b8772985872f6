/*
 * Checks coupons for the coupon screens. It loads one coupon's settings by code, asks the server
 * whether a discount amount is valid, and compares picked dates and times with a start time or
 * with the present. Both network calls build their JSON body with a matching build method, run on
 * the io scheduler, deliver on the ui scheduler and are held in compositeDisposable. API errors
 * reach the view as the first error's message, and stream failures show the something_went_wrong
 * string.
 */
package app.coupon.validate

import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import javax.inject.Inject

class CouponValidatePresenter<V : CouponValidateView> @Inject constructor(dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CouponValidateMvpPresenter<V> {
    /**
     * Requests the coupon's dates, limits, type and flags under the signed-in user in one query.
     */
    var couponQuery:String = "query (\$token: String!, \$code: String!) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n" +
            "      coupon(code:\$code){\n" +
            "       id\n" +
            "       name\n" +
            "       code\n" +
            "       startDateTime\n" +
            "       endDateTime\n" +
            "       amount\n" +
            "       maxAmount\n" +
            "       couponType\n" +
            "       discountType\n" +
            "       creditMode\n" +
            "       isActive\n" +
            "       isLifetime\n" +
            "       isExpired\n" +
            "       isVisible\n" +
            "       totalLimit\n" +
            "       userLimit\n" +
            "       minimumCartValueAllowed\n" +
            "       isApplicableToAllCourses\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "data = data.withAuth.user ? data.withAuth.user : null ;\n" +
            "-js>"
    /**
     * Unlike validateCouponAmount, errors here appear as a toast, and showCouponData receives the
     * whole response.
     */
    override fun validateCoupon(code: String) {
        compositeDisposable.add(dataManager.graphCouponStatus(buildValidateRequest(code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response?.errors?.let { errors ->
                        mvpView?.showToast(errors[0].message)
                    } ?: mvpView.showCouponData(response)

                }, { throwable ->
                    mvpView?.showMessageResource(R.string.something_went_wrong)
                })
        )
    }

    /**
     * Takes year, month and day from dateCalendar and the given hour and minute, while seconds and
     * milliseconds keep the current instant's values. Returns true when that moment is before
     * startCalendar or equal to it in milliseconds. For example, day D at 10:30 against a start of
     * D at 10:45 gives true.
     */
    override fun isBeforeStartTime(dateCalendar: Calendar, startCalendar: Calendar, getHour: Int, getMinute: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, getHour)
        calendar.set(Calendar.MINUTE, getMinute)
        return ((calendar.time).before(startCalendar.time) || calendar.timeInMillis.equals(startCalendar.timeInMillis))
    }

    /**
     * Builds the same combined moment as isBeforeStartTime. Returns true only when that moment is
     * strictly earlier than a fresh reading of the current time.
     */
    override fun isBeforeNow(dateCalendar: Calendar, getHour: Int, getMinute: Int): Boolean {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))
        calendar.set(Calendar.HOUR_OF_DAY, getHour)
        calendar.set(Calendar.MINUTE, getMinute)
        return (calendar.time).before(Calendar.getInstance().time)
    }

    override fun validateCouponAmount(amount:Int) {

        // The view receives response.data.validityInfo.valid, which is null when any step of that
        // path is missing.
        compositeDisposable.add(dataManager.graphCardI(buildAmountRequest(amount))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                response?.errors?.let { errors ->
                    mvpView?.showMessage(errors[0].message)
                } ?: mvpView.showCouponValidity(response?.data?.validityInfo?.valid)

            }, { throwable ->
                mvpView?.showMessageResource(R.string.something_went_wrong)
            }))
    }


    fun buildValidateRequest(code: String?) :JsonObject{
        val outer = JsonObject()
        val inner = JsonObject()

        inner.addProperty("token", dataManager.cachedStringQ)
        inner.addProperty("code", code)

        outer.addProperty("query", couponQuery)
        outer.add("variables", inner)

        return outer
    }

    /**
     * The discount type is fixed to PERCENTAGE in the query text, so only the amount varies
     * between calls.
     */
    var amountQuery = "query(\$amount: Int!) {\n" +
            "  validator {\n" +
            "    couponAmount(amount:\$amount, discountType: PERCENTAGE)\n" +
            "  }\n" +
            "}\n"

    fun buildAmountRequest(amount:Int) :JsonObject{
        val outer = JsonObject()
        val inner = JsonObject()

        inner.addProperty("amount", amount)

        outer.addProperty("query", amountQuery)
        outer.add("variables", inner)

        return outer
    }


}
