/*
 * Checks a coupon code by sending a GraphQL-style query, carrying the access token and the code,
 * to graphCouponStatus, then passes the result to the view. If the response carries errors, the
 * first error's message is shown as a toast. Otherwise a non-null response is shown as the coupon,
 * and a null response or a failed call shows the error for the code.
 */
package app.ui.coupon.apply

import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponPresenter<V : CouponView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponMvpPresenter<V> {


    override fun applyCoupon(code: String) {

        val requestData = buildCouponRequest(code)
        compositeDisposable.add(dataManager.graphCouponStatus(requestData)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({

                var codeFound = false

                // codeFound only records that the error toast was shown, and it stays false when
                // no view is attached.
                it?.errors?.let { errors ->

                    mvpView?.let { view ->
                        view.showToast(errors[0].message)
                        codeFound = true
                    }

                }

                if (!codeFound) {
                    if (it != null)
                        mvpView.showCoupon(it)
                    else
                        mvpView.showError(code)
                }
            }, {
                        mvpView.showError(code)
                    }) )
    }

    /**
     * Asks for the coupon's id under the authenticated user. The trailing mapper section turns a
     * missing coupon into an empty coupon list.
     */
    var couponQuery =
        "query(\$token : String! ,\$code : String!){\n  withAuth(token:\$token){\n    user{\n      coupon(code:\$code)\n      {\n        id\n      }\n    }\n  }\n}\nmapper<safejs-\n       if(!data.withAuth.user.coupon){\n       return {data:{coupon:[]}} }\n      return {data: {coupon: data.withAuth.user.coupon}} -js>"

    fun buildCouponRequest(code: String): JsonObject {

        val jsonObject = JsonObject()

        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        variables.addProperty("code", code)

        jsonObject.add("variables", variables)
        jsonObject.addProperty("query", couponQuery)

        return jsonObject
    }

}
