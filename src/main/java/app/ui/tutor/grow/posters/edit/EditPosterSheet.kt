/*
 * Shows a bottom sheet for editing a poster's heading, three titles, four tips, an organisation
 * name and a phone number. Each field appears only when its flag in EditableFields is set. When
 * the view is created, the fields are filled, given length limits with live counters, and the
 * sheet is forced fully open after the first layout. On save, a change summary is built by
 * comparing the field text with the model's current values. The editable texts are then written
 * back into the model, the sheet closes, and the listener receives the model, org name and phone.
 */
package app.ui.tutor.grow.posters.edit

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.fragment.BaseBottomSheet
import co.classplus.app.data.model.grow.posters.PosterItemModel
import co.classplus.app.ui.tutor.grow.posters.EditPosterActivity
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.bottom_sheet_edit_poster.*

class EditPosterSheet(
    val posterModel: PosterItemModel,
    private val orgName: String,
    private val phone: String,
    private val editableFields: EditPosterActivity.EditableFields
) : BaseBottomSheet() {

    companion object {
        /**
         * Creates a sheet with the same arguments as the primary constructor; the caller still has
         * to set listener before showing it.
         */
        fun create(
            posterItemModel: PosterItemModel,
            orgName: String,
            phone: String,
            editableFields: EditPosterActivity.EditableFields
        ): EditPosterSheet = EditPosterSheet(posterItemModel, orgName, phone, editableFields)
    }

    /**
     * The framework's, when it recreates the sheet (rotation, process death): the poster and the
     * listener are gone, so the sheet closes in onCreate.
     */
    constructor() : this(PosterItemModel(), "", "", EditPosterActivity.EditableFields(false, false, false, false,
        false, false, false, false, false, false))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    // Receives the edited model, which is the same instance passed in and updated in place, along
    // with the trimmed org name and phone.
    interface EditPosterListener {
        fun onPosterEdited(posterItemModel: PosterItemModel, orgName: String, phone: String)
    }

    // When null, pressing save still updates the model and closes the sheet, but nobody is told.
    var listener: EditPosterListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_edit_poster, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the char-limit setup inside setupViews so the counters start from the
        // filled-in text.
        setupViews()
        setupSaveButton()
        expandSheetOnLayout(view)
    }

    private fun setupViews() {
        bindTitledField(posterModel.heading, enter_heading, headingLayout, tvHeadingCharCount, editableFields.isHeadingEditable)
        bindTitledField(posterModel.title1, enter_title1, title1Layout, tvText1, editableFields.isTitle1Editable)
        bindTitledField(posterModel.title2, enter_title2, title2Layout, tvText2, editableFields.isTitle2Editable)
        bindTitledField(posterModel.title3, enter_title3, title3Layout, tvText3, editableFields.isTitle3Editable)
        bindTitledField(posterModel.tip_1, enter_tip1, tips1Layout, tipText1, editableFields.isTip1Editable)
        bindTitledField(posterModel.tip_2, enter_tip2, tips2Layout, tipText2, editableFields.isTip2Editable)
        bindTitledField(posterModel.tip_3, enter_tip3, tips3Layout, tipText3, editableFields.isTip3Editable)
        bindTitledField(posterModel.tip_4, enter_tip4, tips4Layout, tipText4, editableFields.isTip4Editable)
        bindSimpleField(orgName, enter_org, orgLayout, editableFields.isOrgEditable)
        bindSimpleField(phone, enter_whatsapp, whatsAppLayout, editableFields.isPhoneEditable)

        // These run after the fields are filled, so each counter starts at the current length,
        // e.g. a heading "Summer Sale" shows "11/40". The filters are added after setText, so
        // preset text longer than the limit is not cut.
        bindCharLimitField(enter_heading, tvHeadingCharCount, 40)
        bindCharLimitField(enter_title1, tvText1, 50)
        bindCharLimitField(enter_title2, tvText2, 50)
        bindCharLimitField(enter_title3, tvText3, 50)
        bindCharLimitField(enter_tip1, tipText1, 50)
        bindCharLimitField(enter_tip2, tipText2, 50)
        bindCharLimitField(enter_tip3, tipText3, 50)
        bindCharLimitField(enter_tip4, tipText4, 50)
        bindCharLimitField(enter_org, tvOrgName, 35)
        bindCharLimitField(enter_whatsapp, tvWhatsAppNo, 23)
    }

    // For fields that have a title label: shows the field, its container and label and fills in
    // the value, or hides all three without setting any text.
    private fun bindTitledField(value: String?, editText: EditText, layout: View, label: TextView, isEditable: Boolean) {
        if (isEditable) {
            editText.visibility = View.VISIBLE; layout.visibility = View.VISIBLE; label.visibility = View.VISIBLE; editText.setText(value)
        } else {
            layout.visibility = View.GONE; editText.visibility = View.GONE; label.visibility = View.GONE
        }
    }

    // Same as bindTitledField but with no label; the org and phone counter views are not hidden
    // here.
    private fun bindSimpleField(value: String, editText: EditText, layout: View, isEditable: Boolean) {
        if (isEditable) {
            editText.visibility = View.VISIBLE; layout.visibility = View.VISIBLE; editText.setText(value)
        } else {
            layout.visibility = View.GONE; editText.visibility = View.GONE
        }
    }

    private fun setupSaveButton() {
        btn_save.setOnClickListener { onSaveClick() }
    }

    private fun onSaveClick() {
        // Must run before the write-back below, because the summary compares the model's old
        // values with the edited text; afterwards they would already match.
        buildUpdateParams()

        // A hidden field never gets setText, so only editable fields are written back into the
        // model.
        if (editableFields.isHeadingEditable) posterModel.heading = enter_heading.text.toString().trim()
        if (editableFields.isTitle1Editable) posterModel.title1 = enter_title1.text.toString().trim()
        if (editableFields.isTitle2Editable) posterModel.title2 = enter_title2.text.toString().trim()
        if (editableFields.isTitle3Editable) posterModel.title3 = enter_title3.text.toString().trim()
        if (editableFields.isTip1Editable) posterModel.tip_1 = enter_tip1.text.toString().trim()
        if (editableFields.isTip2Editable) posterModel.tip_2 = enter_tip2.text.toString().trim()
        if (editableFields.isTip3Editable) posterModel.tip_3 = enter_tip3.text.toString().trim()
        if (editableFields.isTip4Editable) posterModel.tip_4 = enter_tip4.text.toString().trim()
        // The phone is read whether or not it is editable.
        val phoneResult = enter_whatsapp.text.toString().trim()

        dismiss()
        // Called after dismiss; the org name and phone come only from the arguments, and the model
        // holds only the poster texts.
        listener?.onPosterEdited(
            posterModel,
            enter_org.text.toString().trim(),
            phoneResult
        )
    }

    // Collects the image id and the changed fields; the map is not passed on.
    private fun buildUpdateParams() {
        HashMap<String, Any?>().apply {
            put("imageId", posterModel.id)
            put("editItems", buildEditSummary())
        }
    }

    // Only the heading, the three titles, the org name and the phone are compared. Tip edits never
    // appear in the summary. A text the poster does not have counts as empty.
    private fun buildEditSummary(): String {
        var items = ""
        // Each call passes the list built so far and returns it, with a label added if that field
        // changed.
        items = appendChangedField(posterModel.heading.orEmpty(), enter_heading.text.toString(), items, "Header")
        items = appendChangedField(posterModel.title1.orEmpty(), enter_title1.text.toString(), items, "Text1")
        items = appendChangedField(posterModel.title2.orEmpty(), enter_title2.text.toString(), items, "Text2")
        items = appendChangedField(posterModel.title3.orEmpty(), enter_title3.text.toString(), items, "Text3")
        items = appendChangedField(orgName, enter_org.text.toString(), items, "OrgName")
        items = appendChangedField(phone, enter_whatsapp.text.toString(), items, "Phone No.")
        return items
    }

    // Adds the label to the comma-separated list when the trimmed edit differs from the original.
    private fun appendChangedField(original: String, edited: String, acc: String, label: String): String {
        // Only the edited side is trimmed. For example, original "Sale" and edit " Sale " count as
        // unchanged, but an original with a trailing space differs from its own unchanged text.
        if (original == edited.trim()) return acc
        // Builds a list with no leading comma: "" plus Header gives "Header", then adding OrgName
        // gives "Header,OrgName".
        return if (acc.isEmpty()) "$acc$label" else "$acc,$label"
    }

    private fun expandSheetOnLayout(view: View) {
        // Waits for layout because the dialog's sheet container is only found once its content has
        // been laid out.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first call so expanding happens only once.
                // Older APIs only have the deprecated removal method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                else
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val d = dialog as BottomSheetDialog
                // design_bottom_sheet is the Material library's container id for the sheet content
                // inside a BottomSheetDialog.
                val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                // A collapsed height of zero means there is no partly shown state; the sheet is
                // either fully open or out of view.
                behavior.peekHeight = 0
            }
        })
    }

    private fun bindCharLimitField(editText: EditText, counterTv: TextView, maxLength: Int) {
        // LengthFilter also blocks typing or pasting past the limit, so the counter normally tops
        // out at e.g. "50/50".
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        counterTv.text = "${editText.text.length}/$maxLength"
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the full current text after each change, not the change itself, so
                // deletions update the counter too.
                s?.let { counterTv.text = "${it.length}/$maxLength" }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
