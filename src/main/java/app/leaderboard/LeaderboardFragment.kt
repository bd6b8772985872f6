/*
 * Shows a paged leaderboard for a test in a RecyclerView, fetching rows through an injected
 * presenter that answers through onLeaderboardLoaded, onFilterBatchesLoaded and the loading hooks.
 * One of the companion factories packs the type, test ids and page limit into the arguments, and
 * onViewReady reads them back before the first load. For the "INSTITUTE" type, a bottom-sheet
 * dialog lets the user pick batches. Applying that dialog stores the ids in selectedBatchIds,
 * which every later fetch passes on, and starts a reset load. A host implementing Callback hears
 * the filter state, and buildSharingContent pairs a bitmap of the top rows with the presenter's
 * sharing message.
 */
package app.leaderboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.leaderboard.Leaderboard
import co.classplus.app.data.model.leaderboard.WhatsAppSharingContent
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.widgets.decoration.DividerItemDecoration
import app.ui.fragment.BasePermissionFragment
import kotlinx.android.synthetic.main.fragment_leader_board.*
import kotlinx.android.synthetic.main.layout_bottom_sheet_payment_filters.view.*
import javax.inject.Inject

class LeaderboardFragment : BasePermissionFragment(), LeaderboardView {

    /**
     * Picks the fetch in loadLeaderboard: "BATCH" sends batchTestId, "INSTITUTE" sends -1 in its
     * place, and any other value, null included, loads nothing.
     */
    var type: String? = null
    /**
     * -1 marks an id or limit absent from the arguments, matching the defaults that onViewReady
     * reads with.
     */
    var testId = -1
    var batchTestId = -1
    var pendingId = -1
    var limit = -1
    private var adapter: LeaderboardAdapter? = null

    private var listener: Callback? = null

    /**
     * Holds every row loaded since the last reset and is used only to choose between the empty
     * state and the list, while the adapter receives each page separately.
     */
    var leaderboard = arrayListOf<Leaderboard>()

    private var filterDialog: BottomSheetDialog? = null
    /**
     * Mirrors the select-all toggle so the dialog label can be restored each time the sheet is
     * shown.
     */
    var allSelected = false
    /**
     * Filled once, from the first non-empty batch list, so the filter dialog is built a single
     * time and later lists are ignored.
     */
    private var batches = ArrayList<NameId>()
    var selectedFilterCount = 0
    /**
     * Ids applied from the filter dialog; the set stays empty until Apply is pressed with a
     * selection and is passed on every fetch.
     */
    var selectedBatchIds = HashSet<Int>()
    private var filterAdapter: FilterAdapter? = null

    /**
     * Injected in setupPresenter from onCreateView.
     */
    @Inject
    lateinit var presenter: Presenter<LeaderboardView>

