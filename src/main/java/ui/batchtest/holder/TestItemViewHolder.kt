/*
 * Inflates and fills one test row from a TestUiModel, and hides the row when bind gets any other
 * model type. The create factory builds the view from item_batch_test, and bind then writes the
 * name, tutor, type label, time and date text, and the attempt controls. The time text depends on
 * the test type and the online subtype. The attempt button and attempts-left text appear only when
 * the interaction listener allows attempts and the test is ongoing and online or practice. Both
 * clicks go back to the same listener.
 */
package ui.batchtest.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.classplus.app.data.model.base.TestBaseModel
import co.sansa.opszl.R
import kotlinx.android.synthetic.main.item_batch_test.view.*
import app.ui.common.hasAttempts
import app.ui.common.hasText
import app.ui.common.toVisibility
import app.deeplink.AppConstants
import java.util.Locale

class TestItemViewHolder(view : View) : BaseItemViewHolder(view) {

    companion object {

        /**
         * The view is inflated with attachToRoot false, so the parent's layout params apply but
         * adding the view is left to the list.
         */
        fun create(parent: ViewGroup): TestItemViewHolder {
            return TestItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_batch_test,
                    parent,
                    false
                )
            )
        }
    }

    override fun bind(uiModel: UiModel, interactionListener: InteractionListener) {
        when (uiModel) {
            is TestUiModel -> {
                with(itemView) {
                    val model = uiModel.model
                    ll_header_text.visibility = View.GONE

                    tv_test_name.text = model.testName
                    tv_assignee_name.text = context.getString(R.string.by_person,model.tutorName)
                    tv_test_date.visibility = View.GONE

                    tv_test_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_time_colorsecondarytext, 0, 0, 0)
                    // Each type label shows only when testType equals that type's value, so a
                    // testType matching none of the three hides all of them.
                    ll_online_label.visibility = (model.testType== AppConstants. TestType.Online.value).toVisibility()
                    ll_offline_label.visibility = (model.testType== AppConstants. TestType.Offline.value).toVisibility()
                    ll_practice_label.visibility = (model.testType==AppConstants.TestType.Practice.value).toVisibility()

                    // Tests that are not offline take their text from the end time; offline tests
                    // take it from the start time.
                    if (model.testType != AppConstants. TestType.Offline.value){
                        // The CLP_CMS subtype shows a range such as "start - end", or only the
                        // start when endTime has no text.
                        if (model.onlineTestType == AppConstants.OnlineTestType.CLP_CMS.value){
                            if (model.endTime.hasText())
                                tv_test_time.text = String.format(Locale.ENGLISH, "%s - %s",
                                      model.startTime.formatDateTime(context),model.endTime?.formatDateTime(context))
                                else
                                    tv_test_time.text = String.format(Locale.ENGLISH, "%s",
                                            model.startTime.formatDateTime(context))
                        }else {
                            // With no end time the time text is cleared.
                            if (model.endTime.hasText()) {
                                 // Other online subtypes show the ends_at label followed by the
                                 // end time only.
                                 tv_test_time.text = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.ends_at), model.endTime.formatTime(context))
                            } else {
                                 tv_test_time.text = ""
                            }
                        }
                        // The date text is filled only when endTime has text; otherwise it is left
                        // as it was.
                        if (model.endTime.hasText())
                            tv_test_date.text = model.endTime.formatDate(context)
                    }else {
                        tv_test_time.text = String.format(Locale.ENGLISH, "%s %s", context.getString(R.string.starts_at), model.startTime.formatTime(context))
                        tv_test_date.text = model.startTime.formatDate(context)
                    }

                    // Both attempt controls are hidden first, so a row reused for a test failing
                    // the check below keeps them hidden.
                    btnAttemptTest.visibility = View.GONE
                    tvAttemptsLeft.visibility = View.GONE

                    // All four conditions must hold before any attempt control can appear:
                    // numberOfAttempts differs from this value, the listener allows attempts, the
                    // date type is OnGoing, and the type is Online or Practice.
                    if (model.numberOfAttempts != -2147483648L && interactionListener.canAttempt() && model.testDateType == TestBaseModel.TestDateType.OnGoing.ordinal && (model.testType == AppConstants.TestType.Online.value || model.testType == AppConstants.TestType.Practice.value)) {
                        if (model.numberOfAttempts.hasAttempts()) {
                            tvAttemptsLeft.visibility = View.GONE
                            btnAttemptTest.visibility = View.VISIBLE
                            btnAttemptTest.setText(R.string.label_attempt_test)
                            // An already attempted test switches the label to reattempt.
                            if (model.isAttempted == AppConstants.YesNo.YES.value) {
                                btnAttemptTest.setText(R.string.label_reattempt_test)
                            }
                        } else if (model.numberOfAttempts == 0L) {
                            btnAttemptTest.visibility = View.GONE
                            tvAttemptsLeft.visibility = View.GONE
                        } else {
                            // In the remaining case, practice tests hide the count; other tests
                            // show it, so 3 attempts reads "* 3 " followed by the attempts_left
                            // string.
                            if(model.testType == AppConstants.TestType.Practice.value)
                                tvAttemptsLeft.visibility = View.GONE
                            else
                                tvAttemptsLeft.visibility = View.VISIBLE
                            tvAttemptsLeft.text = String.format(Locale.getDefault(),
                                    "* %d " + context.getString(R.string.attempts_left), model.numberOfAttempts)
                            btnAttemptTest.visibility = View.VISIBLE
                            btnAttemptTest.setText(R.string.label_attempt_test)
                            if (model.isAttempted == AppConstants.YesNo.YES.value) {
                                btnAttemptTest.setText(R.string.label_reattempt_test)
                            }
                        }
                    }

                    // The listener is attached even when the button is hidden.
                    btnAttemptTest.setOnClickListener { interactionListener.onAttemptClick(model) }

                    setOnClickListener{
                        interactionListener.onItemClick(uiModel.model)
                    }

                }
            }
            else -> {
                // Hiding the view, rather than binding it, keeps a wrong model type from showing
                // stale content.
                itemView.visibility = View.GONE
            }
        }
    }
}
