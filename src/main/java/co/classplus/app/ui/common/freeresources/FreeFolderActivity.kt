/*
 * A FreeFolderPresenter built from the application component does every fetch and change, and this
 * screen only renders what it reports. The folder is fetched on each onResume, so coming back from
 * FreeTagsActivity shows the edited name and tags. showFolderDetail rebuilds the tag text and the
 * file rows and keeps the folder for the Edit button. Adding or deleting a file leads back to the
 * same fetch, and deleting the folder closes the screen. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package co.classplus.app.ui.common.freeresources

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.freeresources.FolderDetailModel
import co.classplus.app.data.model.notices.history.Attachment
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import freeresources.folder.FreeFolderPresenter
import freeresources.folder.FreeFolderView

/**
 * A free resources folder (PARAM_FOLDER_ID, of the batch PARAM_BATCH_ID if any): its name, tags and
 * files. "Edit" changes its name and tags (FreeTagsActivity), "Add a file" attaches a file by its
 * link, a long tap on a file deletes it once confirmed, and "Delete" deletes the folder.
 */
class FreeFolderActivity : BaseActivity(), FreeFolderView {
    lateinit var folderPresenter: FreeFolderPresenter<FreeFolderView>
        private set
    /**
     * This is null until the first detail arrives, and Edit does nothing until then.
     */
    private var folder: FolderDetailModel.FolderDetail? = null
    /**
     * It is kept so that hideAttachmentDialog can dismiss the dialog when the presenter asks.
     */
    private var attachmentDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_folder)
        val component = (application as ClassplusApplication).applicationComponent
        folderPresenter = FreeFolderPresenter(component.dataManager, component.schedulerProvider, component.compositeDisposable)
        folderPresenter.attachView(this)
        // The folder id is -1 when the extra is missing, and that value still reaches the
        // presenter.
        val folderId = intent.getIntExtra(PARAM_FOLDER_ID, -1)
        folderPresenter.setFolderId(folderId)
        findViewById<TextView>(R.id.btn_delete_folder).setOnClickListener { folderPresenter.deleteFolder(folderId) }
        findViewById<TextView>(R.id.btn_edit_folder).setOnClickListener {
            val shown = folder ?: return@setOnClickListener
            // The folder's tag ids are passed so FreeTagsActivity starts with them ticked.
            // isVideoFolder == 1 picks the video-folder edit path there.
            startActivity(FreeTagsActivity.editIntent(this, folderId, shown.name, shown.tags.map { it.id }.toIntArray(),
                shown.isVideoFolder == 1, intent.getIntExtra(FreeResourcesActivity.PARAM_BATCH_ID, -1)))
        }
        findViewById<TextView>(R.id.btn_add_attachment).setOnClickListener { askAttachment() }
    }

    override fun onResume() {
        super.onResume()
        folderPresenter.fetchFolderDetail(intent.getIntExtra(PARAM_FOLDER_ID, -1))
    }

    /** Asks for a file's link; its name and format are the link's last part and that part's extension. */
    private fun askAttachment() {
        // The root of dialog_add_attachment must be an EditText, or this cast throws.
        val link = layoutInflater.inflate(R.layout.dialog_add_attachment, null) as EditText
        attachmentDialog = AlertDialog.Builder(this).setTitle(R.string.add_attachment).setView(link)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val url = link.text.toString().trim()
                // A blank link adds nothing. The dialog still closes, as an AlertDialog button
                // does by default.
                if (url.isEmpty()) return@setPositiveButton
                val attachment = Attachment().apply {
                    this.url = url
                    fileName = folderPresenter.getFileName(url)
                    // The format is set only when the name contains a dot, and it drops the first
                    // character of what getFileExtension returns.
                    if (fileName.contains('.')) format = folderPresenter.getFileExtension(fileName).substring(1)
                }
                folderPresenter.addAttachment(intent.getIntExtra(PARAM_FOLDER_ID, -1), attachment)
            }.show()
    }

    override fun showFolderDetail(folderDetail: FolderDetailModel.FolderDetail) {
        folder = folderDetail
        title = folderDetail.name
        // Each tag goes on its own line with a # in front, so tags "maths" and "physics" give
        // "#maths\n#physics".
        findViewById<TextView>(R.id.tv_folder_detail).text = folderDetail.tags.joinToString("\n") { "#" + it.name }
        val files = findViewById<LinearLayout>(R.id.ll_attachments)
        // Old rows are removed first, so each reload replaces the list instead of adding to it.
        files.removeAllViews()
        for (attachment in folderDetail.attachments) {
            val row = layoutInflater.inflate(R.layout.item_my_video, files, false) as TextView
            row.text = attachment.fileName
            row.setOnLongClickListener {
                AlertDialog.Builder(this).setMessage(getString(R.string.delete_attachment, attachment.fileName))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete) { _, _ -> folderPresenter.deleteAttachment(folderDetail.id, attachment) }.show()
                // Returning true consumes the long press.
                true
            }
            files.addView(row)
        }
    }

    override fun onFolderDeleted() = finish()
    /**
     * After a file is deleted, the folder is fetched again so the row disappears.
     */
    override fun onAttachmentDeleted() = folderPresenter.fetchFolderDetail(intent.getIntExtra(PARAM_FOLDER_ID, -1))
    /**
     * Adding a file refreshes through the same fetch.
     */
    override fun refreshAttachmentList() = onAttachmentDeleted()
    override fun hideAttachmentDialog() {
        attachmentDialog?.dismiss()
    }

    override fun onDestroy() {
        folderPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
    }
}
