/*
 * Reads the poster, the organisation's name and the phone number from the extras that newIntent
 * puts. All the texts are shown in one TextView. Edit marks each of the poster's texts as editable
 * when it is present, always allows the name and phone, and opens EditPosterSheet with this
 * activity as its listener. onPosterEdited replaces all three values and redraws.
 */
package co.classplus.app.ui.tutor.grow.posters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.ui.tutor.grow.posters.edit.EditPosterSheet
import co.classplus.app.data.model.grow.posters.PosterItemModel
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R

/**
 * One poster with the organisation's name and WhatsApp number on it; Edit opens the sheet with
 * the texts this poster has (the others stay hidden) and shows the edited poster.
 */
class EditPosterActivity : BaseActivity(), EditPosterSheet.EditPosterListener {
    /**
     * Set from EXTRA_POSTER in onCreate before any other use, and replaced by each edit.
     */
    lateinit var poster: PosterItemModel
    /**
     * Empty when the extra is missing, and the same holds for phone.
     */
    var orgName = ""
    var phone = ""

    /** Which of the poster's texts may be edited. */
    class EditableFields(
        val isHeadingEditable: Boolean, val isTitle1Editable: Boolean, val isTitle2Editable: Boolean,
        val isTitle3Editable: Boolean, val isTip1Editable: Boolean, val isTip2Editable: Boolean,
        val isTip3Editable: Boolean, val isTip4Editable: Boolean, val isOrgEditable: Boolean,
        val isPhoneEditable: Boolean
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_poster)
        poster = intent.getSerializableExtra(EXTRA_POSTER) as PosterItemModel
        orgName = intent.getStringExtra(EXTRA_ORG_NAME).orEmpty()
        phone = intent.getStringExtra(EXTRA_PHONE).orEmpty()
        showPoster()
        findViewById<android.view.View>(R.id.btn_edit_poster).setOnClickListener {
            // A text counts as editable when the poster has it at all, meaning it is not null,
            // even if it is empty. The organisation name and phone are always editable.
            val fields = EditableFields(poster.heading != null, poster.title1 != null, poster.title2 != null,
                poster.title3 != null, poster.tip_1 != null, poster.tip_2 != null, poster.tip_3 != null,
                poster.tip_4 != null, true, true)
            // The sheet reports its result through onPosterEdited.
            EditPosterSheet.create(poster, orgName, phone, fields).also { it.listener = this }
                .show(supportFragmentManager, "EditPosterSheet")
        }
    }

    private fun showPoster() {
        // Null texts are dropped first and then empty ones, so neither leaves a blank line. The
        // rest appear in a fixed order, one per line, with the name and phone last.
        findViewById<TextView>(R.id.tv_poster).text = listOfNotNull(poster.heading, poster.title1, poster.title2,
            poster.title3, poster.tip_1, poster.tip_2, poster.tip_3, poster.tip_4, orgName, phone)
            .filter { it.isNotEmpty() }.joinToString("\n")
    }

    override fun onPosterEdited(posterItemModel: PosterItemModel, orgName: String, phone: String) {
        // The sheet's poster, name and phone replace the current ones completely before the
        // redraw.
        poster = posterItemModel
        this.orgName = orgName
        this.phone = phone
        showPoster()
    }

    companion object {
        const val EXTRA_POSTER = "EXTRA_POSTER"
        const val EXTRA_ORG_NAME = "EXTRA_ORG_NAME"
        const val EXTRA_PHONE = "EXTRA_PHONE"

        /**
         * Puts the three extras that onCreate reads.
         */
        fun newIntent(context: Context, poster: PosterItemModel, orgName: String, phone: String): Intent =
            Intent(context, EditPosterActivity::class.java).putExtra(EXTRA_POSTER, poster)
                .putExtra(EXTRA_ORG_NAME, orgName).putExtra(EXTRA_PHONE, phone)
    }
}
