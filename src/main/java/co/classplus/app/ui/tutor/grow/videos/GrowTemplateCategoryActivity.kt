/*
 * Lists the templates of one type fetched through the data manager and, for a tapped template,
 * loads its form through EditTemplateViewModel and shows the form's text variables and scene
 * elements. Edits flow into CreateTemplateViewModel. Text values go into templateVariables through
 * onSaved. Picked images go into imageUris, keyed by variable name, through onEditRequested and
 * then onActivityResult. The create button builds JSON from the stored form and asks
 * CreateTemplateViewModel to create the video, whose LiveData drives the loading state and closes
 * the screen on success. Create does nothing until a form has been loaded.
 */
package co.classplus.app.ui.tutor.grow.videos

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grow.scene.SceneElementAdapter
import app.grow.template.CreateTemplateViewModel
import app.grow.template.EditTemplateViewModel
import app.grow.videos.ui.EditFieldDialog
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.grow.videos.SceneElement
import co.classplus.app.data.model.grow.videos.TemplateForm
import co.classplus.app.data.model.grow.videos.Variable
import co.classplus.app.data.model.grow.videos.VideoTemplate
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The templates of one template type (EXTRA_TYPE, as the SCREEN_GROW_TEMPLATES deeplink passes it): a tap loads the template's form, whose texts
 * are edited in EditFieldDialog and whose image slots are filled from the gallery; "Create video"
 * makes the video and goes back to the list of videos.
 */
