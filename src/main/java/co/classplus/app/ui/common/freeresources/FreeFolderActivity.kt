package co.classplus.app.ui.common.freeresources

import android.os.Bundle
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.freeresources.FolderDetailModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import freeresources.folder.FreeFolderPresenter
import freeresources.folder.FreeFolderView

/** A free resources folder (PARAM_FOLDER_ID): its name, tags and files; "Delete" deletes it. */
class FreeFolderActivity : BaseActivity(), FreeFolderView {
    lateinit var folderPresenter: FreeFolderPresenter<FreeFolderView>
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_folder)
        val component = (application as ClassplusApplication).applicationComponent
        folderPresenter = FreeFolderPresenter(component.dataManager, component.schedulerProvider, component.compositeDisposable)
        folderPresenter.attachView(this)
        val folderId = intent.getIntExtra(PARAM_FOLDER_ID, -1)
        folderPresenter.setFolderId(folderId)
        findViewById<TextView>(R.id.btn_delete_folder).setOnClickListener { folderPresenter.deleteFolder(folderId) }
        folderPresenter.fetchFolderDetail(folderId)
    }

    override fun showFolderDetail(folderDetail: FolderDetailModel.FolderDetail) {
        title = folderDetail.name
        findViewById<TextView>(R.id.tv_folder_detail).text = (folderDetail.tags.map { "#" + it.name } +
            folderDetail.attachments.map { it.fileName }).joinToString("\n")
    }

    override fun onFolderDeleted() = finish()
    override fun onAttachmentDeleted() = folderPresenter.fetchFolderDetail(intent.getIntExtra(PARAM_FOLDER_ID, -1))
    override fun refreshAttachmentList() = onAttachmentDeleted()
    override fun hideAttachmentDialog() {}

    override fun onDestroy() {
        folderPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
    }
}
