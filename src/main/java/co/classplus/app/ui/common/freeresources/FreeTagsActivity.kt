/*
 * A FreeTagsPresenter from the application component fetches the tags. showTags ticks the edited
 * folder's own tags, stores the list in the presenter and binds checkboxes that write isSelected
 * back into those same objects. createFolder sends that list, with its flags, to one of four
 * presenter calls, chosen by whether there is a folder id, the videos extra and the videos
 * checkbox. A folder id of -1 means adding. Every success callback only finishes, and the opening
 * screens reload themselves in onResume.
 */
package co.classplus.app.ui.common.freeresources

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.NameId
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import freeresources.tags.FreeTagsPresenter
import freeresources.tags.FreeTagsView

/**
 * Makes a study-material folder of the batch PARAM_BATCH_ID (without a batch, a folder of videos
 * when that is ticked) with a name and the tags ticked; with PARAM_FOLDER_ID (see [editIntent]) it
 * edits that folder's name and tags instead. A blank name is refused.
 */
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
        // Pressing the button adds a folder or saves an edited one, depending on folderId().
        findViewById<View>(R.id.btn_create_folder).setOnClickListener { createFolder() }
        // a folder of videos is the organisation's own: offered without a batch, when adding
        findViewById<View>(R.id.cb_videos_folder).visibility =
            if (folderId() == -1 && intent.getIntExtra(FreeResourcesActivity.PARAM_BATCH_ID, -1) == -1) View.VISIBLE else View.GONE
        // The old name is filled in only on a fresh start, so text restored after a rotation is
        // not overwritten. The button then reads as save.
        if (folderId() != -1 && savedInstanceState == null) {
            findViewById<EditText>(R.id.et_folder_name).setText(intent.getStringExtra(PARAM_FOLDER_NAME))
            findViewById<TextView>(R.id.btn_create_folder).setText(R.string.save_folder)
        }
        // Tags are fetched on every onCreate, and showTags replaces the adapter each time they
        // arrive.
        tagsPresenter.fetchTags()
    }

    /**
     * The folder id is -1 when there is no PARAM_FOLDER_ID, and that means the screen is adding a
     * folder.
     */
    private fun folderId() = intent.getIntExtra(PARAM_FOLDER_ID, -1)

    private fun createFolder() {
        val name = findViewById<EditText>(R.id.et_folder_name).text.toString().trim()
        if (name.isEmpty()) {
            showErrorResource(R.string.enter_folder_name)
            return
        }
        // If the tags have not loaded yet, an empty list is sent.
        val tags = tagsPresenter.tags ?: ArrayList()
        val batchId = intent.getIntExtra(FreeResourcesActivity.PARAM_BATCH_ID, -1)
        when {
            // The edit branches come first. For example, editIntent with folderId 12 and videos
            // true calls editFreeVideosFolder(12, …) and sends no batch id.
            folderId() != -1 && intent.getBooleanExtra(PARAM_VIDEOS_FOLDER, false) -> tagsPresenter.editFreeVideosFolder(folderId(), name, tags)
            folderId() != -1 -> tagsPresenter.editFolder(folderId(), name, tags, batchId)
            // The checkbox is read only when adding, and it is visible only when there is no
            // batch.
            findViewById<CheckBox>(R.id.cb_videos_folder).isChecked -> tagsPresenter.addFreeVideosFolder(name, tags, -1)
            else -> tagsPresenter.addFreeStudyFolder(name, tags, -1, batchId)
        }
    }

    override fun showTags(tags: ArrayList<NameId>) {
        // an edited folder's own tags come ticked
        intent.getIntArrayExtra(PARAM_FOLDER_TAGS)?.let { ticked -> tags.forEach { it.isSelected = it.id in ticked } }
        // The presenter keeps this same list, so ticks made in the adapter reach createFolder.
        tagsPresenter.tags = tags
        findViewById<RecyclerView>(R.id.rv_tags).adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = tags.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_filter_check, parent, false)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val box = holder.itemView as CheckBox
                box.text = tags[position].name
                // The old listener is removed before setting isChecked, or a recycled box would
                // write this state into the previous row's tag.
                box.setOnCheckedChangeListener(null)
                box.isChecked = tags[position].isSelected
                box.setOnCheckedChangeListener { _, checked -> tags[position].isSelected = checked }
            }
        }
    }

    /**
     * Every success only finishes, and the caller's onResume reloads what changed.
     */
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

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"
        const val PARAM_FOLDER_TAGS = "PARAM_FOLDER_TAGS"
        const val PARAM_VIDEOS_FOLDER = "PARAM_VIDEOS_FOLDER"

        /** Edits the folder [folderId] (of the batch [batchId], -1 for none; a folder of videos when [videos]), now named [name] with the tags [tagIds]. */
        fun editIntent(context: Context, folderId: Int, name: String?, tagIds: IntArray, videos: Boolean, batchId: Int): Intent =
            Intent(context, FreeTagsActivity::class.java).putExtra(PARAM_FOLDER_ID, folderId).putExtra(PARAM_FOLDER_NAME, name)
                .putExtra(PARAM_FOLDER_TAGS, tagIds).putExtra(PARAM_VIDEOS_FOLDER, videos).putExtra(FreeResourcesActivity.PARAM_BATCH_ID, batchId)
    }
}
