/*
 * Takes VideoTemplatesViewModel from the activity's ViewModelProvider and observes its template
 * types to fill a horizontal list. A tapped type opens GrowTemplateCategoryActivity with the
 * type's id and name. Types are fetched on each onCreateView and the user's videos on each
 * onResume. The list fragment is added in the child fragment manager only when there is no saved
 * state.
 */
package co.classplus.app.ui.tutor.grow.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grow.template.VideoTemplatesViewModel
import app.grow.videos.ui.VideoListFragment
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.R
import com.google.gson.JsonObject

/**
 * Grow videos (the Grow home tab, or GrowVideosActivity): the template types to make a video from
 * (a tap opens the type's templates) above the user's own videos (VideoListFragment, which shares
 * the activity's view model), reloaded whenever the screen comes back.
 */
class GrowVideosFragment : Fragment() {
    lateinit var viewModel: VideoTemplatesViewModel
        private set
    var templateTypes: List<JsonObject> = emptyList()
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_grow_videos, container, false)
        // Scoped to the activity rather than the fragment, so the instance outlives this
        // fragment's view and is the one any activity-scoped lookup returns.
        viewModel = ViewModelProvider(requireActivity(), (requireActivity().application as ClassplusApplication).applicationComponent.viewModelFactory)
            .get(VideoTemplatesViewModel::class.java)
        val types = root.findViewById<RecyclerView>(R.id.rv_template_types)
        types.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewModel.templateTypesLiveData.observe(viewLifecycleOwner) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            templateTypes = resource.data?.templateTypeList.orEmpty()
            types.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = templateTypes.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_template_type, parent, false)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val type = templateTypes[position]
                    (holder.itemView as TextView).text = type.get("name")?.asString
                    holder.itemView.setOnClickListener {
                        // Passes the type's numeric id, which newIntent stores as a string, and
                        // its name, which becomes that screen's title.
                        startActivity(GrowTemplateCategoryActivity.newIntent(requireContext(), type.get("id").asInt, type.get("name")?.asString))
                    }
                }
            }
        }
        // Only on first creation; after a recreation the child fragment manager restores the list
        // fragment.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.videos_container, VideoListFragment.newInstance()).commitNow()
        }
        viewModel.fetchTemplateTypes()
        return root
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns, for example after GrowTemplateCategoryActivity
        // finishes on a created video.
        viewModel.fetchMyVideos()
    }
}
