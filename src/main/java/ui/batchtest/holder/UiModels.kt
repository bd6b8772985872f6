package ui.batchtest.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DateUtils2
import co.classplus.app.data.model.base.TestBaseModel
import co.sansa.opszl.R

/** A row of a batch's test list: a section title or a test. */
sealed class UiModel

/**
 * A test row, carrying the test as it came from the list call.
 */
class TestUiModel(val model: TestBaseModel) : UiModel()

class TitleUiModel(val title: String) : UiModel()

/** What a test row tells its screen. */
interface InteractionListener {
    fun canAttempt(): Boolean
    fun onAttemptClick(model: TestBaseModel)
    fun onItemClick(model: TestBaseModel)
}

/**
 * A holder binds only the kind of row its view type was created for.
 */
abstract class BaseItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(uiModel: UiModel, interactionListener: InteractionListener)
}

/* A test's times come as ISO instants in UTC (the format date_format_Z_gmt); shown in local time. */

fun String?.formatDateTime(context: Context): String =
    DateUtils2.formatDate(this, context.getString(R.string.date_format_Z_gmt), "dd MMM, hh:mm a")

/**
 * Time only, in 12-hour form with an AM/PM marker.
 */
fun String?.formatTime(context: Context): String =
    DateUtils2.formatDate(this, context.getString(R.string.date_format_Z_gmt), "hh:mm a")

/**
 * Day, short month name and four-digit year.
 */
fun String?.formatDate(context: Context): String =
    DateUtils2.formatDate(this, context.getString(R.string.date_format_Z_gmt), "dd MMM yyyy")
