package talberix.ui

import androidx.lifecycle.LifecycleOwner
import app.data.DataManager
import app.deeplink.ErrorLogger
import app.deeplink.rx.SchedulerProvider
import app.ui.fragment.SessionViewModel
import app.ui.fragment.SessionViewModel.Companion.Action
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import permission.model.Permission

/**
 * The fee payments tab: a user's instalments (due, upcoming, paid) with the organisation's tax,
 * reminders, and paying through an EzCred instalment lead. A tutor sees a student's fees (the
 * student view); a student or parent sees their own. The fee settings and the lead are the
 * session's ([SessionViewModel.loadFeeSettings], [SessionViewModel.createInstalmentLead]).
 */
class PaymentsPresenter<V : PaymentsView>(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable,
    private val session: SessionViewModel) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    /**
     * Null until the session reports FeeSettingsLoaded. Until then payments count as disabled and
     * the default tax is 0.
     */
    private var feeSettings: FeeSettingsModel.FeeSettings? = null

    /** The session's answers: the fee settings kept here, the lead's link opened by the view (onLeadCreated), messages. */
    override fun attachView(view: V) {
        super.attachView(view)
        // The view must be a LifecycleOwner, or this cast throws. The observer stops with the
        // view's lifecycle.
        session.actionLiveData.observe(view as LifecycleOwner) { action ->
            if (!isViewAttached) return@observe
            when (action) {
                is Action.FeeSettingsLoaded -> feeSettings = action.feeSettings.feeSettings
                is Action.LeadCreated -> mvpView.onLeadCreated(action.leadResponse)
                is Action.ShowMessage -> mvpView.showMessage(action.message)
                else -> {}
            }
        }
    }

    /**
     * A tutor is looking at a student's fees, so the student view is the tutor's view.
     */
    fun isStudentView(): Boolean = isTutor
    /**
     * Tutors may reach fees unless the cached type is "faculty".
     */
    fun canAccessFees(): Boolean = isTutor && dataManager.cachedStringL != "faculty"
    fun isProUser(): Boolean = dataManager.cachedStringL == "premium"
    fun isPaymentsEnabled(): Boolean = feeSettings != null
    /**
     * 0 while the fee settings are not loaded.
     */
    fun getDefaultTaxValue(): Number = feeSettings?.tax ?: 0f
    fun getSenderType(): Int? = null
    fun getStoragePermissions(permission: String): Array<Permission> = ErrorLogger.getPermissionEnums(permission)

    fun fetchPayments(userId: Int, tabCategory: Int) {
        view.showRefreshing()
        // The fee settings are requested with every fetch. They arrive through the actionLiveData
        // observer, not through this call.
        session.loadFeeSettings(-1)
        compositeDisposable.add(dataManager.getUserPayments(dataManager.cachedStringQ, userId, tabCategory)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                // A response after detach is dropped, so the refresh indicator is left as it was.
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                val data = it.data?.responseData
                val instalments = data?.instalmentData
                // && binds tighter than ||: the empty state shows when there is no instalment data
                // or all three lists are null or empty. One non-empty list is enough to show the
                // payments.
                if (instalments == null || instalments.dueInstalments.isNullOrEmpty() && instalments.upcomingInstalments.isNullOrEmpty() && instalments.paidInstalments.isNullOrEmpty()) view.showEmptyState()
                else view.showPayments(data)
            }, {
                if (!isViewAttached) return@subscribe
                view.hideRefreshing()
                // An error that is not a RetrofitException is passed on as null.
                handleApiError(it as? RetrofitException, null, "API_PAYMENTS")
            }))
    }

    fun sendReminder(userFeeId: Int, transactionId: Int, senderType: Int?) {
        compositeDisposable.add(dataManager.getFeeReminder(dataManager.cachedStringQ, userFeeId, transactionId, senderType)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ if (isViewAttached) view.showToast(it.message) }, { if (isViewAttached) handleApiError(it as? RetrofitException, null, "API_REMINDER") }))
    }

    /** An EzCred instalment lead for this instalment; its link opens (BasePermissionFragment.onLeadCreated). */
    fun payWithEzCred(transactionId: Int) = session.createInstalmentLead(transactionId)
}
