package co.classplus.app.ui.base

import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.base.ListDataModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Runs a backend request for the screen: the answer on the main thread, an error as a toast of the server's message. */
fun <T : Any> BaseActivity.call(calls: CompositeDisposable, request: Observable<T>, onAnswer: (T) -> Unit) {
    val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
    calls.add(request.subscribeOn(schedulers.io()).observeOn(schedulers.ui()).subscribe(onAnswer) {
        // Falls back to the generic message when the error body has no "message".
        showToast(RetrofitException.from(it).errorMessage ?: getString(R.string.something_went_wrong))
    })
}

/** A store-style screen whose rows come from the backend a page at a time: [showPage] starts a list, [nextPage] adds to it. */
abstract class PagedListScreen : StoreScreen() {
    private var request: ((offset: Int) -> Observable<out ListDataModel>)? = null
    private var rowOf: (JsonObject) -> Unit = {}
    private var offset = 0

    /** Clears the rows and shows the first page of [request], a row for each item by [rowOf]. */
    fun showPage(request: (offset: Int) -> Observable<out ListDataModel>, rowOf: (JsonObject) -> Unit) {
        this.request = request
        this.rowOf = rowOf
        offset = 0
        list.removeAllViews()
        // Offset and rows are reset before the first page, so rows from the previous list do not
        // mix in.
        nextPage()
    }

    /** Adds the rows of the next page of the list shown. */
    fun nextPage() {
        // Does nothing until showPage() has set a request.
        val request = request ?: return
        call(request(offset)) { page ->
            offset += page.list.size
            page.list.forEach(rowOf)
        }
    }

    companion object {
        const val PAGE = 20

        /** A member of a list item as text ("" when missing). */
        fun JsonObject.text(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    }
}
