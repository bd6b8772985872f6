package talberix.ui

import app.data.DataManager
import app.deeplink.ErrorLogger
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import permission.model.Permission

/**
 * The fee payments tab: a user's instalments (due, upcoming, paid) with the organisation's tax,
 * reminders, and paying through an EzCred instalment lead. A tutor sees a student's fees (the
 * student view); a student or parent sees their own.
 */
class PaymentsPresenter<V : PaymentsView>(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    private var feeSettings: FeeSettingsModel.FeeSettings? = null

    fun isStudentView(): Boolean = isTutor
    fun canAccessFees(): Boolean = isTutor && dataManager.cachedStringL != "faculty"
    fun isProUser(): Boolean = dataManager.cachedStringL == "premium"
    fun isPaymentsEnabled(): Boolean = feeSettings != null
    fun getDefaultTaxValue(): Number = feeSettings?.tax ?: 0f
    fun getSenderType(): Int? = null
    fun getStoragePermissions(permission: String): Array<Permission> = ErrorLogger.getPermissionEnums(permission)

    fun fetchPayments(userId: Int, tabCategory: Int) {
        view.showRefreshing()
        compositeDisposable.add(dataManager.getFeeSettings(dataManager.cachedStringQ, null)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ feeSettings = it.feeSettings }, {}))
        compositeDisposable.add(dataManager.getUserPayments(dataManager.cachedStringQ, userId, tabCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                val data = it.data?.responseData
                val instalments = data?.instalmentData
                if (instalments == null || instalments.dueInstalments.isNullOrEmpty() && instalments.upcomingInstalments.isNullOrEmpty() && instalments.paidInstalments.isNullOrEmpty()) view.showEmptyState()
                else view.showPayments(data)
            }, {
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                handleApiError(it as? RetrofitException, null, "API_PAYMENTS")
            }))
    }

    fun sendReminder(userFeeId: Int, transactionId: Int, senderType: Int?) {
        compositeDisposable.add(dataManager.getFeeReminder(dataManager.cachedStringQ, userFeeId, transactionId, senderType)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showToast(it.message) }, { if (isViewAttached) handleApiError(it as? RetrofitException, null, "API_REMINDER") }))
    }

    /** An EzCred instalment lead for this instalment; its link opens (BasePermissionFragment.onLeadCreated). */
    fun payWithEzCred(transactionId: Int) {
        val params = JsonObject().apply { addProperty("instalmentId", transactionId) }
        compositeDisposable.add(dataManager.createEzCredLead(dataManager.cachedStringQ, params)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.onLeadCreated(it) }, { if (isViewAttached) handleApiError(it as? RetrofitException, null, "API_EZCRED") }))
    }
}
