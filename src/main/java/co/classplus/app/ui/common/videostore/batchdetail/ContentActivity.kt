/*
 * Lists a folder's content on the store screen through ContentPresenterImpl, which keeps the
 * search query, the paging offset and the loading state. The first page loads in onCreate. Check
 * and the free toggle call reload, which resets the offset and clears the rows. Scrolling to the
 * end asks for the next page, and each answer appends rows through showBatchContent.
 */
package co.classplus.app.ui.common.videostore.batchdetail

import android.os.Bundle
import app.videostore.content.presenter.ContentPresenterImpl
import app.videostore.content.presenter.ContentView
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R

/**
 * A course's content folder (PARAM_COURSE_ID, PARAM_FOLDER_ID): searched, filtered to the free
 * items, paged (the next page when scrolled to the end); an opened item is recorded and reported;
 * a tutor removes an item with a long press.
 */
class ContentActivity : StoreScreen(), ContentView {
    lateinit var presenter: ContentPresenterImpl<ContentView>
    private val courseId get() = intent.getIntExtra("PARAM_COURSE_ID", -1)
    private val folderId get() = intent.getIntExtra("PARAM_FOLDER_ID", -1)
    /** 1 when only the free items are listed. */
    private var free: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ContentPresenterImpl(dataManager, schedulers, disposables())
        presenter.attachView(this)
        input.visibility = android.view.View.VISIBLE
        action(1, R.string.store_check) {
            // A blank query is sent as null.
            presenter.setSearchQuery(input.text.toString().trim().ifEmpty { null })
            reload()
        }
        action(2, R.string.store_free_only) {
            // Flips between null (all items) and 1 (free items only), and the button's label
            // follows.
            free = if (free == 1) null else 1
            findViewById<android.widget.Button>(R.id.store_action2).setText(if (free == 1) R.string.store_all_content else R.string.store_free_only)
            reload()
        }
        // These checks keep a second request from starting while one is loading or after the last
        // page.
        onScrolledToEnd { if (presenter.isMoreAvailable() && !presenter.isLoading()) presenter.loadContent(folderId, courseId, free) }
        presenter.loadContent(folderId, courseId, null)
    }

    private fun reload() {
        presenter.resetOffset()
        list.removeAllViews()
        presenter.loadContent(folderId, courseId, free)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showBatchContent(batchContentModel: GetBatchContentModel.BatchContentModel?) {
        batchContentModel?.contentList?.forEach { item ->
            val i = list.childCount
            // i is the row count before this row is added, so it is the item's place in the list:
            // with 20 rows shown, the first item of the next page gets 20.
            val row = row(item.name + if (item.url == null) " (locked)" else "") {
                if (item.url == null) return@row showToast(getString(R.string.store_buy))
                presenter.openContent(item, i)
                presenter.postCourseEvent(courseId, item.id ?: -1, item.type ?: 1, folderId)
            }
            // A long press removes the item on the server and the row at once, without waiting for
            // the answer; returning true consumes the press, so the click does not also run.
            if (presenter.isTutor) row.setOnLongClickListener {
                presenter.removeContent(item.id.toString())
                list.removeView(it)
                showToast(getString(R.string.store_content_removed))
                true
            }
        }
    }

    override fun showErrorMessage(message: String?) = showToast(message)

    override fun showPaymentSuccess() = showToast(getString(R.string.store_purchased))
}
