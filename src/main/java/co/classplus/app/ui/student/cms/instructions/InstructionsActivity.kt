package co.classplus.app.ui.student.cms.instructions

import android.app.Activity
import android.os.Bundle
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.google.gson.JsonObject

/**
 * A native test's instructions (PARAM_TEST_ID, with its CMS access token PARAM_CMS_ACT, from a course's live tab):
 * its name, duration, marks and instructions; Start starts the test and answers the opener with RESULT_OK.
 */
class InstructionsActivity : StoreScreen() {
    /**
     * Both getters read the intent on every use and are null when the extra is missing.
     */
    private val token get() = intent.getStringExtra("PARAM_CMS_ACT")
    private val testId get() = intent.getStringExtra("PARAM_TEST_ID")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        call(dataManager.getTestInstructions(token, testId)) { response ->
            val test = response.data ?: return@call
            titleView.text = test.name
            info.text = getString(R.string.test_duration_marks, test.duration, test.maxMarks)
            test.instructions?.forEach { row(it) }
            // Start only appears once the instructions have loaded.
            action(1, R.string.start_test) { start() }
        }
    }

    private fun start() {
        call(dataManager.startTest(token, JsonObject().apply { addProperty("testId", testId) })) {
            showToast(it.message)
            // The opener gets RESULT_OK only from the start call's success callback.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
