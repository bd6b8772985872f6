/*
 * Builds one EditText for each sub-section whose isValueEditable equals the YES toggle value. Save
 * writes the trimmed texts back into those items and posts them as a JSON object keyed by
 * sub-section name. The request runs on the io scheduler and its result is handled on the ui
 * scheduler. On success the whole model and its position go back to the caller, and onDestroy
 * drops any pending request.
 */
package co.classplus.app.ui.common.edituserprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import app.deeplink.AppConstants
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.studentprofile.info.InfoAdapterModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

/**
 * Edits one section of a profile's Info tab: a field per editable item. Save sends the values to
 * the backend and returns the edited section (in a Bundle under modelKey) with its position.
 */
class EditUserProfile : BaseActivity() {
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_profile)
        // Without the model the screen finishes at once. The model is read from a Bundle that is
        // stored under the same key it uses itself.
        val model = intent.getBundleExtra(modelKey())?.getParcelable<InfoAdapterModel>(modelKey()) ?: return finish()
        title = model.sectionName
        val fields = findViewById<LinearLayout>(R.id.ll_fields)
        // The save handler pairs editable[i] with inputs[i], so these two lists must keep the same
        // order and length.
        val editable = model.subSections.orEmpty().filter { it.isValueEditable == AppConstants.ToggleOption.YES.value }
        val inputs = editable.map { item ->
            EditText(this).apply { hint = item.subSectionName; setText(item.value); fields.addView(this) }
        }
        findViewById<android.view.View>(R.id.btn_save).setOnClickListener {
            val body = JsonObject()
            editable.forEachIndexed { i, item ->
                item.value = inputs[i].text.toString().trim()
                // If two sub-sections share a name, the later addProperty replaces the earlier one
                // in the body.
                body.addProperty(item.subSectionName, item.value)
            }
            val schedulers = (application as ClassplusApplication).applicationComponent.schedulerProvider
            onLoadingStarted()
            // The student id falls back to -1 when the extra is absent.
            disposables.add(dataManager.updateUserDetails(dataManager.accessToken, intent.getIntExtra(studentIdKey(), -1), body)
                .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
                .subscribe({
                    onLoadingFinished()
                    val bundle = Bundle().apply { putParcelable(modelKey(), model) }
                    setResult(Activity.RESULT_OK, Intent().putExtra(modelKey(), bundle)
                        .putExtra(positionKey(), intent.getIntExtra(positionKey(), -1)))
                    finish()
                }, { presenter.handleApiError(it as? RetrofitException, null, "API_UPDATE_DETAILS") }))
        }
    }

    override fun onDestroy() {
        // Disposing cancels an update still in flight, so its callbacks cannot finish or set a
        // result on a destroyed screen.
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        @JvmStatic fun modelKey() = "PARAM_INFO_MODEL"
        @JvmStatic fun positionKey() = "PARAM_POSITION"
        @JvmStatic fun studentIdKey() = "PARAM_STUDENT_ID"
    }
}
