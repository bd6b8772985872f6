/*
 * Shows a tutor's or student's list of batches with paging, search, sorting, pull-to-refresh and
 * help-video cards, and opens batch details, batch creation or registration from it. Requests go
 * through BatchesListViewModel.fetchBatches, whose results come back through two observed
 * resources and are applied in onBatchesResult and onJoinResult. The current sort key, search
 * query and archive flag are resent with every fetch, so every path that reloads (scroll, sort,
 * search, refresh, activity results, bus events) asks for the same view of the list. Guest users
 * get only a sign-up button, and none of the list, search, sort or event wiring is set up.
 */
package app.batches.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.analytics.Analytics
import app.data.analytics.Analytics as AnalyticsHelper2
import app.databinding.BatchListingLayoutBinding
import app.databinding.BatchesFragmentBinding
import app.deeplink.AppConstants
import app.deeplink.AppConstants.HelpVideoPosition
import app.deeplink.AppConstants.UserRole
import app.deeplink.DeeplinkRouter
import app.deeplink.ErrorLogger
import app.deeplink.events.BatchEvent
import app.ui.common.isCountEqual
import app.ui.common.isValidCount
import app.ui.common.toVisibility
import app.ui.fragment.BasePermissionFragment
import app.ui.fragment.Resource
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.batchV2.BatchesListingModel.BatchNew
import co.classplus.app.data.model.batchV2.BatchesListingModel.TotalBatchesNew
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.students.StudentsFragment
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.sansa.opszl.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import analytics.screen.tracking.ScreenTracker
import java.util.concurrent.TimeUnit

/**
 * Host activities must implement OnFragmentInteractionListener, or onAttach throws.
 */
class BatchesListFragment : BasePermissionFragment() {
    /**
     * Created only in setupSearch, which guests never reach, so onDestroy checks whether it is
     * initialized before disposing it.
     */
    private lateinit var disposables: CompositeDisposable
    private lateinit var viewModel: BatchesListViewModel

    private lateinit var binding: BatchesFragmentBinding
    /**
     * The included list layout inside binding. Most views this class touches live here rather than
     * on binding directly.
     */
    private lateinit var layoutBatchBinding: BatchListingLayoutBinding

    /**
     * Stays null for guests, so every use goes through a safe call.
     */
    private var adapter: BatchesAdapter? = null
    /**
     * Built once per view in setupSortMenu and shown by onSortButtonClick.
     */
    private var sortMenu: PopupMenu? = null

    /**
     * Set in onAttach from the host context and cleared in onDestroy.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Tab name from the arguments, forwarded to the details screen for non-student clicks and for
     * all join clicks.
     */
    private var openTab: String? = null
    /**
     * Receives every query change. The debounced subscription in setupSearch turns the changes
     * into fetches, and onDestroy completes it.
     */
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Either "createdAt" or "batchName". Sent as the sort argument of every fetch and used by
     * onEmptyState to choose the label.
     */
    private var sortKey = "createdAt"
    /**
     * Ensures that a hidden join layout opens registration at most once for each fragment
     * instance.
     */
    private var loginShown: Boolean = false

    /**
     * Holds the event-bus subscription, which is replaced in subscribeToEvents and disposed in
     * onDestroy.
     */
    private var batchSubscription: Disposable? = null

    /**
     * Filled from the view model's help videos in setupHelpVideos, and read by the two click
     * handlers.
     */
    private var bottomVideo: HelpVideoData? = null
    private var centerVideo: HelpVideoData? = null
    /**
     * Last total reported by the server, passed to the create-batch screen as TOTAL_BATCH_COUNT.
     */
    private var totalBatchCount: Int = 0
    /** The list's archive flag (1: the archived batches), from the arguments; the home's list is the active one. */
    private var isArchive: Int = 0

    /**
     * Reads the arguments here, before any view exists, so attached, isArchive and openTab are
     * ready when onViewReady runs. A missing TO_PERFORM_API_WORK means false, and a missing
     * archive flag means 0.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            this.listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
        arguments?.let { bundle ->
            attached = bundle.getBoolean("TO_PERFORM_API_WORK", false)
            isArchive = bundle.getInt(PARAM_IS_ARCHIVE, 0)
            openTab = bundle.getString(param_open_tab)
        }
    }

    /**
     * injectViews runs first, so the injection it performs has happened before vmFactory is read
     * to build the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = BatchesFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        layoutBatchBinding = binding.layoutBatch
        injectViews(view)
        viewModel = ViewModelProvider(this, vmFactory).get(BatchesListViewModel::class.java)
        return view
    }

    /**
     * Each teardown is guarded, because guests never create the disposables, the event
     * subscription or the search subject.
     */
    override fun onDestroy() {
        if (::disposables.isInitialized && !disposables.isDisposed) disposables.dispose()
        batchSubscription?.let {
            if (!it.isDisposed) it.dispose()
        }
        searchSubject?.onComplete()
        listener = null
        super.onDestroy()
    }

