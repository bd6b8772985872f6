/*
 * Loads the marketing posters once, in onCreate, running the request on the provider's io
 * scheduler and handling the result on its ui scheduler. On success it stores the posters and sets
 * an inline adapter that shows each heading in item_poster. Tapping a row opens EditPosterActivity
 * with that poster and the reply's organisation name and phone. Failures go to
 * presenter.handleApiError with the tag "API_POSTERS".
 */
package co.classplus.app.ui.tutor.grow.posters

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.grow.posters.PosterItemModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/** The organisation's marketing posters; a tap opens one to edit its texts (EditPosterActivity). */
class PostersActivity : BaseActivity() {
    private val disposables = CompositeDisposable()
    /**
     * Readable from outside but set only when the reply arrives. It is empty before then, and also
     * when the reply has no data.
     */
    var posters: List<PosterItemModel> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_posters)
        val list = findViewById<RecyclerView>(R.id.rv_posters)
        list.layoutManager = LinearLayoutManager(this)
        // The application component's scheduler provider supplies the io and ui schedulers used
        // below.
        val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
        onLoadingStarted()
        // A failure that is not a RetrofitException reaches handleApiError as null.
        disposables.add(dataManager.getMarketingPosters(dataManager.accessToken)
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ model ->
                onLoadingFinished()
                // data may be null; the posters, name and phone then fall back to empty values.
                val data = model.data
                posters = data?.posters.orEmpty()
                // A new adapter is set for the reply, and it reads posters as stored just above.
                list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun getItemCount() = posters.size
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_poster, parent, false)) {}
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        (holder.itemView as TextView).text = posters[position].heading
                        holder.itemView.setOnClickListener {
                            // The organisation name and phone come from the same reply, and are
                            // empty if the reply had none.
                            startActivity(EditPosterActivity.newIntent(this@PostersActivity, posters[position],
                                data?.orgName.orEmpty(), data?.phone.orEmpty()))
                        }
                    }
                }
            }, { presenter.handleApiError(it as? RetrofitException, null, "API_POSTERS") }))
    }

    override fun onDestroy() {
        // Disposing drops a reply that is still pending, so no adapter is set after the screen is
        // destroyed.
        disposables.dispose()
        super.onDestroy()
    }
}
