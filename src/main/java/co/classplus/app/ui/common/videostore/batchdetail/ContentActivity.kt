package co.classplus.app.ui.common.videostore.batchdetail

import android.os.Bundle
import app.videostore.content.presenter.ContentPresenterImpl
import app.videostore.content.presenter.ContentView
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R

/** A course's content folder (PARAM_COURSE_ID, PARAM_FOLDER_ID): searched, paged; an opened item is recorded and reported. */
class ContentActivity : StoreScreen(), ContentView {
    lateinit var presenter: ContentPresenterImpl<ContentView>
    private val courseId get() = intent.getIntExtra("PARAM_COURSE_ID", -1)
    private val folderId get() = intent.getIntExtra("PARAM_FOLDER_ID", -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ContentPresenterImpl(dataManager, schedulers, disposables())
        presenter.attachView(this)
        input.visibility = android.view.View.VISIBLE
        action(1, R.string.store_check) {
            presenter.setSearchQuery(input.text.toString().trim().ifEmpty { null })
            presenter.resetOffset()
            list.removeAllViews()
            presenter.loadContent(folderId, courseId, null)
        }
        presenter.loadContent(folderId, courseId, null)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showBatchContent(batchContentModel: GetBatchContentModel.BatchContentModel?) {
        batchContentModel?.contentList?.forEachIndexed { i, item ->
            row(item.name + if (item.url == null) " (locked)" else "") {
                if (item.url == null) return@row showToast(getString(R.string.store_buy))
                presenter.openContent(item, i)
                presenter.postCourseEvent(courseId, item.id ?: -1, item.type ?: 1, folderId)
            }
        }
    }

    override fun showErrorMessage(message: String?) = showToast(message)

    override fun showPaymentSuccess() = showToast(getString(R.string.store_purchased))
}