    fun placeholder() {}

    /**
     * Reloads the first page with an empty query under the current sort. The label is rewritten
     * from sortKey so it matches the request, and setApiWorkDone records that the load was issued.
     * The initialization checks make each part a no-op if its binding or view model is not yet
     * created.
     */
    override fun onEmptyState() {
        ScreenTracker.trackScreen("SCREEN_BATCH_DETAILS")
        if (::layoutBatchBinding.isInitialized) {
            if (sortKey == "batchName")
                layoutBatchBinding.sortLabel.setText(R.string.sort_by_batch_name)
            else
                layoutBatchBinding.sortLabel.setText(R.string.sort_by_recently_added)
        }
        if (::viewModel.isInitialized) {
            viewModel.fetchBatches(true, "", sortKey, isArchive)
            setApiWorkDone(true)
        }
    }

    override fun onLoadingFinished() {
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Splits on guest status. Guests see only the sign-up button with pull-to-refresh disabled.
     * Everyone else gets the adapter, paging, search, sort, help videos, observers and the event
     * subscription.
     */
    override fun onViewReady(view: View) {
        if (viewModel.isGuest()) {
            layoutBatchBinding.apply {
                emptyTitle.visibility = View.GONE
                emptyView.visibility = View.GONE
                sortButton.visibility = View.GONE
                listFooter.visibility = View.GONE
                binding.swipeRefresh.isEnabled = false
                signUpButton.visibility = View.VISIBLE
                signUpButton.setOnClickListener { this@BatchesListFragment.onSignUpClick(it) }
            }
        } else {
            layoutBatchBinding.emptyTitle.setText(getString(R.string.add_your_first_batch))
            layoutBatchBinding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))

            // Starts empty. Pages are added later through updateBatches in updateBatchList.
            adapter = BatchesAdapter(requireContext(), ArrayList<BatchNew?>())
            adapter?.setListener(object : BatchesAdapter.OnItemClickListener {
                // Student taps always open the student-list tab. Other users get openTab, which
                // may be null, and then no tab extra is sent.
                override fun onBatchClick(batchNew: BatchNew, isUserTypeStudent: Boolean) {
                    if (viewModel.isVideoEnabled()) {
                        sendAnalytics("Batch click", batchNew.batchId, batchNew.batchCode)
                    }

                    // Tracking failures are logged and swallowed, so navigation below still
                    // happens.
                    try {
                        val eventProperties =
                            HashMap<String, Any?>().apply {
                                this["batchId"] = batchNew.batchId
                                this["batchCode"] = batchNew.batchCode
                                this["batchName"] = batchNew.name
                            }

                        AnalyticsHelper2.trackEvent(requireContext(), eventProperties)
                    } catch (ex: Exception) {
                        ErrorLogger.logError(ex)
                    }

                    if (isUserTypeStudent) {
                        openBatchDetails(
                            batchNew, StudentsFragment.TAB_STUDENT_LIST,false
                        )
                    } else {
                        openBatchDetails(batchNew, openTab,false)
                    }
                }

                // Only a student's join tap asks the details screen to show its join button. Both
                // branches pass openTab.
                override fun onJoinClick(batchNew: BatchNew, isUserTypeStudent: Boolean) {


                    try {
                        val eventProperties =
                            HashMap<String, Any?>().apply {
                                this["batchId"] = batchNew.batchId
                                this["batchCode"] = batchNew.batchCode
                                this["batchName"] = batchNew.name
                            }

                        AnalyticsHelper2.trackEvent(requireContext(), eventProperties)
                    } catch (ex: Exception) {
                        ErrorLogger.logError(ex)
                    }


                    if (isUserTypeStudent) {
                        openBatchDetails(batchNew, openTab,true)
                    } else {
                        openBatchDetails(batchNew, openTab,false)
                    }
                }

            })
            layoutBatchBinding.recyclerView.setAdapter(adapter)
            layoutBatchBinding.recyclerView.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                // For example, with 20 rows loaded and row index 19 visible, 19 + 1 equals 20, so
                // the next page is requested with the current query and sort. It is skipped while
                // a load is running or when hasMore reports nothing left.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager?
                    val position = layoutManager!!.findLastVisibleItemPosition()
                    // Load the next page once the last item becomes visible
                    if (recyclerView.adapter != null && position + 1 == recyclerView.adapter!!.itemCount) {
                        if (!viewModel.isLoading && viewModel.hasMore()) {
                            viewModel.fetchBatches(
                                false,
                                layoutBatchBinding.searchView.query.toString(),
                                sortKey,
                                isArchive
                            )
                        }
                    }
                }
            })

            binding.swipeRefresh.setOnRefreshListener { this@BatchesListFragment.onRefresh() }
            setupSearch()
            setupSortMenu()
            setupHelpVideos()
            observeViewModel()
            // The first automatic load happens only when the arguments asked for API work and no
            // permission request is pending. Otherwise onEmptyState must be triggered elsewhere.
            if (attached && !isPermissionRequested()) onEmptyState()
            layoutBatchBinding.sortButton.setOnClickListener {
                this@BatchesListFragment.onSortButtonClick(
                    it
                )
            }

            if (viewModel.isVideoEnabled()) {
                sendAnalytics("Batch Listing landing screen", null, null)
            }

            subscribeToEvents()
        }
    }

    /**
     * Both branches collapse the search, show its hint again and reload the first page with an
     * empty query. Request 1011 is the details screen, which triggers this only on result code
     * 12322. Request 1231 is batch creation, which triggers it on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1011 -> {
                if (resultCode == 12322) {
                    layoutBatchBinding.searchHint.visibility = View.VISIBLE
                    layoutBatchBinding.searchView.onActionViewCollapsed()
                    viewModel.fetchBatches(true, "", sortKey, isArchive)
                }
            }
            1231 -> {
                if (resultCode == Activity.RESULT_OK) {
                    layoutBatchBinding.searchHint.visibility = View.VISIBLE
                    layoutBatchBinding.searchView.onActionViewCollapsed()
                    viewModel.fetchBatches(true, "", sortKey, isArchive)
                }
            }
        }

    }

    fun injectViews(view: View) {
        getActivityComponent().inject(this)
        setParentView2(view as ViewGroup)
    }

    /**
     * Shows the join area and material button when visible is true. When it is false, registration
     * opens instead, guarded by loginShown.
     */
    fun updateJoinVisibility(visible: Boolean) {
        layoutBatchBinding.joinLayout.visibility = visible.toVisibility()
        layoutBatchBinding.materialButton.visibility = visible.toVisibility()

        if (visible) {
            layoutBatchBinding.materialButton.setOnClickListener { onMaterialClick(it) }
        } else if (!loginShown) {
            loginShown = true
            openRegistration()
        }
    }

    /**
     * Passing -1 marks an unknown count. The visibility comes from isValidCount, and the plural
     * text is set for any other value.
     */
    fun updateBatchCount(batchCount: Int) {
        layoutBatchBinding.batchCountText.visibility = (batchCount.isValidCount()).toVisibility()
        if (batchCount != -1)
            layoutBatchBinding.batchCountText.text =
                resources.getQuantityString(R.plurals.x_batch, batchCount, batchCount)
    }

    /**
     * Routes through the deeplink router to the login or registration screen at "level_0", acting
     * in the guest role.
     */
    fun openRegistration() {
        val deeplink = DeeplinkModel()
        deeplink.screen = "UTIL_LOGIN_REGISTRATION"
        deeplink.paramOne = "level_0"
        DeeplinkRouter.handleDeeplink(requireContext(), deeplink, UserRole.GUEST.value)
    }

    /**
     * Starts the details screen with request code 1011, so its result returns to onActivityResult.
     * An empty or null tab adds no tab extra.
     */
    fun openBatchDetails(batchNew: BatchNew?, tabStudentList: String?, showJoinButton: Boolean) {
        val intent = Intent(activity, BatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batchNew?.batchCode)
        if (!TextUtils.isEmpty(tabStudentList)) intent.putExtra(
            "param_open_tab",
            tabStudentList
        )
        intent.putExtra("PARAM_OPEN_TAB_JOIN",showJoinButton)
        startActivityForResult(intent, 1011)
    }

    /**
     * Does nothing unless the view model allows adding. Pro tutors open creation with request code
     * 1231. Others are shown the upgrade dialog.
     */
    fun onAddBatchClick() {
        if (viewModel.canAddBatch()) {
            if (viewModel.isProTutor()) {
                AppConstants.logEvent(
                    context,
                    "Batch add icon click"
                )
                val intent = Intent(activity, CreateBatchActivity::class.java)
                intent.putExtra("TOTAL_BATCH_COUNT", totalBatchCount)
                startActivityForResult(intent, 1231)
            } else {
                val upgradeProTutorFragment =
                    UpgradeProTutorFragment()
                upgradeProTutorFragment.show(
                    childFragmentManager,
                    UpgradeProTutorFragment.TAG
                )
            }
        }
    }

    override fun onLoadingStarted() {
        binding.swipeRefresh.isRefreshing = true
    }

    /**
     * Returns false while the swipe spinner shows. onRefresh relies on this: a swipe turns the
     * spinner on before the listener runs.
     */
    fun isRefreshIdle(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }


    fun observeViewModel() {
        // Observing with the view lifecycle owner ties delivery to the view lifecycle rather than
        // the fragment lifecycle.
        viewModel.getBatchesResult().observe(viewLifecycleOwner) { resource -> onBatchesResult(resource) }
        viewModel.getJoinResult().observe(viewLifecycleOwner) { resource -> onJoinResult(resource) }
    }

    /**
     * On success, the data is a Pair of the listing and a flag that is passed on as the reset
     * argument to the adapter. Null data or a null listing only hides the spinner. Errors show the
     * exception's localized message.
     */
    fun onBatchesResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                onLoadingFinished()
                if (resource.data == null) return
                val totalBatches = resource.data as Pair<BatchesListingModel.TotalBatchesNew?, Boolean>
                val totalBatchesNew = totalBatches.first ?: return
                updateBatchList(totalBatchesNew, totalBatches.second)
            }
            ResourceStatus.LOADING -> onLoadingStarted()
            ResourceStatus.ERROR -> {
                onLoadingFinished()
                showSnackbar(resource.error?.getLocalizedMessage())
            }
        }
    }

    /**
     * On success, the data is a Boolean that drives updateJoinVisibility. Loading and error are
     * handled the same way as in onBatchesResult.
     */
    fun onJoinResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                onLoadingFinished()
                if (resource.data == null) return
                val visible = resource.data as Boolean
                updateJoinVisibility(visible)
            }
            ResourceStatus.LOADING -> onLoadingStarted()
            ResourceStatus.ERROR -> {
                onLoadingFinished()
                showSnackbar(resource.error?.getLocalizedMessage())
            }
        }
    }

    /**
     * A null total keeps the old totalBatchCount but sends -1 to updateBatchCount, which hides or
     * leaves the count text. The container is shown only when the adapter has a nonzero count,
     * while the footer is shown whenever an adapter exists, even when it is empty.
     */
    fun updateBatchList(batches: TotalBatchesNew, reset: Boolean) {
        if (batches.totalBatchesCount != null) {
            totalBatchCount = batches.totalBatchesCount!!.toInt()
        }
        if (batches.batchList != null) {
            adapter?.updateBatches(
                batches.batchList,
                reset
            )
        }
        if (batches.totalBatchesCount != null) {
            updateBatchCount(batches.totalBatchesCount!!)
        } else {
            updateBatchCount(-1)
        }
        layoutBatchBinding.batchesContainer.visibility = isCountEqual(adapter?.itemCount, 0).not().toVisibility()
        adapter?.itemCount?.let { layoutBatchBinding.listFooter.visibility = View.VISIBLE }
    }


    /**
     * Anchored on the sort button, so the popup opens beside it.
     */
    fun setupSortMenu() {
        sortMenu = PopupMenu(requireActivity(), layoutBatchBinding.sortButton)
        sortMenu?.menuInflater?.inflate(R.menu.menu_batches_sort, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener { this@BatchesListFragment.onSortMenuItemClick(it) }
    }

    fun onSortButtonClick(view: View) {
        sortMenu?.show()
    }

    /**
     * The label is always rewritten, but a fetch runs only when the key actually changes, and it
     * keeps the current search query. Picking the active option again just returns true. Unknown
     * items return false, so other handlers may take them.
     */
    fun onSortMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortLabel.setText(R.string.sort_by_recently_added)
                if (sortKey != "createdAt") {
                    sortKey = "createdAt"
                    viewModel.fetchBatches(
                        true,
                        layoutBatchBinding.searchView.query.toString(),
                        sortKey,
                        isArchive
                    )
                }
                true
            }
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortLabel.setText(R.string.sort_by_batch_name)
                if (sortKey != "batchName") {
                    sortKey = "batchName"
                    viewModel.fetchBatches(
                        true,
                        layoutBatchBinding.searchView.query.toString(),
                        sortKey,
                        isArchive
                    )
                }
                true
            }
            else -> false
        }
    }

    /**
     * Opens the material screen through the deeplink router in the guest role.
     */
    fun onMaterialClick(view: View) {
        val deeplink = DeeplinkModel()
        deeplink.screen = "SCREEN_MATERIAL"
        DeeplinkRouter.handleDeeplink(requireContext(), deeplink, UserRole.GUEST.value)
    }

    /**
     * Each keystroke is pushed into searchSubject. The debounce emits only after 750 ms of quiet,
     * so typing "abc" quickly gives one search for "abc", handled on the main thread.
     * onQueryTextSubmit returns false, which leaves submit handling to SearchView.
     */
    fun setupSearch() {
        layoutBatchBinding.searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(
            resources.getColor(R.color.white)
        )
        layoutBatchBinding.searchIcon.setOnClickListener { this@BatchesListFragment.onSearchIconClick(it) }
        searchSubject = PublishSubject.create()
        disposables = CompositeDisposable()
        // Debounce typed queries before searching
        disposables.add((searchSubject as PublishSubject<String>)
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { search -> this@BatchesListFragment.onSearchTextChanged(search) },
                { throwable -> this@BatchesListFragment.onSearchError(
                    throwable
                )}
            )
        )
        layoutBatchBinding.searchView.setOnCloseListener { onSearchClosed() }
        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }
            override fun onQueryTextChange(s: String): Boolean {
                searchSubject?.onNext(s)
                return true
            }
        })
        layoutBatchBinding.searchView.setOnSearchClickListener { onSearchOpened(it) }
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { v: View, hasFocus:Boolean -> onSearchFocusChanged(v, hasFocus) }
    }

    fun onBottomVideoClick(view: View) {
        if (bottomVideo != null) {
            DeeplinkRouter.openHelpVideo(requireContext(), bottomVideo!!)
        }
    }

    fun onCenterVideoClick(view: View) {
        if (centerVideo != null) {
            DeeplinkRouter.openHelpVideo(requireContext(), centerVideo!!)
        }
    }

    /**
     * Losing focus with an empty query collapses the field and brings the hint back. A non-empty
     * query stays open.
     */
    fun onSearchFocusChanged(v: View, gainFocus: Boolean) {
        if (!gainFocus) {
            if (layoutBatchBinding.searchView.query.toString().isEmpty()) {
                layoutBatchBinding.searchView.onActionViewCollapsed()
                layoutBatchBinding.searchHint.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Expands only an iconified field, hiding the hint that overlays it.
     */
    fun onSearchIconClick(view: View) {
        if (layoutBatchBinding.searchView.isIconified) {
            layoutBatchBinding.searchHint.visibility = View.GONE
            layoutBatchBinding.searchView.isIconified = false
        }
    }

    fun onSearchOpened(view: View) {
        layoutBatchBinding.searchHint.visibility = View.GONE
    }


    /**
     * The empty-state view's visibility follows whether the query is empty. The title switches
     * between "no batch found" and the first-batch prompt. Any query, including an empty one,
     * reloads from the first page.
     */
    fun onSearchTextChanged(search: String?) {
        layoutBatchBinding.emptyView.setVisibility(TextUtils.isEmpty(search).toVisibility())
        if (!TextUtils.isEmpty(search)) layoutBatchBinding.emptyTitle.setText(getString(R.string.no_batch_found)) else layoutBatchBinding.emptyTitle.setText(
            getString(R.string.add_your_first_batch)
        )
        viewModel.fetchBatches(true, search, sortKey, isArchive)
    }

    fun onSearchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Returning false lets SearchView continue its own close handling after the hint is restored.
     */
    fun onSearchClosed(): Boolean {
        layoutBatchBinding.searchHint.visibility = View.VISIBLE
        return false
    }

    fun onSignUpClick(view: View) {
        sendAnalytics("Sign up button click", null, null)
        openRegistration()
    }

    /**
     * Any BatchEvent on the app bus reloads the list as onEmptyState does, which drops the current
     * search query. Other objects are ignored.
     */
    fun onEventReceived(o: Any?) {
        if (o is BatchEvent) {
            onEmptyState()
        }
    }

    /**
     * Resets the sort label without changing sortKey. A non-empty query reopens an iconified
     * search field, and the reload keeps both the query and sortKey.
     */
    fun onRefresh() {
        if (!isRefreshIdle()) {
            layoutBatchBinding.sortLabel.setText(R.string.sort_by_recently_added)
            if (!TextUtils.isEmpty(layoutBatchBinding.searchView.getQuery())) {
                if (layoutBatchBinding.searchView.isIconified()) {
                    layoutBatchBinding.searchHint.visibility = View.GONE
                    layoutBatchBinding.searchView.isIconified = false
                }
            }
            viewModel.fetchBatches(
                true,
                layoutBatchBinding.searchView.getQuery().toString(),
                sortKey,
                isArchive
            )
        }
    }

    /**
     * The view model is lateinit, so a call before onCreateView throws
     * UninitializedPropertyAccessException, which is caught and logged. Only guests trigger
     * refreshBatches.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                if (viewModel.isGuest()) {
                    viewModel.refreshBatches()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Null entries are skipped. If several entries share a position type, the last one wins. A
     * card shows only when its video exists and videos are enabled, yet both click listeners are
     * set regardless.
     */
    fun setupHelpVideos() {
        viewModel.helpVideos?.let {
            for (data in it) {
                if (data != null) {
                    if (data.getType() == HelpVideoPosition.HOME_BOTTOM.value) bottomVideo = data
                    if (data.getType() == HelpVideoPosition.HOME_CENTER.value) centerVideo = data
                }
            }

            val showBottomVideo = (bottomVideo != null && viewModel.isVideoEnabled())
            layoutBatchBinding.bottomVideoLayout.root.visibility = showBottomVideo.toVisibility()

            if (showBottomVideo)
                layoutBatchBinding.bottomVideoLayout.videoButton.text = bottomVideo!!.buttonText

            val showCenterVideo = (centerVideo != null && viewModel.isVideoEnabled())
            layoutBatchBinding.centerVideoLayout.root.visibility = showCenterVideo.toVisibility()

            if (showCenterVideo)
                layoutBatchBinding.centerVideoLayout.videoButton.text = centerVideo?.buttonText

            layoutBatchBinding.bottomVideoLayout.root.setOnClickListener { onBottomVideoClick(it) }
            layoutBatchBinding.centerVideoLayout.root.setOnClickListener { onCenterVideoClick(it) }
        }
    }

    /**
     * Disposes any earlier subscription first, so calling it again leaves a single listener on the
     * bus.
     */
    fun subscribeToEvents() {
        batchSubscription?.dispose()
        batchSubscription = CompositeDisposable()
        batchSubscription =
            (requireActivity().applicationContext as ClassplusApplication).bus().toObservable()
                .subscribe { this.onEventReceived(it) }
    }

    /**
     * An empty action sends nothing. Null ids are left out of the map, and tracking errors are
     * logged instead of thrown.
     */
    fun sendAnalytics(action: String?, batchId: Int?, batchCode: String?) {
        try {
            if (action == "") return

            val hashMap: HashMap<String, Any?> = HashMap()
            hashMap["ACTION"] = action
            batchId?.let { hashMap["batchId"] = batchId }
            batchCode?.let { hashMap["batchCode"] = batchCode }

            Analytics.track(hashMap, requireContext())
        } catch (ex: java.lang.Exception) {
            ErrorLogger.logError(ex)
        }
    }

    /**
     * Marker type that host activities must implement, as checked in onAttach.
     */
    interface OnFragmentInteractionListener

    /**
     * Argument keys read back in onAttach.
     */
    companion object {
        const val param_open_tab: String = "param_open_tab"
        const val PARAM_IS_ARCHIVE: String = "PARAM_IS_ARCHIVE"

        /**
         * Does not set TO_PERFORM_API_WORK, so attached is false and onViewReady skips the
         * automatic first load.
         */
        fun newInstance(batchCode: String?, openTab: String?): BatchesListFragment {
            val fragment = BatchesListFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString(param_open_tab, openTab)
            fragment.arguments = args
            return fragment
        }

        /**
         * Same arguments as newInstance, plus the flag that lets onViewReady start the first load
         * itself.
         */
        fun newInstanceWithApiWork(batchCode: String?, openTab: String?, performApiWork: Boolean): BatchesListFragment {
            val fragment = BatchesListFragment()
            val args = Bundle()
            args.putString("param_batch_code", batchCode)
            args.putString(param_open_tab, openTab)
            args.putBoolean("TO_PERFORM_API_WORK", performApiWork)
            fragment.arguments = args
            return fragment
        }

    }
}
