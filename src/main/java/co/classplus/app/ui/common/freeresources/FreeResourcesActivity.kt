package co.classplus.app.ui.common.freeresources

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.freeresources.FreeResourcesPresenter
import app.ui.freeresources.FreeResourcesView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/**
 * A batch's free resources (PARAM_BATCH_CODE, PARAM_BATCH_ID; without them the organisation's own):
 * its folders and videos, found by name and filtered by the tags ticked above them, a page more on
 * scroll; a tap opens a folder, a long tap offers hiding or showing it (a batch's only) and deleting
 * a video; "Add folder" makes one with tags (FreeTagsActivity).
 */
class FreeResourcesActivity : BaseActivity(), FreeResourcesView {
    lateinit var resourcesPresenter: FreeResourcesPresenter<FreeResourcesView>
        private set
    /**
     * Each page adds its folders first, then its videos. Membership in videos is the only way to
     * tell the two kinds apart.
     */
    val resources = ArrayList<FreeResourceV2ApiModel.FreeFolder>()
    private val videos = HashSet<FreeResourceV2ApiModel.FreeFolder>()
    private lateinit var search: EditText
    var tags: List<NameId> = emptyList()
        private set
    /**
     * The set keeps ticking order and holds no duplicates. Ticked ids 4 then 9 are sent as "4,9".
     */
    private val selectedTags = LinkedHashSet<Int>()
    private var refreshNeeded = false
    /**
     * True after a reset, so the next page to arrive replaces the list instead of extending it.
     */
    private var firstPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_resources)
        val component = (application as ClassplusApplication).applicationComponent
        resourcesPresenter = FreeResourcesPresenter(component.dataManager, component.schedulerProvider, component.compositeDisposable)
        resourcesPresenter.attachView(this)
        // without a batch (the SCREEN_MATERIAL deeplink) it shows the organisation's own material
        resourcesPresenter.setCoownerMode(intent.getStringExtra(PARAM_BATCH_CODE) == null)
        resourcesPresenter.setBatch(BatchBaseModel().apply {
            batchCode = intent.getStringExtra(PARAM_BATCH_CODE)
            // batchId is -1 when no batch was passed.
            batchId = intent.getIntExtra(PARAM_BATCH_ID, -1)
        })
        val list = findViewById<RecyclerView>(R.id.rv_resources)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = ResourcesAdapter()
        // the next page once the last row shows
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // On an empty list, the last visible position is -1 and size - 1 is also -1, so
                // this still asks for a page. isLoading stops a second request while one is in
                // flight.
                if (last >= resources.size - 1 && !resourcesPresenter.isLoading && resourcesPresenter.hasMore()) load()
            }
        })
        search = findViewById(R.id.et_search)
        // Every text change starts again from the first page.
        search.doAfterTextChanged { refreshList() }
        findViewById<RecyclerView>(R.id.rv_tags).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.btn_add_folder).setOnClickListener {
            startActivity(Intent(this, FreeTagsActivity::class.java).putExtra(PARAM_BATCH_ID, resourcesPresenter.batch.batchId))
        }
        resourcesPresenter.loadTags()
    }

    override fun onResume() {
        super.onResume()
        // The first load happens here, not in onCreate. The list is also reloaded whenever the
        // user returns from a folder or from adding one.
        refreshList()
    }

    override fun refreshList() {
        // Pagination must be reset before load, or the request would ask for the page after the
        // last one shown.
        resourcesPresenter.resetPagination()
        firstPage = true
        load()
    }

    /** The next page (the first after resetPagination) of what the search text and ticked tags ask for. */
    private fun load() {
        // This is set before the request, so scrolling meanwhile cannot start another page.
        resourcesPresenter.setLoading(true)
        // With no tag ticked the filter is null rather than an empty string.
        val tags = selectedTags.joinToString(",").ifEmpty { null }
        val query = search.text.toString().trim()
        // a search goes to the batch's code, "0" (the organisation's own) without a batch
        if (query.isNotEmpty()) resourcesPresenter.searchResources(resourcesPresenter.batch.batchCode ?: "0", tags, query)
        else if (resourcesPresenter.isCoownerMode) resourcesPresenter.refreshResources(tags, null, null)
        else resourcesPresenter.filterResources(resourcesPresenter.batch.batchCode, tags, null, null)
    }

    override fun showResources(resourceApiModel: FreeResourceV2ApiModel) {
        // a first page replaces the list, a later one adds to it
        if (firstPage) { resources.clear(); videos.clear() }
        firstPage = false
        resources.addAll(resourceApiModel.data.folders)
        resources.addAll(resourceApiModel.data.videos)
        // Only videos are recorded here, which keeps folders opening on tap and videos offering
        // deletion.
        videos.addAll(resourceApiModel.data.videos)
        findViewById<RecyclerView>(R.id.rv_resources).adapter!!.notifyDataSetChanged()
    }

    private inner class ResourcesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = resources.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_my_video, parent, false)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = resources[position]
            (holder.itemView as TextView).text = if (item.isHidden == 1) getString(R.string.hidden_resource, item.name) else item.name
            holder.itemView.setOnClickListener {
                // A tap opens only folders; tapping a video does nothing.
                if (item !in videos) startActivity(Intent(this@FreeResourcesActivity, FreeFolderActivity::class.java)
                    .putExtra(FreeFolderActivity.PARAM_FOLDER_ID, item.id).putExtra(PARAM_BATCH_ID, resourcesPresenter.batch.batchId))
            }
            holder.itemView.setOnLongClickListener { offerActions(item) }
        }
    }

    /** Hiding or showing (only a batch's resources: the request names the batch) and deleting a video; false when none applies. */
    private fun offerActions(item: FreeResourceV2ApiModel.FreeFolder): Boolean {
        val actions = LinkedHashMap<String, () -> Unit>()
        // Hiding and showing are offered only outside coowner mode, that is, only with a batch.
        if (!resourcesPresenter.isCoownerMode) actions[getString(if (item.isHidden == 1) R.string.show_resource else R.string.hide_resource)] =
            { resourcesPresenter.updateActiveStatus(item.id, item.isHidden != 1) } // the state asked for
        if (item in videos) actions[getString(R.string.delete_video)] = { resourcesPresenter.deleteVideo(item.id) }
        // When nothing applies, returning false leaves the long tap unconsumed.
        if (actions.isEmpty()) return false
        AlertDialog.Builder(this).setTitle(item.name)
            .setItems(actions.keys.toTypedArray()) { _, which -> actions.values.elementAt(which)() }.show()
        return true
    }

    override fun showTags(tagList: ArrayList<NameId>) {
        tags = tagList
        findViewById<RecyclerView>(R.id.rv_tags).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = tags.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_filter_check, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tag = tags[position]
                val box = holder.itemView as android.widget.CheckBox
                box.text = tag.name
                // The old listener is cleared before setting isChecked. Otherwise a recycled row
                // would fire the listener of another tag, changing selectedTags and reloading.
                box.setOnCheckedChangeListener(null)
                box.isChecked = tag.id in selectedTags
                box.setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedTags.add(tag.id) else selectedTags.remove(tag.id)
                    // Each tick or untick reloads from the first page.
                    refreshList()
                }
            }
        }
    }

    /**
     * After hiding or showing, the list is reloaded to get the new isHidden.
     */
    override fun updateHiddenStatus(isHidden: Boolean) = refreshList()

    override fun getActivity(): BaseActivity = this

    /** Set after a video is deleted: the list is loaded again. */
    override fun setRefreshNeeded(refreshNeeded: Boolean) {
        this.refreshNeeded = refreshNeeded
        // false is only stored; nothing is reloaded.
        if (refreshNeeded) refreshList()
    }

    override fun onDestroy() {
        resourcesPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
    }
}
