/*
 * Shows the student's batches in a list that pages as you scroll and can be searched and sorted.
 * onAttach reads the arguments, onCreateView builds the bindings and the ViewModel, and
 * onViewReady wires up the list, search, sort menu, batch-code dialog, observers and event bus.
 * Every reload goes through viewModel.fetchBatches with the current query and the shared sortBy
 * value. It can be started by scrolling to the end, debounced typing, a sort change, swipe refresh
 * or a bus event. Results come back through batchListResult into observeBatchListing and
 * showBatches. The swipe-refresh spinner doubles as the loading flag.
 */
package app.batch.list

import analytics.screen.tracking.ScreenTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.sansa.opszl.R
import app.data.analytics.Analytics as AnalyticsHelper2
import app.databinding.BatchesFragmentBinding
import app.databinding.BatchListingLayoutBinding
import app.ui.base.common.dialog.BatchCodeDialogFragment
import app.ui.common.isSame
import app.ui.base.common.listener.BatchCodeDialogListener
import app.ui.common.toVisibility
import app.ui.fragment.ApiError
import app.ui.fragment.BasePermissionFragment
import app.ui.fragment.Resource
import app.ui.fragment.ResourceStatus
import app.deeplink.ErrorLogger
import app.deeplink.events.BatchEvent
import app.data.analytics.Analytics
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Lists the student's batches with search, sorting and paging.
 */
class StudentBatchesFragment : BasePermissionFragment() {

	// ViewBinding
	private lateinit var binding: BatchesFragmentBinding
	/**
	 * Nested binding taken from binding.layoutBatch in onCreateView; being lateinit, any use
	 * before that throws.
	 */
	private lateinit var layoutBatchBinding: BatchListingLayoutBinding

	// ViewModel
	private lateinit var viewModel: BatchesViewModel

	// Adapter
	private var batchAdapter: BatchesAdapter? = null
	/**
	 * Built once in setupSortMenu; until then onSortClick does nothing because of the safe call.
	 */
	private var sortMenu: PopupMenu? = null

	// Listeners
	private var listener: FragmentInteractionListener? = null

	// Dialogs
	private var batchCodeDialog: BatchCodeDialogFragment? = null

	// State
	private var sortBy = "createdAt"
	/**
	 * Holds the debounced search subscription; disposed in onDestroy.
	 */
	private var disposables: CompositeDisposable? = null
	/**
	 * Event-bus subscription set in subscribeToBus and disposed in onDestroy.
	 */
	private var busSubscription: Disposable? = null
	/**
	 * Receives every search text change; completed in onDestroy.
	 */
	private var searchSubject: PublishSubject<String>? = null

	/**
	 * Has no members; it only marks that the host can hold this fragment, which onAttach checks.
	 */
	interface FragmentInteractionListener

