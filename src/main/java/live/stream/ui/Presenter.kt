/*
 * Declares what the live recordings screen asks of its presenter: paging state, loading the list
 * and a session, deleting, and download status by id.
 */
package live.stream.ui

import co.classplus.app.data.model.videostore.content.ContentBaseModel

/** The live recordings' presenter (LiveStreamPresenter). */
interface Presenter<V : LiveStreamView> {
    /** A tutor: may go live, delete and manage. */
    val isEnabled: Boolean
    val isInstructor: Boolean
    val isLoading: Boolean
    fun setLoading(loading: Boolean)
    fun hasNextPage(): Boolean
    fun onAttach(view: V)
    fun hideLoading()
    fun fetchList(fresh: Boolean, query: String, id: Int, type: Int)
    fun joinLive(fresh: Boolean, sessionId: Int, isAgora: Int?)
    fun deleteContent(id: Int, type: Int)
    /**
     * LiveStreamPresenter answers 0 for an id it has not saved.
     */
    fun getDownloadStatus(id: String): Int
    fun saveDownload(content: ContentBaseModel, batchId: Int)
    fun cancelDownload(id: String)
}
