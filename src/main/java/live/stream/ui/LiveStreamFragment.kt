/*
 * Shows a paged, searchable list of recorded live classes for one batch and routes each item to
 * playback, download, test, detail or delete actions. Every list request goes through the
 * presenter with the current searchQuery, batchId and type, and the results come back through
 * onListLoaded, which fills the adapter and then lets updateEmptyState choose between the list,
 * the empty state and the go-live controls. onCreateView must inject and attach the presenter
 * before onViewReady runs, because setup reads presenter flags straight away. Inside onViewReady,
 * setupSearch must run first, since it creates the CompositeDisposable that the socket
 * subscription is then added to. Both subscriptions live until onDestroy disposes them.
 */
package live.stream.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chatV2.events.BaseSocketEvent
import co.classplus.app.data.model.chatV2.events.DownloadSocketEvent
import co.classplus.app.data.model.chatV2.events.DownloadUpdateSocketEvent
import co.classplus.app.data.model.liveClasses.CreditsExhaustedMessage
import co.classplus.app.data.model.liveClasses.LiveClassInfoDataModel
import co.classplus.app.data.model.liveClasses.LiveClassListingResponse
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.classplus.app.ui.common.offline.player.ExoPlayerActivity
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.classplus.app.ui.common.videostore.teststats.StoreTestStatsActivity
import co.classplus.app.ui.student.cms.instructions.InstructionsActivity
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.sansa.opszl.R

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.di.component.ActivityComponent
import app.data.database.model.VideoItem
import app.ui.offline.download.DownloadTracker
import app.ui.base.util.dialog.ConfirmDialog
import app.ui.base.util.dialog.ConfirmDialog.ConfirmDialogListener
import app.ui.feature.common.getDownloadType
import app.ui.common.hide
import app.ui.feature.common.isDownloadable
import app.ui.common.isNotEmpty
import app.ui.common.show
import app.ui.common.toVisibility
import app.ui.feature.tutor.content.adapter.ContentListAdapter
import app.ui.feature.tutor.content.liveinfo.LiveInfoAdapter
import app.ui.fragment.BasePermissionFragment
import app.data.analytics.uxcam.UxCamHelper
import app.deeplink.AppConstants
import app.deeplink.DateUtils2
import app.deeplink.DeeplinkRouter
import app.deeplink.ErrorLogger
import app.deeplink.VideoConstants.VideoSourceType
import app.deeplink.ViewUtils