	/**
	 * Fails fast with a RuntimeException when the host does not implement the interface. The
	 * API-work flag defaults to false and is only put in the bundle by newInstanceWithWork.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context !is FragmentInteractionListener) {
			throw RuntimeException("$context must implement OnFragmentInteractionListener")
		}
		this.listener = context
		arguments?.let {
			toPerformApiWork = it.getBoolean("TO_PERFORM_API_WORK", false)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = BatchesFragmentBinding.inflate(inflater, container, false)
		layoutBatchBinding = binding.layoutBatch

		// Injection runs here, before ViewModelProvider below uses vmFactory.
		setUp(binding.root)

		// Initialize ViewModel
		viewModel = ViewModelProvider(this, vmFactory).get(BatchesViewModel::class.java)

		return binding.root
	}

	/**
	 * Starts with the content and list hidden and picks the empty-state text. The ward message is
	 * used only when both ViewModel checks return true; otherwise the generic no-batches message
	 * is shown.
	 */
	override fun onViewReady(view: View) {
		layoutBatchBinding.progressBar.visibility = View.VISIBLE

		if (viewModel.isPerformingNetworkCheck() && viewModel.isSessionValid()) {
			layoutBatchBinding.contentLayout.visibility = View.GONE
			layoutBatchBinding.listContainer.visibility = View.GONE
			layoutBatchBinding.progressBar.visibility = View.GONE
			layoutBatchBinding.emptyStateText.setText(R.string.your_ward_not_added_to_batch)
		} else {
			layoutBatchBinding.progressBar.visibility = View.GONE
			layoutBatchBinding.listContainer.visibility = View.GONE
			layoutBatchBinding.contentLayout.visibility = View.GONE
			layoutBatchBinding.emptyStateText.setText(R.string.label_no_batches_to_display)
		}

		// Setup RecyclerView
		layoutBatchBinding.batchRecyclerView.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(activity)
			// The adapter starts empty; keeping it in batchAdapter lets showBatches push each
			// loaded page into it.
			adapter = BatchesAdapter(requireContext(), ArrayList()).apply {
				batchAdapter = this
				setBatchClickListener(object : BatchesAdapter.BatchClickListener {
					override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
						// An analytics failure is logged and swallowed, so the tap still opens the
						// batch details.
						try {
							val hashMap = hashMapOf<String, Any>().apply {
								put("batchId", batch.batchId)
								put("batchCode", batch.batchCode)
								put("batchName", batch.name)
							}
							AnalyticsHelper2.trackEvent(requireContext(), hashMap)
						} catch (e: Exception) {
							ErrorLogger.log(e)
						}

						openBatchDetails(batch)
					}
				})
			}
		}

		// Paging trigger: fires when the last row is on screen. Example: with 20 items, last
		// visible position 19 gives 19 + 1 == 20, so the next page is requested. onScrolled fires
		// many times while scrolling, so the isLoading and canLoadMore checks stop duplicate
		// requests. This call passes false while refresh, search and sort pass true.
		layoutBatchBinding.batchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				if (recyclerView.layoutManager != null) {
					// The cast relies on the LinearLayoutManager set above.
					val layoutManager = recyclerView.layoutManager as LinearLayoutManager
					val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
					recyclerView.adapter?.let {
						if (lastVisibleItem + 1 == it.itemCount) {
							// Load more
							if (!viewModel.isLoading && viewModel.canLoadMore()) {
								val query = layoutBatchBinding.searchView.query.toString()
								viewModel.fetchBatches(false, query, sortBy)
							}
						}
					}
				}
			}
		})

		binding.swipeRefresh.setOnRefreshListener {
			onRefreshBatches()
		}

		// Setup search and sort
		setupSearchView()
		setupSortMenu()

		// Setup dialogs
		setupBatchCodeDialog()

		// Setup click listeners
		setupClickListeners()

		// Observe ViewModel LiveData
		observeViewModel()

		// Show free resources button and header
		layoutBatchBinding.freeResourcesButton.visibility = View.VISIBLE
		layoutBatchBinding.headerLayout.visibility = View.VISIBLE

		// Load data on first show when API work is requested
		if (toPerformApiWork && !isPermissionRequested) {
			onEmptyState()
		}

		// Subscribe to event bus
		subscribeToBus()
	}

	private fun setUp(view: View) {
		getFragmentComponent().inject(this)
		observeDictateBase(view as ViewGroup)
	}

	/**
	 * The search plate background is set first; then the text pipeline is built.
	 */
	private fun setupSearchView() {
		// Set search view background
		layoutBatchBinding.searchView.findViewById<View>(R.id.search_plate).apply {
			setBackgroundColor(resources.getColor(R.color.white))
		}

		// Setup RxJava search subject
		disposables = CompositeDisposable()
		searchSubject = PublishSubject.create()
		
		// debounce passes on only the text left after 750 ms without changes. Typing "m", "ma",
		// "mat" quickly sends a single fetch for "mat". observeOn moves delivery to the main
		// thread because the handler touches the ViewModel and views. Errors are only printed, and
		// they end the subscription.
		disposables?.add(
			searchSubject!!
				.debounce(750, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ query -> onSearchQueryChanged(query) },
					{ error -> error.printStackTrace() }
				)
		)

		layoutBatchBinding.searchView.setOnCloseListener { onSearchClose() }
		layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			// Returning false on submit leaves submit handling to SearchView; every change is
			// forwarded to the debounced subject.
			override fun onQueryTextSubmit(query: String): Boolean = false
			override fun onQueryTextChange(newText: String): Boolean {
				searchSubject?.onNext(newText)
				return true
			}
		})

		layoutBatchBinding.searchView.setOnSearchClickListener { v -> onSearchOpen(v) }
		layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) }
	}

	/**
	 * Anchored to sortLayout so the menu drops down from the sort control.
	 */
	private fun setupSortMenu() {
		sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout)
		val menuInflater = sortMenu?.menuInflater
		menuInflater?.inflate(R.menu.menu_batches_sort_student, sortMenu?.menu)
		sortMenu?.setOnMenuItemClickListener { item -> onSortMenuItemClicked(item) }
	}

	private fun setupClickListeners() {
		layoutBatchBinding.sortLayout.setOnClickListener { v -> onSortClick(v) }
		layoutBatchBinding.freeResourcesButton.setOnClickListener { v -> onFreeResourcesClick(v) }
		layoutBatchBinding.searchIcon.setOnClickListener { v -> onSearchIconClick(v) }
	}

	private fun observeViewModel() {
		// Both observers use the fragment as lifecycle owner, so they stop delivering once it is
		// destroyed.
		viewModel.batchListResult.observe(this, Observer { resource ->
			observeBatchListing(resource)
		})

		viewModel.batchActionResult.observe(this, Observer { resource ->
			observeBatchAction(resource)
		})
	}

	/**
	 * The swipe spinner stands in for an in-progress flag for the base class and onRefreshBatches.
	 */
	override fun isNotRefreshing(): Boolean {
		return !binding.swipeRefresh.isRefreshing
	}

	/**
	 * Reloads from scratch with an empty query and the current sortBy, and keeps the sort label in
	 * step with it. It does nothing when called before onCreateView has created the ViewModel. Bus
	 * events reuse it as a full reload.
	 */
	override fun onEmptyState() {
		ScreenTracker.trackScreen("SCREEN_BATCH_STUDENTS")
		if (::viewModel.isInitialized) {
			if (sortBy == "batchName") {
				layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
			} else {
				layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
			}
			viewModel.fetchBatches(true, "", sortBy)
			isPermissionRequested = true
		}
	}

	override fun onLoadingStarted() {
		binding.swipeRefresh.isRefreshing = true
	}

	override fun onLoadingFinished() {
		binding.swipeRefresh.isRefreshing = false
	}

	private fun onRefreshBatches() {
		// Only reload while the swipe refresh is active
		if (isNotRefreshing()) {
			return
		}

		layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)

		if (::viewModel.isInitialized) {
			// A query is present but the search view is collapsed, so it is expanded and the
			// toolbar hidden.
			if (!TextUtils.isEmpty(layoutBatchBinding.searchView.query) && layoutBatchBinding.searchView.isIconified) {
				layoutBatchBinding.toolbarContainer.visibility = View.GONE
				layoutBatchBinding.searchView.isIconified = false
			}
			viewModel.fetchBatches(true, "", sortBy)
		}
	}

	private fun observeBatchListing(resource: Resource<*>) {
		// On SUCCESS the data is a pair of the batch page and a flag passed on as isEmpty. A null
		// pair or null page ends quietly once the spinner has stopped.
		when (resource.status) {
			ResourceStatus.SUCCESS -> {
				onLoadingFinished()

				@Suppress("UNCHECKED_CAST")
				val data = resource.data as Pair<BatchesListingModel.TotalBatchesNew?, Boolean?>?
				if (data == null) {
					return
				}
				val totalBatches = data.first ?: return

				showBatches(totalBatches, data.second)
			}

			ResourceStatus.ERROR -> {
				onLoadingFinished()

				// Only API errors that carry a body show a snackbar; other errors just stop the
				// spinner.
				if (resource.error is ApiError && (resource.error as ApiError).data != null) {
					showSnackbar((resource.error as ApiError).data!!.message)
				}
			}

			ResourceStatus.LOADING -> {
				onLoadingStarted()
			}

			else -> {}
		}
	}

	private fun observeBatchAction(resource: Resource<*>) {
		when (resource.status) {
			ResourceStatus.SUCCESS -> {
				onLoadingFinished()
				
				// Success data is a BaseResponseModel whose message is shown as a toast.
				if (resource.data == null) {
					return
				}
				
				val message = (resource.data as BaseResponseModel).message
				Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
			}

			ResourceStatus.ERROR -> {
				onLoadingFinished()

				if (resource.error is ApiError && (resource.error as ApiError).data != null) {
					showSnackbar((resource.error as ApiError).data!!.message)
				}
			}

			ResourceStatus.LOADING -> {
				onLoadingStarted()
			}

			else -> {}
		}
	}

	/**
	 * The adapter is updated only when the page has a list. A missing total becomes -1, which
	 * hides the count label.
	 */
	private fun showBatches(batchList: BatchesListingModel.TotalBatchesNew?, isEmpty: Boolean?) {
		if (batchList != null) {
			batchList.batchList?.let { batchAdapter?.updateBatches(it, isEmpty) }

			batchList.totalBatchesCount?.let {
				updateBatchCount(it.toInt())
			} ?: updateBatchCount(-1)

			batchAdapter?.let { adapter ->
				val currentListSize = adapter.itemCount

				// The no-batches layout depends only on whether the adapter's count is zero after
				// the update. With zero items, the list container keeps whatever visibility it
				// had.
				layoutBatchBinding.noBatchesLayout.visibility = currentListSize.isSame(0).toVisibility()

				if (currentListSize > 0) {
					layoutBatchBinding.listContainer.visibility = View.VISIBLE
					layoutBatchBinding.progressBar.visibility = View.GONE
				}
			}
		} else {
			layoutBatchBinding.noBatchesLayout.visibility = View.VISIBLE
		}
	}

	/**
	 * -1 hides the label. Any other value is used as both the plural quantity and the format
	 * argument, so 1 picks the singular form and 5 the plural.
	 */
	private fun updateBatchCount(totalBatchesCount: Int) {
		if (totalBatchesCount != -1) {
			layoutBatchBinding.batchCountText.visibility = View.VISIBLE
			layoutBatchBinding.batchCountText.text = resources.getQuantityString(R.plurals.x_batch, totalBatchesCount, totalBatchesCount)
		} else {
			layoutBatchBinding.batchCountText.visibility = View.GONE
		}
	}

	private fun onSearchIconClick(v: View) {
		onSearchClicked()
	}

	private fun onFreeResourcesClick(v: View) {
		openFreeResources()
	}

	private fun onSortClick(v: View) {
		sortMenu?.show()
	}

	/**
	 * The label always updates, but a fetch runs only when the sort key really changes, and it
	 * keeps the current query. Choosing the active option again just re-sets the label.
	 */
	private fun onSortMenuItemClicked(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.sort_option_recently_added -> {
				layoutBatchBinding.sortByText.setText(R.string.sort_by_recently_added)
				if (::viewModel.isInitialized && sortBy != "createdAt") {
					sortBy = "createdAt"
					viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy)
				}
				return true
			}

			R.id.sort_option_batch_name -> {
				layoutBatchBinding.sortByText.setText(R.string.sort_by_batch_name)
				if (::viewModel.isInitialized && sortBy != "batchName") {
					sortBy = "batchName"
					viewModel.fetchBatches(true, layoutBatchBinding.searchView.query.toString(), sortBy)
				}
				return true
			}
		}
		// Unknown item ids are reported as not handled.
		return false
	}

	/**
	 * Called from the search icon and usable from outside; it expands the search view only when it
	 * is collapsed.
	 */
	fun onSearchClicked() {
		if (layoutBatchBinding.searchView.isIconified) {
			layoutBatchBinding.toolbarContainer.visibility = View.GONE
			layoutBatchBinding.searchView.isIconified = false
		}
	}

	private fun onSearchQueryChanged(query: String) {
		viewModel.fetchBatches(true, query, sortBy)
	}

	private fun onSearchOpen(v: View) {
		layoutBatchBinding.toolbarContainer.visibility = View.GONE
	}

	/**
	 * Losing focus with an empty query collapses the search view and brings the toolbar back.
	 * Non-empty text keeps the search open.
	 */
	private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
		if (!hasFocus) {
			if (layoutBatchBinding.searchView.query.isEmpty()) {
				layoutBatchBinding.searchView.onActionViewCollapsed()
				layoutBatchBinding.toolbarContainer.visibility = View.VISIBLE
			}
		}
	}

	/**
	 * Returning false lets SearchView do its own clearing and collapsing after the toolbar is
	 * shown.
	 */
	private fun onSearchClose(): Boolean {
		layoutBatchBinding.toolbarContainer.visibility = View.VISIBLE
		return false
	}

	/**
	 * Search is collapsed before leaving, so the list comes back in its normal state. Only the
	 * batch code is passed on.
	 */
	private fun openBatchDetails(batch: BatchesListingModel.BatchNew) {
		layoutBatchBinding.toolbarContainer.visibility = View.VISIBLE
		layoutBatchBinding.searchView.onActionViewCollapsed()

		val intent = Intent(activity, StudentBatchDetailsActivity::class.java).apply {
			putExtra("PARAM_BATCH_CODE", batch.batchCode)
		}
		startActivity(intent)
	}

	private fun openFreeResources() {
		startActivity(Intent(activity, FreeResourcesActivity::class.java))
	}

	/**
	 * The dialog is built once and reused; each button clears the input text so the next opening
	 * starts empty.
	 */
	private fun setupBatchCodeDialog() {
		batchCodeDialog = BatchCodeDialogFragment.newInstance(
			getString(R.string.enter_batch_code),
			getString(R.string.cancel),
			getString(R.string.ok),
			getString(R.string.fragment_overview_id_tv_batch_code_text),
			false,
			null
		)

		batchCodeDialog?.setDialogListener(object : BatchCodeDialogListener {
			override fun onNegativeButtonClicked(text: String) {
				batchCodeDialog?.setInputText("")
				batchCodeDialog?.dismiss()
			}

			override fun onPositiveButtonClicked(text: String) {
				// Empty input is ignored and the dialog stays open. Non-empty codes are lowercased
				// with the default locale before being sent to performBatchAction.
				if (!TextUtils.isEmpty(text)) {
					batchCodeDialog?.setInputText("")
					hideKeyboard()

					try {
						val hashMap = hashMapOf<String, Any>().apply {
							put("ACTION", "Batch request sent")
							put("batchCode", text)
						}
						Analytics.sendEvent(hashMap, requireContext())
					} catch (e: Exception) {
						ErrorLogger.log(e)
					}

					viewModel.performBatchAction(text.lowercase(Locale.getDefault()))
					batchCodeDialog?.dismiss()
				}
			}
		})
	}

	fun showBatchCodeDialog() {
		// The isAdded check avoids showing the same DialogFragment instance twice, which would
		// throw.
		if (batchCodeDialog != null && !batchCodeDialog!!.isAdded) {
			batchCodeDialog?.show(childFragmentManager, BatchCodeDialogFragment.TAG)
		}
	}

	private fun subscribeToBus() {
		busSubscription = CompositeDisposable()
		// Any BatchEvent on the application event bus triggers a full reload through onEmptyState;
		// other event types are ignored.
		busSubscription = (requireActivity().applicationContext as ClassplusApplication)
			.getEventBus()
			.toObservable()
			.subscribe { event -> onBusEvent(event) }
	}

	private fun onBusEvent(event: Any?) {
		if (event is BatchEvent) {
			onEmptyState()
		}
	}

	companion object {
		/**
		 * Leaves TO_PERFORM_API_WORK unset, so onAttach reads false and onViewReady does not start
		 * the first load itself.
		 */
		fun newInstance(batchCode: String?, openTab: String?): StudentBatchesFragment {
			val args = Bundle().apply {
				putString("param_batch_code", batchCode)
				putString("param_open_tab", openTab)
			}
			return StudentBatchesFragment().apply {
				this.arguments = args
			}
		}

		/**
		 * Same arguments as newInstance, plus the flag that lets onViewReady start loading
		 * immediately.
		 */
		fun newInstanceWithWork(batchCode: String?, openTab: String?, performApiWork: Boolean): StudentBatchesFragment {
			val args = Bundle().apply {
				putString("param_batch_code", batchCode)
				putString("param_open_tab", openTab)
				putBoolean("TO_PERFORM_API_WORK", performApiWork)
			}
			return StudentBatchesFragment().apply {
				this.arguments = args
			}
		}
	}

	/**
	 * Tears down in order: the search pipeline, then the bus subscription, then completes the
	 * subject. The host reference is dropped before super runs.
	 */
	override fun onDestroy() {
		disposables?.let {
			if (!it.isDisposed) {
				it.dispose()
			}
		}

		busSubscription?.let {
			if (!it.isDisposed) {
				it.dispose()
			}
		}

		searchSubject?.onComplete()

		listener = null
		super.onDestroy()
	}
}
