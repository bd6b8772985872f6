/*
 * Builds a Material date picker limited to the span between minDate and maxDate, titled from a
 * string resource and with selectedDate preselected.
 */
package app.deeplink

import co.classplus.app.ClassplusApplication
import co.classplus.app.utils.CustomDateValidator
import co.sansa.opszl.R

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

object DatePickerHelper {

    fun buildDatePicker(minDate: Long, maxDate: Long, selectedDate: Long): MaterialDatePicker<*> {
        val builder = MaterialDatePicker.Builder.datePicker()

        val constraintsBuilder = CalendarConstraints.Builder()
        // The start and end bound which months the calendar can show, while the validator
        // separately decides which days within them can be picked.
        constraintsBuilder.setStart(minDate)
        constraintsBuilder.setEnd(maxDate)
        constraintsBuilder.setValidator(CustomDateValidator(minDate, maxDate))

        builder.setCalendarConstraints(constraintsBuilder.build())
        builder.setTitleText(ClassplusApplication.context.getString(R.string.pick_a_date))
        builder.setSelection(selectedDate)

        return builder.build()
    }
}
