/*
 * Builds a notification and posts it. Two presenters are attached in onCreate. The landing
 * presenter fills in the landing pages text. The template presenter prefills the title and text
 * when PARAM_TEMPLATE_ID is given, and loads the recipients of a type when a type button is
 * clicked. The recipients list holds those recipients in the same order as the names in the
 * adapter. Send turns the title, message, recipient type and remaining recipient ids into a JSON
 * body, posts it and finishes on success.
 */
package co.classplus.app.ui.common.notifications.create

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notification.landing.LandingScreenPresenter
import app.notification.landing.LandingScreenView
import app.notification.template.NotificationTemplatePresenter
import app.notification.template.NotificationTemplateView
import app.ui.recipient.RecipientNotificationListAdapter
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.grow.videos.TemplateForm
import co.classplus.app.data.model.notifications.NotificationRecipientsModel
import co.classplus.app.data.model.notifications.landing.LandingScreenResponseModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Writes a notification: its title and text (or a template's), where it opens (the landing pages)
 * and who gets it (the recipients of a type, each removable); Send posts it.
 */
class CreateNotificationsActivity : BaseActivity(), LandingScreenView, NotificationTemplateView,
    RecipientNotificationListAdapter.DeleteItemListener {
    /**
     * Both presenters are built by hand in onCreate from the application component, not injected.
     */
    lateinit var landingPresenter: LandingScreenPresenter<LandingScreenView>
    lateinit var templatePresenter: NotificationTemplatePresenter<NotificationTemplateView>
    /**
     * The list that send() reads. The adapter holds only the names, rebuilt from this list on
     * every change, so adapter positions always match indexes here.
     */
    private val recipients = ArrayList<NotificationRecipientsModel.Recipient>()
    private lateinit var adapter: RecipientNotificationListAdapter
    /**
     * Empty until a recipient list has been loaded; send posts it as it stands.
     */
    private var recipientType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_notification)
        val c = (application as ClassplusApplication).applicationComponent
        landingPresenter = LandingScreenPresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        templatePresenter = NotificationTemplatePresenter(c.dataManager, c.schedulerProvider, c.compositeDisposable)
        // Both views are attached before the fetches below, whose results come back through the
        // show methods.
        landingPresenter.attachView(this)
        templatePresenter.attachView(this)
        // Prefilled from the intent; a template loaded later overwrites both fields.
        findViewById<EditText>(R.id.et_title).setText(intent.getStringExtra("PARAM_NOTIFICATION_TITLE_TEXT"))
        findViewById<EditText>(R.id.et_detail).setText(intent.getStringExtra("PARAM_NOTIFICATION_DETAIL_TEXT"))
        adapter = RecipientNotificationListAdapter(this, ArrayList(), true, this)
        findViewById<RecyclerView>(R.id.rv_recipients).apply {
            layoutManager = LinearLayoutManager(this@CreateNotificationsActivity)
            adapter = this@CreateNotificationsActivity.adapter
        }
        findViewById<Button>(R.id.btn_batches).setOnClickListener { templatePresenter.fetchRecipientDetails("batch") }
        findViewById<Button>(R.id.btn_courses).setOnClickListener { templatePresenter.fetchRecipientDetails("course") }
        findViewById<Button>(R.id.btn_students).setOnClickListener { templatePresenter.fetchRecipientDetails("student") }
        findViewById<Button>(R.id.btn_send).setOnClickListener { send() }
        landingPresenter.fetchLandingScreen()
        // Only when a template id is passed; the form's title and text then replace the prefilled
        // ones.
        intent.getStringExtra("PARAM_TEMPLATE_ID")?.let { templatePresenter.fetchEditTemplateForm(it, null, null) }
    }

    /**
     * The presenters are detached before the activity goes away, so late results don't reach it.
     */
    override fun onDestroy() {
        landingPresenter.detachView()
        templatePresenter.detachView()
        super.onDestroy()
    }

    override fun showLandingScreen(landingScreenResponseModel: LandingScreenResponseModel) {
        // A null list of landing pages gives empty text.
        findViewById<TextView>(R.id.tv_landing_pages).text =
            landingScreenResponseModel.landingPages.orEmpty().joinToString(", ") { it.name }
    }

    override fun showTemplateForm(templateForm: TemplateForm?) {
        // A null form leaves the fields as they are.
        templateForm ?: return
        findViewById<EditText>(R.id.et_title).setText(templateForm.title)
        findViewById<EditText>(R.id.et_detail).setText(templateForm.text)
    }

    override fun showRecipients(recipientsModel: NotificationRecipientsModel?, recipientType: String) {
        this.recipientType = recipientType
        // Each load replaces both the list and the type. For example, loading batches and then
        // students leaves only the students and the type "student".
        recipients.clear()
        recipients.addAll(recipientsModel?.data.orEmpty())
        adapter.setRecipients(ArrayList(recipients.map { it.name }))
    }

    override fun onItemClicked2(position: Int) {
        // The position comes from the adapter, whose order matches this list, so the same
        // recipient is removed from both.
        recipients.removeAt(position)
        adapter.setRecipients(ArrayList(recipients.map { it.name }))
    }

    private fun send() {
        val body = JsonObject()
        body.addProperty("title", findViewById<EditText>(R.id.et_title).text.toString())
        body.addProperty("message", findViewById<EditText>(R.id.et_detail).text.toString())
        body.addProperty("recipientType", recipientType)
        val ids = JsonArray()
        // Ids are taken in the list's current order, after any removals.
        recipients.forEach { ids.add(it.id) }
        body.add("recipientIds", ids)
        // The call is kept in the presenter's composite disposable. On success the activity
        // finishes. On error the throwable, or null if it isn't a RetrofitException, goes to
        // handleApiError under the tag "API_POST_NOTIFICATION".
        presenter.compositeDisposable.add(dataManager.postNotification(dataManager.accessToken, body)
            .subscribeOn(presenter.schedulerProvider.io())
            .observeOn(presenter.schedulerProvider.ui())
            .subscribe({ finish() }, { presenter.handleApiError(it as? co.classplus.app.data.network.retrofit.RetrofitException, Bundle(), "API_POST_NOTIFICATION") }))
    }
}
