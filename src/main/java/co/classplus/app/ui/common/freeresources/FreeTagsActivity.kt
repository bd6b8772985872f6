package co.classplus.app.ui.common.freeresources

import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import freeresources.tags.FreeTagsPresenter
import freeresources.tags.FreeTagsView

/** Makes a study-material folder of the batch PARAM_BATCH_ID with a name and the tags ticked; a blank name is refused. */
class FreeTagsActivity : BaseActivity(), FreeTagsView {
    lateinit var tagsPresenter: FreeTagsPresenter<FreeTagsView>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_tags)
        val component = (application as ClassplusApplication).applicationComponent
        tagsPresenter = FreeTagsPresenter(component.dataManager, component.schedulerProvider, component.compositeDisposable)
        tagsPresenter.attachView(this)
        findViewById<RecyclerView>(R.id.rv_tags).layoutManager = LinearLayoutManager(this)
        findViewById<android.view.View>(R.id.btn_create_folder).setOnClickListener { createFolder() }
        tagsPresenter.fetchTags()
    }

    private fun createFolder() {
        val name = findViewById<EditText>(R.id.et_folder_name).text.toString().trim()
        if (name.isEmpty()) {
            showErrorResource(R.string.enter_folder_name)
            return
        }
        tagsPresenter.addFreeStudyFolder(name, tagsPresenter.tags ?: ArrayList(), -1,
            intent.getIntExtra(FreeResourcesActivity.PARAM_BATCH_ID, -1))
    }

    override fun showTags(tags: ArrayList<NameId>) {
        tagsPresenter.tags = tags
        findViewById<RecyclerView>(R.id.rv_tags).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = tags.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_filter_check, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val box = holder.itemView as CheckBox
                box.text = tags[position].name
                box.setOnCheckedChangeListener(null)
                box.isChecked = tags[position].isSelected
                box.setOnCheckedChangeListener { _, checked -> tags[position].isSelected = checked }
            }
        }
    }

    override fun onFolderAdded(folderName: String, tags: ArrayList<NameId>) = finish()
    override fun onBatchVideosFolderAdded(folderName: String, tags: ArrayList<NameId>) = finish()
    override fun onFreeVideosFolderAdded(folderName: String, tags: ArrayList<NameId>, folderId: Int) = finish()
    override fun onFreeVideosFolderEdited(folderName: String, tags: ArrayList<NameId>) = finish()
    override fun onFolderEdited(folderName: String, tags: ArrayList<NameId>) = finish()
    override fun onBatchFolderEdited(folderName: String, tags: ArrayList<NameId>) = finish()

    override fun onDestroy() {
        tagsPresenter.detachView()
        super.onDestroy()
    }
}
