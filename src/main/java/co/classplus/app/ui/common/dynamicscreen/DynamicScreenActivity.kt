package co.classplus.app.ui.common.dynamicscreen

import android.os.Bundle
import co.classplus.app.ui.base.BaseActivity

/** The dynamic screen (SCREEN_DYNAMIC): the cards of the screen in EXTRA_PARAM_ONE, titled EXTRA_PARAM_TWO. */
class DynamicScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After recreation the fragment manager restores the fragment, so
        // it is not built again. A missing EXTRA_PARAM_TWO falls back to this activity's title.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content,
            DynamicScreenFragment.newInstance(intent.getStringExtra("EXTRA_PARAM_ONE"), intent.getStringExtra("EXTRA_PARAM_TWO") ?: title.toString())).commitNow()
    }
}
