/*
 * Shows one tab of notifications, chosen by a type string ("SCHEDULED", "SENT" or "RECEIVED") that
 * newInstance stores in the arguments. onCreateView injects and attaches the presenter.
 * onViewReady then sets up the tab's empty state, requests the first page, builds an empty adapter
 * and wires paging on scroll and pull-to-refresh. The presenter reports back through
 * showNotifications, refreshAdapter and the loading callbacks. The host activity must implement
 * OnFragmentInteractionListener so that each response can pass on its scheduled count.
 */
package app.ui.notification.panel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.AnalyticsHelper2
import app.deeplink.AppConstants
import app.deeplink.DeeplinkRouter
import app.ui.fragment.BasePermissionFragment
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.classplus.app.ui.common.notifications.details.NotificationDetailActivity
import co.sansa.opszl.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_notification_panel.*
import kotlinx.android.synthetic.main.fragment_notification_panel.view.*
import java.util.Locale
import javax.inject.Inject

class NotificationPanelFragment : BasePermissionFragment(), InjectableTarget,
    NotificationAdapter.NotificationItemListener {

    /**
     * Tab key read from the arguments in onViewReady and null before then. A value outside the
     * three known strings gets no tab-specific empty content.
     */
    private var viewType: String? = null
    private var adapter: NotificationAdapter? = null
    /**
     * Unread total from the latest non-empty page. An empty page leaves the previous value, and
     * onMarkAllReadClick only calls the presenter when it is above zero.
     */
    private var unreadCount: Int = 0
    /**
     * First help video whose type matches the notification center, or null if none is found.
     */
    private var helpVideo: HelpVideoData? = null

    @Inject
    lateinit var presenter: @JvmSuppressWildcards NotificationPanelPresenter<InjectableTarget>

    /**
     * Set in onAttach; showNotifications uses it to forward the scheduled count to the host.
     */
    private var listener: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast during attach, so a host without the listener crashes at once rather than
        // losing scheduled counts later.
        if (context is OnFragmentInteractionListener)
            listener = context
        else
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_notification_panel, container, false)
        // Injection and presenter attachment run before the view is returned, so the presenter is
        // set before onViewReady uses it.
        attachPresenter(view)
        return view
    }

    override fun onViewReady(view: View) {
        ll_empty_state.visibility = View.GONE
        // Throws if the fragment was created without arguments, for example without going through
        // newInstance.
        viewType = arguments!!.getString("PARAM_TYPE_VIEW")
        when (viewType) {
            "SCHEDULED" -> {
                iv_empty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_paper_plane))
                tv_empty_title.text = context?.getText(R.string.notification_empty_title_SCHEDULED)
                tv_empty_description.text =
                    context?.getText(R.string.notification_empty_text_SCHEDULED)

            }

            "SENT" -> {
                iv_empty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_paper_plane))
                tv_empty_title.text = context?.getText(R.string.notification_empty_title_SENT)
                tv_empty_description.text = context?.getText(R.string.notification_empty_text_SENT)
            }

            "RECEIVED" -> {
                iv_empty.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_alarm))
                tv_empty_title.text =
                    context?.getText(R.string.notification_empty_title_RECEIVED)
                tv_empty_description.text =
                    context?.getText(R.string.notification_empty_text_RECEIVED)
                text_notification_count.text =
                    context?.getText(R.string.no_new_notifications_string)
                text_mark_as_read.setOnClickListener {
                    onMarkAllReadClick(it)
                }
            }
        }

        setupHelpVideo()
        // Only this first request lowercases the type; the scroll, refresh, reload and result
        // paths pass it as stored.
        presenter.fetchNotifications(false, viewType!!.lowercase(Locale.getDefault()))
        val context = this.context!!
        // The adapter starts with an empty list and is filled by showNotifications through addData
        // or clearData.
        adapter = NotificationAdapter(
            context,
            ArrayList<NotificationResponseModel.NotificationData>(),
            viewType,
            this
        )
        rv_notification.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_notification.adapter = adapter
        rv_notification.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // Adding one turns the last visible index into a count. With 20 items and index 19
                // visible, 20 equals itemCount, so the next page is requested.
                val lastPosition = lm.findLastVisibleItemPosition() + 1
                val adapter = rv_notification.adapter
                // Load the next page once the last item is visible
                if (adapter != null && lastPosition == adapter.itemCount) {
                    // The loading and hasMore checks stop the many onScrolled events during one
                    // fetch from queuing duplicate requests.
                    if (!presenter.isLoading()) {
                        if (presenter.hasMore()) {
                            presenter.fetchNotifications(false, getType())
                        }
                    }
                }
            }
        })
        notification_swipe_refresh_layout.setOnRefreshListener {
            onRefresh()
        }
    }

    private fun setupHelpVideo() {
        // If the presenter returns no list, nothing here runs and the help row keeps its layout
        // visibility.
        presenter.getHelpVideos()?.let {
            for (item in it) {
                if (item?.type == AppConstants.HelpVideoType.NOTIFICATION_CENTER.value) {
                    helpVideo = item
                    break
                }
            }

            if (helpVideo != null && presenter.isHelpVideoEnabled()) {
                ll_help_videos_center.visibility = View.VISIBLE
                ll_help_videos_center?.findViewById<TextView>(R.id.tv_help_text)
                    ?.text = helpVideo?.buttonText
            } else {
                ll_help_videos_center.visibility = View.GONE
            }
            // The listener is set even when the row is hidden; openHelpVideo does nothing while
            // helpVideo is null.
            ll_help_videos_center.setOnClickListener {
                openHelpVideo()
            }
        }
    }

    private fun openHelpVideo() {
        helpVideo?.let {
            activity?.let { activity ->
                DeeplinkRouter.openHelpVideo(activity, it)
            }
        }
    }

    //region OnClickListener
    private fun onMarkAllReadClick(v: View) {
        // The analytics event is logged on every tap, but isValidAction is only added when there
        // was something unread.
        val metaData = HashMap<String, Any>()
        if (unreadCount > 0) {
            metaData["isValidAction"] = true
            presenter.markAllAsRead()
            // The spinner stays on until a later callback turns it off, such as onLoadingFinished.
            notification_swipe_refresh_layout.setRefreshing(true)
        }
        AnalyticsHelper2.logMarkAllAsReadEvent(activity!!, metaData)
    }

    private fun onRefresh() {
        // Passes true so the list is reloaded from the start. The swipe spinner is turned off
        // right away; onLoadingStarted can turn it back on.
        presenter.fetchNotifications(true, getType())
        notification_swipe_refresh_layout.setRefreshing(false)
    }
    //endregion

    //region Dynamic Views
    @SuppressLint("SetTextI18n")
    override fun showNotifications(
        isRefresh: Boolean,
        response: NotificationResponseModel.NotificationResponse?
    ) {
        // Every step runs inside one try whose catch is empty, so any exception here ends the
        // update without a visible error.
        try {
            val result = response?.notificationResponseList
            response?.let {
                listener?.setScheduledCount(response.scheduledCount)
            }
            // Clearing the loading flag first lets the scroll listener ask for the next page
            // again.
            presenter.setLoading(false)
            // A refresh replaces the list; otherwise each page is appended to the items already
            // shown.
            if (isRefresh) {
                adapter?.clearData()
            }
            if (result != null) {
                adapter?.addData(result)
                if (result.size > 0) {
                    unreadCount = response!!.unreadCount
                    if (unreadCount > 0) {
                        if (viewType == "RECEIVED") {
                            // The plural is chosen by the count itself. With 3 unread, the text
                            // uses the quantity form for 3, with 3 filled in.
                            text_notification_count.text = resources.getQuantityString(
                                R.plurals.x_new_notifications,
                                response.unreadCount,
                                response.unreadCount
                            )
                            text_mark_as_read.text =
                                context?.getText(R.string.mark_all_as_read_string)
                        }
                    } else {
                        if (viewType == "RECEIVED") {
                            text_notification_count.text =
                                context?.getText(R.string.no_new_notifications_string)
                            text_mark_as_read.text = context?.getText(R.string.all_read_string)
                        }
                    }
                }
                if ((adapter?.itemCount ?: 0) > 0 && viewType == "RECEIVED") {
                    ll_mar.visibility = View.VISIBLE
                }
            }
            // The empty state appears below one item on the RECEIVED tab and below two items on
            // the others. A SENT tab with one item shows the empty state.
            if (viewType == "RECEIVED") {
                updateEmptyVisibility(1)
            } else {
                updateEmptyVisibility(2)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the empty state when the adapter holds fewer than minCount items, otherwise hides it.
     * On the RECEIVED tab it also hides or shows ll_mar to match.
     */
    private fun updateEmptyVisibility(minCount: Int) {
        if (adapter!!.itemCount < minCount) {
            ll_empty_state.visibility = View.VISIBLE
            if (viewType == "RECEIVED") {
                ll_mar.visibility = View.GONE
            }
        } else {
            ll_empty_state.visibility = View.GONE
            if (viewType == "RECEIVED") {
                ll_mar.visibility = View.VISIBLE
            }
        }
    }

    override fun refreshAdapter() {
        // Both views are checked because this can be called while the fragment has no view. It
        // shows the empty state only when the item count is below the tab's threshold.
        if (view?.rv_notification != null && view?.ll_empty_state != null) {
            view!!.rv_notification.adapter!!.notifyDataSetChanged()
            updateEmptyVisibility(if (viewType == "RECEIVED") 1 else 2)
        }
    }

    fun getType(): String? {
        return viewType
    }

    override fun onLoadingStarted() {
        // Loading callbacks can arrive while the fragment has no view, so the spinner is only
        // touched when the layout exists.
        if (view?.notification_swipe_refresh_layout != null) {
            if (!notification_swipe_refresh_layout.isRefreshing)
                notification_swipe_refresh_layout.setRefreshing(true)
        }
    }

    override fun onLoadingFinished() {
        if (view?.notification_swipe_refresh_layout != null) {
            // Only turns the spinner off when it is on, so repeated finish calls do nothing.
            if (notification_swipe_refresh_layout.isRefreshing) {
                notification_swipe_refresh_layout.setRefreshing(false)
            }
        }
    }

    override fun onItemClick(notificatioResponse: NotificationResponseModel.NotificationData) {
        val metaData = HashMap<String, Any>()
        metaData["notificationType"] = viewType!!
        metaData["notificationTitle"] = "${notificatioResponse.type}"
        // Throws if the notification has no id.
        metaData["notificationId"] = notificatioResponse.id!!
        // SENT and SCHEDULED items open the detail screen with request code 101. RECEIVED items
        // are marked read and follow their deeplink.
        when (viewType) {
            "SENT" -> {
                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.putExtra("PARAM_TYPE", viewType)
                intent.putExtra("PARAM_NOTIFICATION_DATA", notificatioResponse)
                startActivityForResult(intent, 101)
            }
            "RECEIVED" -> {
                // Only an item whose read flag is exactly 0 is marked read. The list is reloaded
                // from the start one second later on the main thread's looper.
                if (notificatioResponse.isRead() != null && notificatioResponse.isRead() == 0) {
                    presenter.markAsRead(notificatioResponse.id)
                    Handler().postDelayed({ reloadList() }, 1000)
                }
                if (!TextUtils.isEmpty(notificatioResponse.getDeeplink())) {
                    try {
                        // The deeplink string is parsed as JSON into a DeeplinkModel. Parse or
                        // routing errors are sent to Crashlytics instead of crashing.
                        val deeplightType = object : TypeToken<DeeplinkModel>() {}.type
                        val deeplinkModel = Gson().fromJson<DeeplinkModel>(notificatioResponse.getDeeplink(), deeplightType)
                        deeplinkModel?.let {
                            metaData["isDeeplink"] = true
                            DeeplinkRouter.handleDeeplink(requireContext(), it, presenter.getDeeplinkExtra())
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            "SCHEDULED" -> {
                val intent = Intent(activity, NotificationDetailActivity::class.java)
                intent.putExtra("PARAM_TYPE", viewType)
                intent.putExtra("PARAM_NOTIFICATION_DATA", notificatioResponse)
                startActivityForResult(intent, 101)
            }
        }

    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads the list from the start only when the detail screen opened above returns
        // RESULT_OK.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.fetchNotifications(true, viewType)
        }
    }

    fun attachPresenter(v: View) {
        // Throws if no component is available; injection must finish before attachView uses the
        // presenter.
        val component = getComponent()
        component!!.inject(this)
        presenter.attachView(this)
    }

    private fun reloadList() {
        // Refresh mode, so the adapter is cleared and filled again from the first page.
        presenter.fetchNotifications(true, getType())
    }

    interface OnFragmentInteractionListener {
        /**
         * Receives the scheduled count from each non-null response, which may itself be null.
         */
        fun setScheduledCount(scheduledCount: Int?)
    }

    companion object {
        /**
         * Stores the type under the key that onViewReady reads; it should be one of the three tab
         * strings handled there.
         */
        fun newInstance(type: String): NotificationPanelFragment {
            val fragment = NotificationPanelFragment()
            val args = Bundle()
            args.putString("PARAM_TYPE_VIEW", type)
            fragment.arguments = args
            return fragment
        }
    }

}
