package co.classplus.app.ui.common.freeresources

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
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
 * its folders and videos, filtered by
 * the tags ticked above them; a tap opens a folder, a long tap hides or shows it; "Add folder"
 * makes one with tags (FreeTagsActivity).
 */
class FreeResourcesActivity : BaseActivity(), FreeResourcesView {
    lateinit var resourcesPresenter: FreeResourcesPresenter<FreeResourcesView>
        private set
    var resources: List<FreeResourceV2ApiModel.FreeFolder> = emptyList()
        private set
    var tags: List<NameId> = emptyList()
        private set
    private val selectedTags = LinkedHashSet<Int>()
    private var refreshNeeded = false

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
            batchId = intent.getIntExtra(PARAM_BATCH_ID, -1)
        })
        findViewById<RecyclerView>(R.id.rv_resources).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_tags).layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.btn_add_folder).setOnClickListener {
            startActivity(Intent(this, FreeTagsActivity::class.java).putExtra(PARAM_BATCH_ID, resourcesPresenter.batch.batchId))
        }
        resourcesPresenter.loadTags()
    }

    override fun onResume() {
        super.onResume()
        refreshList()
    }

    override fun refreshList() {
        resourcesPresenter.resetPagination()
        val tags = selectedTags.joinToString(",").ifEmpty { null }
        if (resourcesPresenter.isCoownerMode) resourcesPresenter.refreshResources(tags, null, null)
        else resourcesPresenter.filterResources(resourcesPresenter.batch.batchCode, tags, null, null)
    }

    private fun rows(parent: ViewGroup) = layoutInflater.inflate(R.layout.item_my_video, parent, false) as TextView

    override fun showResources(resourceApiModel: FreeResourceV2ApiModel) {
        resources = resourceApiModel.data.folders + resourceApiModel.data.videos
        findViewById<RecyclerView>(R.id.rv_resources).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = resources.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(rows(parent)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = resources[position]
                (holder.itemView as TextView).text = if (item.isHidden == 1) getString(R.string.hidden_resource, item.name) else item.name
                holder.itemView.setOnClickListener {
                    startActivity(Intent(this@FreeResourcesActivity, FreeFolderActivity::class.java).putExtra(FreeFolderActivity.PARAM_FOLDER_ID, item.id))
                }
                holder.itemView.setOnLongClickListener {
                    resourcesPresenter.updateActiveStatus(item.id, item.isHidden == 1) // its current state: the request flips it
                    true
                }
            }
        }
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
                box.setOnCheckedChangeListener(null)
                box.isChecked = tag.id in selectedTags
                box.setOnCheckedChangeListener { _, checked ->
                    if (checked) selectedTags.add(tag.id) else selectedTags.remove(tag.id)
                    refreshList()
                }
            }
        }
    }

    override fun updateHiddenStatus(isHidden: Boolean) = refreshList()

    override fun getActivity(): BaseActivity = this

    override fun setRefreshNeeded(refreshNeeded: Boolean) {
        this.refreshNeeded = refreshNeeded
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
