/*
 * Presenter for notification templates. It fetches the recipients of a given type and the editable
 * form for a video template, each on the I/O scheduler, and hands results to the view on the UI
 * scheduler. Each call reports loading start and end around its request, and routes failures to
 * handleApiError under its own tag.
 */
package app.notification.template

import android.os.Bundle
import app.data.DataManager
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class NotificationTemplatePresenter<V : NotificationTemplateView>  @Inject constructor(dataManager: DataManager,
                                                                                     schedulerProvider: SchedulerProvider,
                                                                                     compositeDisposable: CompositeDisposable) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), NotificationTemplateContract<V> {

    /**
     * The type is passed back with the result, so the view knows which recipient group the model
     * belongs to.
     */
    override fun fetchRecipientDetails(type: String) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.getNotificationRecipients(dataManager.getAccessToken(), type)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    mvpView.showRecipients(it, type)
                }, {
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    // A null bundle is passed here, unlike the empty Bundle used by
                    // fetchEditTemplateForm.
                    handleApiError(it as? RetrofitException, null, "API_GET_RECIPIENTS_DETAILS")
                }))
    }

    /**
     * The nullable templateSubType and studentId are forwarded to the data manager as given,
     * including null.
     */
    override fun fetchEditTemplateForm(templateId: String, templateSubType: String?, studentId: String?) {
        mvpView.onLoadingStarted()
        compositeDisposable.add(dataManager.getVideoTemplateForm(dataManager.getAccessToken(), templateId, templateSubType, studentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    mvpView.onLoadingFinished()
                    // Only the nested videoTemplateFormModel reaches the view, and the view
                    // accepts it as nullable.
                    mvpView.showTemplateForm(it.videoTemplateFormModel)
                }, {
                    // Only the loading call is guarded here. handleApiError still runs when the
                    // view has detached, unlike in fetchRecipientDetails.
                    if (isViewAttached)
                        mvpView.onLoadingFinished()
                    handleApiError(it as? RetrofitException, Bundle(), "API_GET_EDIT_TEMPLATE_FORM")
                }))
    }
}
