package co.classplus.app.ui.tutor.grow.videos

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grow.template.VideoTemplatesViewModel
import app.grow.videos.ui.VideoListFragment
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.gson.JsonObject

/**
 * Grow videos: the template types to make a video from (a tap opens the type's templates) above
 * the user's own videos (VideoListFragment), reloaded whenever the screen comes back.
 */
class GrowVideosActivity : BaseActivity() {
    lateinit var viewModel: VideoTemplatesViewModel
        private set
    var templateTypes: List<JsonObject> = emptyList()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_videos)
        viewModel = ViewModelProvider(this, (application as ClassplusApplication).applicationComponent.viewModelFactory)
            .get(VideoTemplatesViewModel::class.java)
        val types = findViewById<RecyclerView>(R.id.rv_template_types)
        types.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        viewModel.templateTypesLiveData.observe(this) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            templateTypes = resource.data?.templateTypeList.orEmpty()
            types.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = templateTypes.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_template_type, parent, false)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val type = templateTypes[position]
                    (holder.itemView as TextView).text = type.get("name")?.asString
                    holder.itemView.setOnClickListener {
                        startActivity(GrowTemplateCategoryActivity.newIntent(this@GrowVideosActivity,
                            type.get("id").asInt, type.get("name")?.asString))
                    }
                }
            }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.videos_container, VideoListFragment.newInstance()).commitNow()
        }
        viewModel.fetchTemplateTypes()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchMyVideos()
    }
}