    companion object {

        private const val PARAM_TYPE_VIEW = "PARAM_TYPE_VIEW"
        private const val PARAM_TEST_ID = "PARAM_TEST_ID"
        private const val PARAM_BATCH_TEST_ID = "PARAM_BATCH_TEST_ID"
        private const val PARAM_LIMIT = "PARAM_LIMIT"

        // batchTestId and limit are left out here, so onViewReady reads both as -1.
        fun newInstanceForTest(type: String, testId: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val args = Bundle()

            args.putString(PARAM_TYPE_VIEW, type)
            args.putInt(PARAM_TEST_ID, testId)

            fragment.arguments = args
            return fragment
        }

        fun newInstanceForBatchTest(type: String, testId: Int, batchTestId: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val args = Bundle()

            args.putString(PARAM_TYPE_VIEW, type)
            args.putInt(PARAM_TEST_ID, testId)
            args.putInt(PARAM_BATCH_TEST_ID, batchTestId)
            fragment.arguments = args
            return fragment
        }

        // Only this factory sets PARAM_LIMIT; the value is then forwarded on every fetch,
        // including paging and refresh.
        fun newInstanceWithLimit(limit: Int, type: String, testId: Int, batchTestId: Int): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val args = Bundle()

            args.putString(PARAM_TYPE_VIEW, type)
            args.putInt(PARAM_TEST_ID, testId)
            args.putInt(PARAM_LIMIT, limit)
            args.putInt(PARAM_BATCH_TEST_ID, batchTestId)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onLoadingFinished() {
        // The synthetic reference is null when the fragment has no view, so the spinner is touched
        // only while the layout exists.
        if (leader_swipe_refresh_layout != null && leader_swipe_refresh_layout.isRefreshing) leader_swipe_refresh_layout.isRefreshing = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Callback is optional: when the host does not implement it, listener stays null and
        // filter-state updates are dropped.
        if (context is Callback) {
            listener = context as Callback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_leader_board, container, false)
        setupPresenter(view)
        return view
    }

    override fun onLoadingStarted() {
        if (leader_swipe_refresh_layout != null && !leader_swipe_refresh_layout.isRefreshing) leader_swipe_refresh_layout.isRefreshing = true
    }

    fun setupPresenter(view: View) {
        // Injects dependencies and attaches this fragment as the presenter's view; the view
        // argument is unused.
        getActivityComponent()?.inject(this)
        presenter.attachView(this)
    }

    override fun onViewReady(view: View?) {
        // With no arguments, type stays null and the ids stay -1, so loadLeaderboard issues no
        // fetch.
        arguments?.let { args ->
            type = args.getString(PARAM_TYPE_VIEW)
            testId = args.getInt(PARAM_TEST_ID, -1)
            batchTestId = args.getInt(PARAM_BATCH_TEST_ID, -1)
            limit = args.getInt(PARAM_LIMIT, -1)

            // Only the institute-wide board shows the filter row, and the outline icon marks that
            // no filter is applied yet.
            if (type == "INSTITUTE") {
                ll_filters.visibility = View.VISIBLE
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)
            } else {
                ll_filters.visibility = View.GONE
            }
        }

        tv_filters.setOnClickListener {
            filterDialog?.show()
        }

        adapter = LeaderboardAdapter(requireContext(), arrayListOf())
        rv_leaderboard.adapter = adapter
        rv_leaderboard.layoutManager = LinearLayoutManager(context)
        // The !! throws if the divider drawable cannot be resolved.
        val dividerItemDecoration = DividerItemDecoration(ContextCompat.getDrawable(requireActivity(), R.drawable.divider)!!)
        rv_leaderboard.addItemDecoration(dividerItemDecoration)
        filterAdapter = FilterAdapter()
        // The first page loads with reset false and appends to the empty adapter.
        this.loadLeaderboard(false, limit)
        rv_leaderboard.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positions are zero-based, so adding 1 turns the last visible index into a count:
                // with 20 items and index 19 visible, 20 equals itemCount and a load may start.
                val visibleItems = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1

                // Load the next page once the last item has come into view.
                val adapter = rv_leaderboard.adapter
                if (adapter != null && visibleItems == adapter.itemCount) {

                    // The loading check comes first so that the scroll events firing during an
                    // in-flight request do not start duplicate fetches.
                    if (!presenter.isLoading()) {
                        if (presenter.hasMoreItems() && presenter.canLoadMore()) {
                            loadLeaderboard(false, limit)
                        }
                    }
                }
            }

        })
        leader_swipe_refresh_layout.setOnRefreshListener {
            // reset true makes onLeaderboardLoaded clear both the adapter and the accumulated list
            // before adding the new first page.
            loadLeaderboard(true, limit)
            leader_swipe_refresh_layout.isRefreshing = false
        }

    }

    fun loadLeaderboard(reset: Boolean, limit: Int) {
        if (type == "BATCH") {
            presenter.fetchLeaderboard(reset, testId, batchTestId, selectedBatchIds, limit)
        } else if (type == "INSTITUTE") {
            presenter.fetchLeaderboard(reset, testId, -1, selectedBatchIds, limit)

        }
    }

    override fun onLeaderboardLoaded(reset: Boolean, leaderboardList: ArrayList<Leaderboard>) {

        // Clears the presenter's loading flag, which the scroll listener checks before asking for
        // the next page.
        presenter.setLoading(false)

        // For example, after Apply with two pages shown, reset drops all their rows, so only the
        // filtered first page is displayed.
        if (reset) {
            adapter?.clearItems()
            leaderboard.clear()
        }
        leaderboard.addAll(leaderboardList)

        // Emptiness is judged on the accumulated list, so an empty later page keeps the earlier
        // rows visible and adds nothing.
        if (leaderboard.isEmpty()) {
            ll_no_students.visibility = View.VISIBLE
            rv_leaderboard.visibility = View.GONE
        } else {
            ll_no_students.visibility = View.GONE
            rv_leaderboard.visibility = View.VISIBLE
            adapter?.addItems(leaderboardList)
        }
    }

    override fun onFilterBatchesLoaded(batchList: ArrayList<NameId>) {

        if (type == "INSTITUTE") {
            if (batchList.isEmpty()) tv_filters.visibility = View.GONE
            else {
                // Guards against rebuilding the dialog and duplicating batches when the presenter
                // reports the list again.
                if (batches.isEmpty()) {
                    batches.addAll(batchList)

                    tv_filters.visibility = View.VISIBLE
                    filterAdapter?.setBatches(batchList)
                    setupFilterDialog()
                }
            }

        } else {
            tv_filters.visibility = View.GONE

        }
    }

    override fun onFilterStateChanged(hasBatches: Boolean) {
        // hasLeaderboard comes from whether the presenter has a sharing message, not from the rows
        // loaded here.
        listener?.onFilterStateChanged(presenter.getSharingMessage() != null, hasBatches)
    }


    fun setupFilterDialog() {
        filterDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_payment_filters, null)
        val tvHeading = view.tv_heading
        tvHeading.text = getString(R.string.filters)
        val tvUsers = view.tv_batches_count
        tvUsers.text = getString(R.string.batches)

        val tvApply = view.btn_apply_payment_filter
        val tvSelectAll = view.tv_select_all
        val tvClearAll = view.tv_clear_all
        val btnClose = view.iv_close
        val llDate = view.ll_date
        // The shared sheet layout has a date section that this screen hides, so only batches can
        // be filtered.
        llDate.visibility = View.GONE

        val rvBatches = view.rv_batches


        filterAdapter?.setSelectionListener(object : FilterAdapter.FilterSelectionListener {

            override fun onSelectAllChanged(selected: Boolean) {
                if (selected) {
                    allSelected = true
                    tvSelectAll.text = getString(R.string.deselect_all_caps)
                } else {
                    allSelected = false
                    tvSelectAll.text = getString(R.string.select_all_caps)
                }
            }

            override fun onFilterCountChanged(count: Int) {
                if (count > 0) {
                    // A count of 3, for instance, fills the filters_with_size format with 3, and a
                    // count of 0 restores the plain heading.
                    tvHeading.text = String.format(getString(R.string.filters_with_size), count)

                } else tvHeading.text = getString(R.string.filters)
            }
        })

        // Each show rebuilds the adapter's selection from selectedBatchIds, so ticks left
        // unapplied when the sheet was closed are discarded.
        filterDialog?.setOnShowListener {
            if (allSelected) tvSelectAll.text = getString(R.string.deselect_all_caps)
            else tvSelectAll.text = getString(R.string.select_all_caps)
            filterAdapter?.resetSelection()
            filterAdapter?.setSelectedIds(selectedBatchIds)
        }

        tvSelectAll.setOnClickListener {
            if (allSelected) {
                tvSelectAll.text = getString(R.string.select_all_caps)
                allSelected = false
                filterAdapter?.deselectAll()
            } else {
                tvSelectAll.text = getString(R.string.deselect_all_caps)
                allSelected = true
                filterAdapter?.selectAll()
            }
        }
        tvApply.setOnClickListener {
            val batchIds = filterAdapter?.getSelectedIds()
            // Clearing first drops ids the user deselected; a null adapter leaves the set empty,
            // which reads as no filter.
            selectedBatchIds.clear()
            if (batchIds != null) selectedBatchIds.addAll(batchIds)
            if (selectedBatchIds.size > 0) {
                tv_filters.setTextColor(ContextCompat.getColor(requireContext(), R.color.royalblue))
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_green_dot_color_blue, 0)


            } else {
                tv_filters.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                tv_filters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)

            }
            // A filter change alters the whole result set, so the list reloads from the first page
            // instead of appending.
            loadLeaderboard(true, limit)

            filterDialog?.cancel()
        }
        tvClearAll.setOnClickListener {
                // Clear-all changes only the adapter's selection; selectedBatchIds keeps the
                // applied ids until Apply is pressed.
                tvHeading.text = getString(R.string.filters)
                selectedFilterCount = 0
                filterAdapter?.deselectAll()
        }
        btnClose.setOnClickListener {
            filterDialog?.cancel()
        }
        rvBatches.isNestedScrollingEnabled = false
        rvBatches.adapter = filterAdapter
        rvBatches.layoutManager = LinearLayoutManager(activity)
        filterDialog?.setContentView(view)
    }

    /**
     * The bitmap is null when the list adapter is missing or holds no rows.
     */
    fun buildSharingContent() = WhatsAppSharingContent(createSharingBitmap(), presenter.getSharingMessage())

    // Draws up to the first five leaderboard rows, one below the other, into a single bitmap for sharing.
    fun createSharingBitmap(): Bitmap? {
        val adapter = rv_leaderboard.adapter ?: return null
        // Caps the image at five rows: 12 items give 5, 3 items give 3, and 0 items return null
        // below.
        val listSize = if (adapter.itemCount > 4) 5 else adapter.itemCount
        if (listSize < 1)
            return null

        // One holder of view type 0 is built outside the RecyclerView and rebound for each row, so
        // every row is drawn as type 0 with the height measured from row 0.
        val viewHolder = adapter.createViewHolder(rv_leaderboard, 0)
        adapter.onBindViewHolder(viewHolder, 0)
        // Width is fixed to the list width and height is left unspecified so the row wraps its
        // content; a 120 px row times 5 rows gives a 600 px tall bitmap.
        viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(rv_leaderboard.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        viewHolder.itemView.layout(0, 0, viewHolder.itemView.measuredWidth, viewHolder.itemView.measuredHeight)
        val b = Bitmap.createBitmap(rv_leaderboard.measuredWidth, viewHolder.itemView.measuredHeight * listSize, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        // A white fill gives the shared image an opaque background behind the rows.
        c.drawColor(Color.WHITE)

        val paint = Paint()
        var iHeight = 0
        // The drawing cache snapshots the laid-out row, then is destroyed so the next bind yields
        // a fresh snapshot.
        viewHolder.itemView.isDrawingCacheEnabled = true
        viewHolder.itemView.buildDrawingCache()
        c.drawBitmap(viewHolder.itemView.drawingCache, 0f, iHeight.toFloat(), paint)
        iHeight += viewHolder.itemView.measuredHeight
        viewHolder.itemView.isDrawingCacheEnabled = false
        viewHolder.itemView.destroyDrawingCache()

        // Rows 1 to listSize-1 rebind the same holder, and each is drawn at iHeight, which
        // advances by the same measured height.
        for (i in 1 until listSize) {
            adapter.onBindViewHolder(viewHolder, i)
            viewHolder.itemView.isDrawingCacheEnabled = true
            viewHolder.itemView.buildDrawingCache()
            c.drawBitmap(viewHolder.itemView.drawingCache, 0f, iHeight.toFloat(), paint)
            iHeight += viewHolder.itemView.measuredHeight
            viewHolder.itemView.isDrawingCacheEnabled = false
            viewHolder.itemView.destroyDrawingCache()
        }

        return b
    }

    override fun onPresenterDetached() {

    }

    /**
     * Activity Callbacks
     */
    interface Callback {
        /**
         * hasLeaderboard is true when the presenter has a sharing message; hasBatches is passed
         * through from the presenter's call.
         */
        fun onFilterStateChanged(hasLeaderboard: Boolean, hasBatches: Boolean)
    }

}
