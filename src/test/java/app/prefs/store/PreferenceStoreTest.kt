/*
 * Checks PreferenceStore's survey bookkeeping on Robolectric's SharedPreferences.
 * tryMarkSurveyHash returns true for a new hash and false when the same hash is tried again. A
 * hash marked completed for a type is refused. Batch surveys are tracked apart, so "h1" still
 * passes there.
 */
package app.prefs.store

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceStoreTest {
    private val store = PreferenceStore(RuntimeEnvironment.getApplication(), "classplus_pref", "classplus_app_pref")

    @Test
    fun surveyIsShownOnceADayAndNeverAfterCompletion() {
        assertTrue(store.tryMarkSurveyHash("h1"))
        assertFalse(store.tryMarkSurveyHash("h1"))
        assertTrue(store.tryMarkSurveyHash("h2"))
        store.setCompletedSurveyHashForType("h3", "HOME")
        assertFalse(store.tryMarkSurveyHash("h3"))
        // the batch surveys keep their own window
        assertTrue(store.tryMarkBatchSurveyHash("h1"))
    }
}