import com.google.android.exoplayer2.RenderersFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_live_stream_content.*

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class LiveStreamFragment : BasePermissionFragment(), ContentListAdapter.Listener, LiveStreamView {

    companion object {
        /**
         * Stores the batch id and list type as arguments; onViewReady reads them back under the
         * same keys and falls back to -1 when they are missing.
         */
        fun newInstance(id: Int, type: Int): LiveStreamFragment {
            val bundle = Bundle()
            bundle.putInt("PARAM_ID", id)
            bundle.putInt("PARAM_TYPE", type)
            val fragment = LiveStreamFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Injected in setupPresenter, which runs from onCreateView, so it is usable from onViewReady
     * onward; onEmptyState still checks isInitialized because it can be reached before that.
     */
    @Inject
    lateinit var presenter: Presenter<LiveStreamView>

    /**
     * Analytics helper used only by logEvent for the go-live click events.
     */
    @Inject
    lateinit var uxCamSingleton: UxCamHelper

    /**
     * Carries raw query text from the SearchView into the debounced pipeline built in setupSearch.
     */
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Null until setupSearch creates it. The socket subscription in onViewReady is silently
     * dropped if it is added before then.
     */
    private var disposables: CompositeDisposable? = null
    private var adapter: ContentListAdapter? = null

    private var batchId = -1
    private var type = -1

    /**
     * The last debounced query, reused by every refresh, retry, pagination and empty-state fetch
     * so the search filter survives them; it also picks the empty-state title.
     */
    private var searchQuery = ""
    /**
     * Assigned in setupPresenter from the application object, then handed to the adapter in
     * onViewReady and used by onDownloadClick.
     */
    private var downloader: DownloadTracker? = null
    /**
     * Shared by the details sheet and the options sheet, so only the most recently built sheet is
     * reachable for dismissal.
     */
    private var bottomSheet: BottomSheetDialog? = null

    override fun onViewReady(view: View) {
        batchId = arguments?.getInt("PARAM_ID", -1) ?: -1
        type = arguments?.getInt("PARAM_TYPE", -1) ?: -1
        // The adapter starts empty and is filled only through onListLoaded; presenter.isEnabled is
        // read here once, so the adapter does not follow later changes to that flag.
        adapter = ContentListAdapter(
            requireContext(),
            ArrayList(),
            this,
            true,
            presenter.isEnabled,
            -1
        )
        setupSearch()
        rv_list.layoutManager = LinearLayoutManager(requireContext())
        rv_list.adapter = adapter
        // downloader was set in setupPresenter during onCreateView, so it is already available
        // when it is handed over here.
        adapter?.setDownloader(downloader)
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Converts the zero-based index of the last visible row into a count. For example,
                // with 20 items loaded and row 19 visible, 19 + 1 equals 20, so the next page is
                // requested.
                val lastItemVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                val adapterSize = rv_list.adapter?.itemCount
                // Returns early while the last row is still off screen, so paging starts only when
                // the user reaches the end of the list.
                if (lastItemVisible != adapterSize) return
                // last item is visible
                if (!presenter.isLoading && presenter.hasNextPage()) {
                    // fresh = false appends the next page rather than clearing, and the isLoading
                    // check stops repeated scroll callbacks from firing duplicate requests.
                    presenter.fetchList(false, searchQuery, batchId, type)
                }
            }
        })
        // Draws the initial state before any data arrives: with an empty adapter and canGoLive
        // false, this shows the empty layout without the go-live button.
        updateEmptyState(false)
        fab_live.setOnClickListener { onGoLiveClick(it) }
        ll_go_live.setOnClickListener { onEmptyGoLiveClick(it) }
        swipe_refresh_layout.setOnRefreshListener { onRefreshList() }

        layout_search_container.setOnClickListener { onSearchContainerClick(it) }
        layout_search.setOnClickListener { onSearchBarClick(it) }
        search_view.setOnSearchClickListener { onSearchIconClick(it) }
        search_view.setOnQueryTextFocusChangeListener { v, hasFocus ->
            onSearchFocusChanged(v, hasFocus)
        }

        // Listens to app-wide socket events off the main thread but handles them on it, because
        // onSocketEvent touches the adapter and views. Errors are only printed, and the stream
        // then ends.
        disposables?.add((getApplication() as ClassplusApplication)
            .getSocketEvents()
            .toObservable()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { socketEvent: BaseSocketEvent -> onSocketEvent(socketEvent) },
                { throwable: Throwable -> throwable.printStackTrace() }
            ))
    }

    override fun onListLoaded(response: LiveClassListingResponse, fresh: Boolean) {
        // Clears the presenter's loading flag first so that the scroll listener can ask for the
        // next page again.
        presenter.setLoading(false)
        // A fresh response (refresh, search, retry) replaces the list; a paged response is
        // appended to it.
        if (fresh) adapter?.clear()
        // A null totalCount becomes -1, so the count label is hidden both when the total is
        // missing and when it is zero.
        if ((response.totalCount ?: -1) > 0) {
            tv_total_count.text = getString(R.string.total_count).format(response.getTotalCount())
            tv_total_count.visibility = View.VISIBLE
        } else
            tv_total_count.visibility = View.GONE
        response.list?.let {
            adapter?.addAll(it)
        }
        // Going live is allowed only when the response flag matches the YES toggle value; any
        // other or missing value counts as false.
        val canGoLive: Boolean = response.canGoLive == AppConstants.ToggleOption.YES.value
        updateEmptyState(canGoLive)
    }


    override fun onLiveInfoLoaded(response: LiveClassInfoDataModel, fresh: Boolean) {
        // The fresh flag is ignored; every call builds and shows a new details sheet.
        showLiveDetailsSheet(response)
    }

    /**
     * Builds a new bottom sheet on each call and only does so while the fragment is attached to an
     * activity. Every model field is read null-safely, so a null model still shows an empty sheet.
     */
    private fun showLiveDetailsSheet(model: LiveClassInfoDataModel?) {
        activity?.let {
            bottomSheet = BottomSheetDialog(it)
            val view = layoutInflater.inflate(R.layout.layout_bottomsheet_live_details, null)
            val tvTitle: TextView = view.findViewById(R.id.tv_live_class_name)
            val tvTrial: TextView = view.findViewById(R.id.tv_trial_label)
            val tvDate: TextView = view.findViewById(R.id.tv_live_date)
            val tvTime: TextView = view.findViewById(R.id.tv_live_time)
            val tvStudentEnrolledInfo: TextView = view.findViewById(R.id.tv_student_info_text)
            // The trial label is shown only when an emblem exists and its text is non-empty; its
            // colours are applied only in that case.
            tvTrial.visibility = (model?.emblem != null && model.emblem.text.isNotEmpty()).toVisibility()
            if (tvTrial.visibility == View.VISIBLE) {
                tvTrial.text = model?.emblem?.text
                ViewUtils.setTextColor(tvTrial, model?.emblem?.color, "#FFFFFF")
                // The background tint is applied only when a background colour string is present,
                // which leaves the drawable's own colour in place otherwise.
                if (model?.emblem?.bgColor.isNotEmpty()) {
                    ViewUtils.setTint(tvTrial.background, Color.parseColor(model?.emblem?.bgColor))
                }
            }
            tvTitle.text = model?.classTitle
            tvStudentEnrolledInfo.text = model?.studentsEnrolledMessage
            tvStudentEnrolledInfo.visibility = (model?.studentsEnrolledMessage.isNotEmpty()).toVisibility()
            model?.date?.let {
                // The date value is converted to a Long and read as epoch milliseconds, then
                // formatted in pieces as day, short month name, year, and a 12-hour time with an
                // AM/PM marker.
                val resDate = Date(it.toLong())
                val date: String = DateFormat.format("dd", resDate) as String
                val month: String = DateFormat.format("MMM", resDate) as String
                val year: String = DateFormat.format("yyyy", resDate) as String
                val time: String = DateFormat.format("hh:mm aa", resDate) as String
                // Joins the pieces as "dd MMM, yyyy", with a comma only before the year.
                tvDate.text = "%s %s, %s".format(date, month, year)
                tvTime.text = time
            }
            val rvLiveInfo = view.findViewById<RecyclerView>(R.id.rv_live_info)
            // The live-info entries are laid out two per row, and the adapter is set only when
            // liveInfo is present.
            rvLiveInfo.layoutManager = GridLayoutManager(requireContext(), 2)
            model?.liveInfo?.let {
                rvLiveInfo.adapter = LiveInfoAdapter(it)
            }
            val close: ImageView = view.findViewById(R.id.iv_close_live_sheet)
            close.setOnClickListener { onCloseSheetClick(it) }
            bottomSheet?.setContentView(view)
            bottomSheet?.show()
        }
    }


    private fun onCloseSheetClick(view: View) {
        bottomSheet?.dismiss()
    }

    /**
     * Socket events only repaint or reload this list; event types other than the two download
     * events are ignored.
     */
    private fun onSocketEvent(socketEvent: BaseSocketEvent) {
        when (socketEvent) {
            is DownloadSocketEvent -> {
                // A download event without an id causes no repaint.
                if (socketEvent.id != null) {
                    adapter?.notifyDataSetChanged()
                }
            }
            is DownloadUpdateSocketEvent -> {
                // A deleted download triggers a full reload through onEmptyState. Any exception
                // from it is logged rather than thrown, so it cannot end the socket subscription.
                if (socketEvent.isDeleted) {
                    try {
                        onEmptyState()
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }
                } else {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onEmptyState() {
        // Reloads from scratch with the current filters; the isInitialized guard avoids an
        // UninitializedPropertyAccessException when this runs before injection.
        if (::presenter.isInitialized) presenter.fetchList(true, searchQuery, batchId, type)
        setDataLoaded(true)
    }

    private fun setupSearch() {
        // Paints the SearchView's internal text plate white, using the AppCompat search_plate id.
        val searchEditFrame: View = search_view.findViewById(androidx.appcompat.R.id.search_plate)
        searchEditFrame.setBackgroundColor(resources.getColor(R.color.white))

        // This click listener replaces the one set on layout_search in onViewReady, because
        // setupSearch runs there first and the later call overrides it.
        layout_search.setOnClickListener {
            onSearchLayoutClick(it)
        }

        searchSubject = io.reactivex.subjects.PublishSubject.create()
        disposables = CompositeDisposable()
        // Debouncing means only the text that stays unchanged for 750 ms is searched. For example,
        // typing "abc" quickly sends one request for "abc" rather than three.
        disposables?.add(searchSubject!!
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchQuery: String -> onSearchQueryChanged(searchQuery) },
                { throwable: Throwable -> logSearchError(throwable) }
            ))

        search_view.setOnCloseListener {
            onSearchClosed()
        }

        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView, since the debounced
                // text-change path already runs the search.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Each keystroke, including clearing the field to an empty string, is pushed into
                // the subject; the empty query then reloads the unfiltered list.
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    private fun onSearchLayoutClick(view: View) {
        // Expands the SearchView only if it is collapsed and hides the tv_search label that
        // otherwise sits over it.
        if (search_view.isIconified()) {
            tv_search.visibility = View.GONE
            search_view.setIconified(false)
        }

    }

    private fun onSearchContainerClick(view: View) {
        if (search_view.isIconified()) {
            tv_search.visibility = View.GONE
            search_view.setIconified(false)
        }
    }

    private fun onSearchBarClick(view: View) {
        if (search_view.isIconified()) {
            tv_search.visibility = View.GONE
            search_view.setIconified(false)
        }
    }

    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        // When focus leaves an empty search field, the view collapses and the label comes back; a
        // non-empty query keeps it expanded.
        if (!hasFocus) {
            if (search_view.query.toString().length == 0) {
                search_view.onActionViewCollapsed()
                tv_search.visibility = View.VISIBLE
            }
        }
    }

    private fun onSearchIconClick(view: View) {
        tv_search.visibility = View.GONE
    }

    private fun onSearchClosed(): Boolean {
        tv_search.visibility = View.VISIBLE
        return false
    }

    private fun onSearchQueryChanged(searchQuery: String) {
        // Stores the query before fetching so later refreshes and empty-state title choices use
        // the same filter.
        this.searchQuery = searchQuery
        presenter.fetchList(true, searchQuery, batchId, type)
    }

    private fun logSearchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun onContentSelected(content: ContentBaseModel) {
        playContent(content)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Only a successful return from the go-live screen (request 565, started in startGoLive)
        // reloads the list; the player and test request codes are not handled here.
        if (requestCode == 565 && resultCode == Activity.RESULT_OK) {
            presenter.fetchList(true, searchQuery, batchId, type)
            swipe_refresh_layout.isRefreshing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates and wires the presenter here rather than in onViewReady, because onViewReady
        // reads the presenter.
        val view: View = inflater.inflate(R.layout.fragment_live_stream_content, container, false)
        setupPresenter(view)
        return view
    }

    private fun setupPresenter(view: View) {
        // Injection fills presenter and uxCamSingleton; if component is null, nothing is injected
        // and presenter.onAttach then fails with an uninitialized-property error.
        val component: ActivityComponent? = component
        component?.inject(this)
        presenter.onAttach(this)
        setParentView(view as ViewGroup)
        downloader = (activity?.application as ClassplusApplication).getDownloadTracker()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the search and socket subscriptions together in onDestroy, so they outlive the
        // view until the fragment itself is destroyed.
        disposables?.let {
            if (!it.isDisposed) disposables?.dispose()
        }
    }

    override fun onContentShareRequested(context: Context, content: ContentBaseModel) {}
    override fun onContentMoreClick(content: ContentBaseModel) {
        showContentOptions(content)
    }

    /**
     * Reuses a generic two-option sheet layout, relabelling its options as "view details" and
     * "delete live class".
     */
    private fun showContentOptions(content: ContentBaseModel) {
        activity?.let {
            bottomSheet = BottomSheetDialog(it)
            val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
            val viewDetails: TextView = view.findViewById(R.id.tv_option_1)
            viewDetails.visibility = View.VISIBLE
            viewDetails.text = getString(R.string.view_details)
            viewDetails.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_secondary_new, 0, 0, 0)
            viewDetails.setOnClickListener { onViewDetailsClick(content, it) }
            val delete: TextView = view.findViewById(R.id.tv_option_2)
            delete.visibility = View.VISIBLE
            delete.text = getText(R.string.delete_live_class)
            delete.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new2, 0, 0, 0)
            delete.setOnClickListener { onDeleteOptionClick(content, it) }

            view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelOptionClick(it) }

            bottomSheet?.setContentView(view)
            bottomSheet?.show()
        }
    }

    private fun onViewDetailsClick(content: ContentBaseModel, view: View) {
        bottomSheet?.dismiss()
        // Dismisses the options sheet first, then asks the presenter through joinLive, passing
        // true along with the content id and isAgora flag; the details sheet itself is built in
        // showLiveDetailsSheet when onLiveInfoLoaded is called.
        presenter.joinLive(true, content.getId(), content.isAgora)
    }


    private fun onDeleteOptionClick(contentBaseModel: ContentBaseModel, view: View) {
        bottomSheet?.dismiss()
        showDeleteDialog(
            contentBaseModel, true
        )
    }

    private fun onCancelOptionClick(view: View) {
        bottomSheet?.dismiss()
    }

    override fun showDeleteDialog(content: ContentBaseModel, fromOptions: Boolean) {
        // Arguments are the negative label, positive label and message; the confirm button passes
        // the content id and a download type derived from isAgora to the presenter's delete.
        val dialog = ConfirmDialog.newInstance(
            getString(R.string.no),
            getString(R.string.yes),
            getString(R.string.delete_live_video),
            null
        )
        dialog.setListener(object : ConfirmDialogListener {
            override fun onConfirm() {
                presenter.deleteContent(
                    content.getId(),
                    getDownloadType(content.isAgora)
                )
                dialog.dismiss()
            }

            override fun onCancel() {
                dialog.dismiss()
            }
        })
        dialog.show(
            childFragmentManager,
            "DD"
        )
    }


    override fun onDownloadClick(
        content: ContentBaseModel,
        selected: Boolean
    ) {
        // Reads the download renderers factory and records the content's secured-download value
        // (-1 when null) and download type 2 on the application object before any branch runs.
        val factory: RenderersFactory =
            (activity?.application as ClassplusApplication).getDownloadFactory(true)

        (getApplication() as ClassplusApplication).setSecuredDownloads(content.securedDownloads ?: -1)
         (getApplication() as ClassplusApplication).setDownloadType(2)


        val contentId: Int = content.getId()
        // The downloaded state is keyed by the content URL parsed as a Uri.
        val isDownloaded: Boolean = downloader?.isDownloaded(Uri.parse(content.url))!!
        // The value is a download status code for this content id that the branches below compare
        // against; 0 and 3 are the literal values tested.
        val userId: Int = presenter.getDownloadStatus(contentId.toString())
        // A selected item means a cancel was requested: the user must confirm before the presenter
        // record is cancelled and the download toggled with selected = true.
        if (selected) {
            val dialog = ConfirmDialog.newInstance(
                getString(R.string.no),
                getString(R.string.yes),
                getString(R.string.are_you_sure_wanna_cancel_offline_download),
                null
            )
            dialog.setListener(object : ConfirmDialogListener {
                override fun onConfirm() {
                    presenter.cancelDownload(contentId.toString())
                    if (downloader != null) {
                        downloader?.toggleDownload(
                            childFragmentManager,
                            content.name, Uri.parse(content.url),
                            ".m3u8",
                            factory,
                            selected,
                            content.host

                        )
                    }
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.show(
                childFragmentManager,
                "DD"
            )
        } else {
            // The branches are checked in order. Not downloaded but downloadable resets any old
            // record, saves a new one, and starts the HLS (.m3u8) download.
            if (!isDownloaded && isDownloadable(userId)) {
                presenter.cancelDownload(contentId.toString())
                presenter.saveDownload(content, batchId)
                downloader?.toggleDownload(
                    childFragmentManager,
                    content.name, Uri.parse(content.url),
                    ".m3u8",
                    factory,
                    false,
                    content.host
                )
            } else if (isDownloaded && isDownloadable(userId)) {
                // The file is already present, so the content is only saved with status 3 and the
                // download is not toggled again.
                content.status = 3
                presenter.saveDownload(content, batchId)
            } else if (!isDownloaded && userId == 3) {
                presenter.cancelDownload(contentId.toString())
                presenter.saveDownload(content, batchId)
                downloader?.toggleDownload(
                    childFragmentManager,
                    content.name,
                    Uri.parse(content.url),
                    ".m3u8",
                    factory,
                    false,
                    content.host
                )
            } else if (userId == 0) {
                presenter.saveDownload(content, batchId)
                downloader?.toggleDownload(
                    childFragmentManager,
                    content.name,
                    Uri.parse(content.url),
                    ".m3u8",
                    factory,
                    false,
                    content.host
                )
            }
        }
    }

    override fun openPdfViewer(model: ContentBaseModel) {
        // Passes the URL, name and description to the PDF viewer; no result is expected.
        val intent = Intent(context, PdfViewerActivity::class.java)
        intent.putExtra("PARAM_DOC_URL", model.url)
        intent.putExtra("PARAM_DOC_NAME", model.name)
        intent.putExtra("PARAM_DOC_DESCRIPTION", model.description)
        startActivity(intent)
    }

    private fun playContent(contentModel: ContentBaseModel) {
        var videoCount = -1
        var timeMillis = -1L

        if (contentModel.videoMaxCount != null) {
            videoCount = contentModel.videoMaxCount as Int
        }

        if (contentModel.videoMaxDuration != null) {
            timeMillis = contentModel.videoMaxDuration as Long
        }

        //check if url valid
        if (TextUtils.isEmpty(contentModel.url)) {
            // Content without a URL is ignored silently, so no player screen opens.
            return
        }
        // The source type comes from this fragment's list type and is set before any player intent
        // is built.
        contentModel.sourceType = ViewUtils.getSourceType(type)

        // The player is chosen by the videoType prefix; if no prefix matches, nothing opens.
        if (contentModel.videoType.startsWith(VideoSourceType.YOUTUBE.type)) {
            startActivity(Intent(context, PlayVideoActivity::class.java).apply {
                putExtra("PARAM_SOURCE", "Course")
                putExtra("PARAM_SOURCE_ID", batchId.toString())
                putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                // The YouTube player gets a video id extracted from the URL, with the batch id as
                // the source id.
                putExtra("PARAM_VIDEO_ID", DateUtils2.getYoutubeId(contentModel.url))
            })
        } else if (contentModel.videoType.startsWith(VideoSourceType.AGORA.type)) {
            // Builds a local video item with the limit fields set to -1, which skips the count and
            // duration limits in the content model.
            val videoItem = VideoItem(
                contentModel.id.toString(),
                contentModel.name,
                "",
                -1,
                "",
                contentModel.url,
                batchId!!,
                contentModel.vidKey,
                -1
            )
            videoItem.setMaxCount(-1)
            videoItem.setMaxDuration(-1)
            val intent = ExoPlayerActivity.newIntent(
                requireContext(),
                videoItem,
                1
            )
            startActivity(intent)
        } else if (contentModel.videoType.startsWith(VideoSourceType.JW_PLAYER.type)) {
            val lastSeek = contentModel.lastSeek
            val duration = contentModel.durationInMiliSecond
            // A playback position equal to the full duration is reset to 0 so a finished video
            // starts again from the beginning. For example, lastSeek 60000 with duration 60000
            // becomes 0.
            if (lastSeek != null && lastSeek == duration) {
                contentModel.lastSeek = 0L
            }
            contentModel.courseId = batchId!!
            val intent = OnlineExoPlayerActivity.newIntent(
                requireContext(),
                contentModel, 1
            )
            // Started for result with request code 71, which onActivityResult does not act on.
            startActivityForResult(intent,
                71)
        } else if (contentModel.videoType.startsWith(VideoSourceType.EXO_HOSTED.type)) {
            val lastSeek = contentModel.lastSeek
            val duration = contentModel.durationInMiliSecond
            if (lastSeek != null && lastSeek == duration) {
                contentModel.lastSeek = 0L
            }
            contentModel.courseId = batchId!!
            val intent = OnlineExoPlayerActivity.newIntent(requireContext(),
                contentModel, 1)
            startActivityForResult(intent,
                71)

        }
    }

    override fun onContentOpened(content: ContentBaseModel) {
    }

    override fun onContentClosed(content: ContentBaseModel) {
    }


    override fun onTestClicked(
        model: ContentBaseModel,
        openStats: Boolean
    ) {
        // A totalAttempts of -1 is handled apart from the attempt count: without a score the test
        // opens, and with a score its stats open.
        if (model.totalAttempts == -1) {
            if (model.scoredMarks == null) {
                openTestInstructions(
                    model
                )
            } else {
                openTestStats(model)
            }
        } else {
            // For example, with 3 total and 1 remaining, some attempts are used, so the isEnabled
            // flag decides between retaking the test and viewing its stats. With 3 of 3 remaining,
            // the instructions always open.
            if (model.numberOfAttemptsRemaining < model.totalAttempts) {
                if (presenter.isEnabled) {
                    openTestInstructions(
                        model
                    )
                } else {
                    openTestStats(model)
                }
            } else {
                openTestInstructions(
                    model
                )
            }
        }
    }

    private fun openTestInstructions(cmsGenerateTestData: ContentBaseModel) {
        // Native tests open the instruction screen with the test id and CMS token (request 69);
        // others open the test URL in a web view (request 70).
        if (cmsGenerateTestData.isTestNative == AppConstants.ToggleOption.YES.value) {
            startActivityForResult(
                Intent(context, InstructionsActivity::class.java)
                    .apply {
                        putExtra("PARAM_TEST_ID", cmsGenerateTestData.testId)
                        putExtra("PARAM_CMS_ACT", cmsGenerateTestData.cmsAccessToken)
                    }, 69
            )
        } else {
            startActivityForResult(
                Intent(context, CMSWebviewActivity::class.java)
                    .apply {
                        putExtra("PARAM_CMS_URL", cmsGenerateTestData.testUrl)
                    }, 70
            )
        }
    }

    private fun openTestStats(cmsGenerateTestData: ContentBaseModel) {
        startActivity(
            Intent(context, StoreTestStatsActivity::class.java)
                .apply {
                    // The stats screen gets the batch as the course id plus the test and content
                    // ids, the name and the remaining attempts.
                    putExtra("PARAM_COURSE_ID", batchId)
                    putExtra(
                        "PARAM_BATCH_TEST_ID",
                        cmsGenerateTestData.testId
                    )
                    putExtra("PARAM_CONTENT_ID", cmsGenerateTestData.id)
                    putExtra(
                        "PARAM_TEST_NAME",
                        cmsGenerateTestData.name
                    )
                    putExtra(
                        "PARAM_NO_OF_ATTEMPTS",
                        cmsGenerateTestData.numberOfAttemptsRemaining
                    )
                }
        )
    }

    /**
     * Switches between list and empty layouts by adapter count. The go-live controls can appear
     * only when presenter.isEnabled is true, and otherwise the empty text says that the tutor has
     * not streamed.
     */
    private fun updateEmptyState(canGoLive: Boolean?) {
        var canGoLiveFinal: Boolean = canGoLive ?: false
            if (!presenter.isEnabled) {
                fab_live.hide()
                text_info.visibility = View.GONE
                tv_empty_description.text = getString(R.string.your_tutor_hasnt_done_any_live_streaming)
                ll_go_live.visibility = View.GONE
                val count: Int = adapter?.getItemCount()!!
                if (count > 0) {
                    ll_empty_state.visibility = View.GONE
                    ll_data.visibility = View.VISIBLE
                } else {
                    ll_data.visibility = View.GONE
                    ll_empty_state.visibility = View.VISIBLE
                }
            } else {
                // Only the enabled path hides the presenter's loading state here.
                presenter.hideLoading()
                val count: Int = adapter?.getItemCount()!!
                if (count > 0) {
                    ll_empty_state.visibility = View.GONE
                    ll_data.visibility = View.VISIBLE
                    // With data, going live uses the floating button. Without data, the larger
                    // empty-state button is used instead and the floating button stays hidden.
                    if (canGoLiveFinal) fab_live.show() else fab_live.hide()
                } else {
                    ll_data.visibility = View.GONE
                    ll_empty_state.visibility = View.VISIBLE
                    fab_live.hide()
                    if (canGoLiveFinal)
                        ll_go_live.visibility = View.VISIBLE
                    else
                        ll_go_live.visibility = View.GONE
                }
            }
        // The empty title depends on whether a search is active, so a query that matches nothing
        // reads differently from a batch without recordings.
        tv_empty_title.text = getString(if (TextUtils.isEmpty(searchQuery)) R.string.you_dont_have_any_live_recordings_yet else R.string.no_live_recording_found)
    }

    private fun onGoLiveClick(view: View) {
        // Both go-live entry points log a differently named event with the batch id, then open the
        // same screen.
        logEvent("Go Live Click", batchId!!)
        startGoLive()
    }

    private fun onEmptyGoLiveClick(view: View) {
        logEvent("Go Live Empty State Click", batchId!!)
        startGoLive()
    }


    private fun onRefreshList() {
        presenter.fetchList(true, searchQuery, batchId, type)
        // The swipe spinner is stopped at once; onLoadingStarted and onLoadingFinished control it
        // while the fetch runs.
        swipe_refresh_layout.isRefreshing = false
    }

    override fun onRetryRequested() {
        presenter.fetchList(true, searchQuery, batchId, type)
        swipe_refresh_layout.isRefreshing = false
    }

    /**
     * Shows the credits message, with the recharge text appended as a clickable link when one is
     * present. If there is no CTA and no text, the label is hidden.
     */
    override fun showCreditsExhausted(message: CreditsExhaustedMessage) {
        text_info.show()
        val completeString = message.text ?: ""
        if (message.rechargeCta != null) {
            val rechargeCta = message.rechargeCta.text
            // A blank CTA text means no span, so only the message is shown.
            val spannableString: SpannableString? = if (rechargeCta.isNotEmpty()) SpannableString("$completeString $rechargeCta") else null
            val spannableClickListener = RechargeClickableSpan(message, this)
            if (spannableString != null) {
                // The span covers only the CTA after the joining space. For example, "Credits
                // over" (12 characters) plus "Recharge" (8) is clickable from index 13 to 21.
                spannableString.setSpan(spannableClickListener, completeString.length + 1, completeString.length + 1 + (rechargeCta?.length ?: 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                text_info.text = spannableString
                // LinkMovementMethod is what makes the span receive taps, and the transparent
                // highlight hides the press colour.
                text_info.movementMethod = LinkMovementMethod.getInstance()
                text_info.highlightColor = Color.TRANSPARENT
            } else {
                text_info.text = completeString
            }
        } else if (completeString.length > 0) {
            text_info.text = completeString
        } else
            text_info.hide()

    }

    /**
     * Holds the fragment so it can reach a context; requireContext throws IllegalStateException if
     * the link is tapped or drawn after detach.
     */
    class RechargeClickableSpan(
        private val message: CreditsExhaustedMessage,
        private val outer: LiveStreamFragment
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            val deeplinkModel = message.rechargeCta.deeplink
            // A CTA without a deeplink makes the link inert.
            if (deeplinkModel != null)
                DeeplinkRouter.handleDeeplink(outer.requireContext(), deeplinkModel, null)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            // The link is underlined and drawn in the accent colour instead of the default link
            // style.
            ds.color = outer.requireContext().resources.getColor(R.color.colorAccent)
        }

    }

    private fun startGoLive() {
        val context = requireContext()
        val intent = AgoraLiveClassesActivity.newIntent(
            context,
            type.toString(),
            batchId.toString(),
            presenter.isInstructor
        )
        // Request code 565 is what onActivityResult matches to reload the list after going live.
        startActivityForResult(intent, 565)
    }

    private fun logEvent(eventName: String, batchId: Int) {
        // The only parameter sent is batchId, under the key "batchId".
        val params: MutableMap<String, Any> = HashMap()
        params["batchId"] = batchId
        uxCamSingleton.logEvent(eventName, params)
    }

    override fun onLoadingFinished() {
        // The synthetic view can be null once the view is gone, so the check avoids touching a
        // destroyed layout; the spinner changes only when its state differs.
        if (swipe_refresh_layout != null) {
            if (swipe_refresh_layout.isRefreshing) {
                swipe_refresh_layout.isRefreshing = false
            }
        }
    }

    override fun onLoadingStarted() {
        if (swipe_refresh_layout != null) {
            if (!swipe_refresh_layout.isRefreshing) {
                swipe_refresh_layout.isRefreshing = true
            }
        }
    }

}
