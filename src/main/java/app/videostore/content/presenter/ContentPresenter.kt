/*
 * Presenter side of the course content screen, typed by its ContentView. It loads a folder's
 * content, opens and removes items, reports download status, posts course events and completes a
 * purchase. It also keeps the search query and offset, and answers isMoreAvailable and isLoading
 * for paging.
 */
package app.videostore.content.presenter

import android.os.Bundle
import co.classplus.app.data.model.videostore.content.ContentBaseModel

/** What the course content screen asks of its presenter. */
interface ContentPresenter<V : ContentView> {
    fun loadContent(folderId: Int, courseId: Int?, isFreeContent: Int?)
    fun openContent(contentBaseModel: ContentBaseModel, position: Int)
    fun getDownloadStatus(id: String): Int
    fun removeContent(id: String)
    fun postCourseEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
    fun purchaseCourse(orderId: String, paymentTransactionId: String, totalAmount: Long, isSetDefault: Boolean,
                       selectedStateName: String, selectedStateKey: String?)
    fun setSearchQuery(query: String?)
    fun resetOffset()
    fun getSearchQuery(): String?
    fun isMoreAvailable(): Boolean
    fun isLoading(): Boolean
    /**
     * Takes the saved Bundle and an id rather than a folder or position.
     */
    fun restoreRetry(bundle: Bundle?, id: String?)
}
