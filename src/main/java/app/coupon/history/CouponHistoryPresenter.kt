/*
 * Fetches the edit history of one coupon over GraphQL and passes it to the view. loadHistory
 * builds a JSON body with buildHistoryRequest, runs the call on the io scheduler and delivers the
 * result on the ui scheduler. The subscription is held in compositeDisposable.
 */
package app.coupon.history

import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class CouponHistoryPresenter<V : CouponHistoryView> @Inject constructor(dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CouponHistoryMvpPresenter<V> {
    /**
     * Asks for each history entry's old and new value, key, editor and time, plus the coupon's
     * creation data and amount fields. The text after the query travels in the same string.
     */
    var historyQuery="query (\$token: String!,\$code:String!){\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n" +
            "      id\n" +
            "      coupon(code:\$code) {\n" +
            "        updateHistory {\n" +
            "          oldVal\n" +
            "          updatedBy {\n" +
            "            id\n" +
            "            name\n" +
            "          }\n" +
            "          updatedAt\n" +
            "          newVal\n" +
            "          key\n" +
            "        }\n" +
            "        createdAt\n" +
            "        createdBy {\n" +
            "          id\n" +
            "          name\n" +
            "        }\n" +
            "        amount\n" +
            "        discountType\n" +
            "        maxAmount\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "\n" +
            "mapper<safejs-\n" +
            "data = mapHistoryUI(data.withAuth.user.coupon, data.withAuth.user.id);\n" +
            "-js>\n"

    /**
     * A response carrying errors shows only the first error's message as a toast and skips
     * showHistory. Otherwise the whole response, possibly null, goes to the view.
     */
    override fun loadHistory(code:String?){
        compositeDisposable.add(dataManager.graphCouponHistory(buildHistoryRequest(code))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                response?.errors?.let { errors ->
                    mvpView?.showToast(errors[0].message)
                } ?: mvpView.showHistory(response)
              }, { throwable ->
                // load failures are ignored
            }))
    }

    /**
     * Produces {"query": historyQuery, "variables": {"token": cachedStringQ, "code": code}}, and
     * Gson stores a null code as a JSON null.
     */
    fun buildHistoryRequest(code: String?) :JsonObject{
        val outer = JsonObject()
        val inner = JsonObject()

        inner.addProperty("token", dataManager.cachedStringQ)
        inner.addProperty("code", code)

        outer.add("variables", inner)
        outer.addProperty("query", historyQuery)

        return outer
    }


}