class GrowTemplateCategoryActivity : BaseActivity(), EditFieldDialog.SaveListener,
    SceneElementAdapter.OnSceneElementClickListener {
    /**
     * Holds the template-list request so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()
    lateinit var editViewModel: EditTemplateViewModel
        private set
    lateinit var createViewModel: CreateTemplateViewModel
        private set
    var templates: List<VideoTemplate> = emptyList()
        private set
    private val sceneAdapter = SceneElementAdapter()
    /**
     * The scene element whose image is being picked. It is set in onEditRequested and read when
     * the gallery result returns; a result with no pending element is dropped.
     */
    private var pickingFor: SceneElement? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grow_template_category)
        // Falls back to the activity's existing title when no name extra was passed, since
        // newIntent accepts a null name.
        title = intent.getStringExtra(EXTRA_NAME) ?: title
        val component = (application as ClassplusApplication).applicationComponent
        // Both view models come from the app component's factory and are scoped to this activity.
        val provider = ViewModelProvider(this, component.viewModelFactory)
        editViewModel = provider.get(EditTemplateViewModel::class.java)
        createViewModel = provider.get(CreateTemplateViewModel::class.java)
        sceneAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.rv_scene_elements).apply {
            layoutManager = LinearLayoutManager(this@GrowTemplateCategoryActivity)
            adapter = sceneAdapter
        }
        val list = findViewById<RecyclerView>(R.id.rv_templates)
        list.layoutManager = LinearLayoutManager(this)
        // Only SUCCESS shows the form and only ERROR ends loading; other statuses are ignored
        // here. A SUCCESS whose data or form model is null shows nothing.
        editViewModel.templateFormLiveData.observe(this) { resource ->
            if (resource.status == ResourceStatus.SUCCESS) resource.data?.videoTemplateFormModel?.let(::showForm)
            else if (resource.status == ResourceStatus.ERROR) onLoadingFinished()
        }
        createViewModel.createLiveData.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> onLoadingStarted()
                ResourceStatus.SUCCESS -> {
                    onLoadingFinished()
                    showToast(getString(R.string.video_created))
                    finish()
                }
                else -> {
                    onLoadingFinished()
                    resource.error?.message?.let { showToast(it) }
                }
            }
        }
        findViewById<TextView>(R.id.btn_create_video).setOnClickListener {
            // Does nothing until showForm has stored a form; the view model then builds the
            // request JSON from that form.
            createViewModel.templateForm?.let { createViewModel.createVideoTemplate(createViewModel.buildTemplateJson(it)) }
        }
        val schedulers = component.schedulerProvider
        // The list is requested once per onCreate for templateType(), run on the io scheduler and
        // delivered on the ui scheduler. The adapter is set only after the reply. A failure goes
        // to the presenter's API error handler, and a non-Retrofit error is passed on as null.
        disposables.add(dataManager.getVideoTemplates(dataManager.accessToken, templateType())
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ model ->
                templates = model.templates.orEmpty()
                list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun getItemCount() = templates.size
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_my_video, parent, false)) {}
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        val template = templates[position]
                        (holder.itemView as TextView).text = template.name
                        holder.itemView.setOnClickListener { openTemplate(template) }
                    }
                }
            }, { presenter.handleApiError(it as? RetrofitException, null, "API_VIDEO_TEMPLATES") }))
    }

    /**
     * The type arrives as a string extra, because newIntent stores type.toString(). A missing or
     * non-numeric value gives 0: "12" gives 12 and "abc" gives 0.
     */
    private fun templateType() = intent.getStringExtra(EXTRA_TYPE)?.toIntOrNull() ?: 0

    fun openTemplate(template: VideoTemplate) {
        editViewModel.template = template
        // The type is sent as a string and a missing theme id as an empty string. The reply
        // arrives through templateFormLiveData and ends in showForm.
        editViewModel.fetchEditTemplateForm(template.id, templateType().toString(), template.themeId ?: "")
    }

    private fun showForm(form: TemplateForm) {
        // Stores the form for the create button and clears the previous form's values, so
        // variables of an earlier template are not carried into this one.
        createViewModel.templateForm = form
        createViewModel.templateVariables.clear()
        findViewById<TextView>(R.id.tv_form_title).text = form.title
        val texts = findViewById<LinearLayout>(R.id.ll_variables)
        // Rows are rebuilt from scratch, so each row's child index equals its variable's position,
        // which onSaved uses to find the row.
        texts.removeAllViews()
        form.variables.orEmpty().forEachIndexed { position, variable ->
            variable.preFilledText?.let { createViewModel.templateVariables[variable.variableName] = it }
            val row = layoutInflater.inflate(R.layout.item_my_video, texts, false) as TextView
            row.text = "${variable.fieldTitle}: ${variable.preFilledText.orEmpty()}"
            row.setOnClickListener { EditFieldDialog(variable, position, this).show(supportFragmentManager, "EditFieldDialog") }
            texts.addView(row)
        }
        // A form without scene elements gives the adapter an empty list.
        sceneAdapter.elements = form.sceneElements ?: ArrayList()
        sceneAdapter.notifyDataSetChanged()
    }

    override fun onSaved(variable: Variable, position: Int) {
        // Overwrites the stored value and redraws the row at the same index that showForm gave
        // EditFieldDialog.
        createViewModel.templateVariables[variable.variableName] = variable.preFilledText
        (findViewById<LinearLayout>(R.id.ll_variables).getChildAt(position) as TextView).text =
            "${variable.fieldTitle}: ${variable.preFilledText}"
    }

    override fun onEditRequested(templateVariables: String, content: SceneElement) {
        // Remembers the element so onActivityResult knows where the picked image belongs;
        // PICK_IMAGE tags the request.
        pickingFor = content
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    override fun onImageRemoved(templateVariables: String) {
        // Removes the image by variable name; when no image map exists yet, nothing happens.
        createViewModel.imageUris?.remove(templateVariables)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns when no element is pending. It then also ignores other request codes, cancelled
        // picks and results without a uri.
        val element = pickingFor ?: return
        val uri = data?.data
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        element.uri = uri
        (createViewModel.imageUris ?: HashMap<String, android.net.Uri>().also { createViewModel.imageUris = it })[element.variableName] = uri
        sceneAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Disposing cancels a template-list request still in flight, so its callback does not
        // touch this destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TYPE = "PARAM_VIDEO_TEMPLATE_TYPE"
        const val EXTRA_NAME = "PARAM_TOOLBAR_HEADING"
        private const val PICK_IMAGE = 4001

        /**
         * The type is stored as a string, which templateType() parses back.
         */
        fun newIntent(context: Context, type: Int, name: String?): Intent =
            Intent(context, GrowTemplateCategoryActivity::class.java).putExtra(EXTRA_TYPE, type.toString()).putExtra(EXTRA_NAME, name)
    }
}
