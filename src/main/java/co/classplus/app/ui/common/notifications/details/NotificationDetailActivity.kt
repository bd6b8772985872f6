/*
 * Shows one notification, passed serialized in the intent, and deletes it through
 * NotificationDeletePresenter. Both outcomes, deleted or already deleted, show their own toast,
 * report RESULT_OK to the caller and close the screen.
 */
package co.classplus.app.ui.common.notifications.details

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.notification.delete.NotificationDeletePresenter
import app.notification.delete.NotificationDeleteView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/** A sent or scheduled notification, opened from the notification centre; it can be deleted. */
class NotificationDetailActivity : BaseActivity(), NotificationDeleteView {
    lateinit var deletePresenter: NotificationDeletePresenter<NotificationDeleteView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)
        val c = (application as ClassplusApplication).applicationComponent
        deletePresenter = NotificationDeletePresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        deletePresenter.attachView(this)
        // The extra must hold a NotificationData; any other value makes this cast throw.
        val data = intent.getSerializableExtra("PARAM_NOTIFICATION_DATA") as NotificationResponseModel.NotificationData
        // When there is no title, the notification's type is shown in its place.
        findViewById<TextView>(R.id.tv_detail_title).text = data.title ?: data.type
        findViewById<TextView>(R.id.tv_detail_message).text = data.message
        // Deleting requires a non-null id, which the !! enforces at click time.
        findViewById<Button>(R.id.btn_delete).setOnClickListener { deletePresenter.deleteNotification(data.id!!) }
    }

    override fun onDestroy() {
        deletePresenter.detachView()
        super.onDestroy()
    }

    override fun onNotificationDeleted() {
        showToast(getString(R.string.notification_deleted))
        // Same result as an already-deleted notification, so the caller handles both outcomes
        // alike.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onNotificationAlreadyDeleted() {
        showToast(getString(R.string.notification_already_deleted))
        setResult(Activity.RESULT_OK)
        finish()
    }
}
