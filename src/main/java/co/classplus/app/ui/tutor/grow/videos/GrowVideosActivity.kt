/*
 * Adds the fragment only on first creation; after a recreation the fragment manager restores it,
 * so it is not added twice.
 */
package co.classplus.app.ui.tutor.grow.videos

import android.os.Bundle
import co.classplus.app.ui.base.BaseActivity

/** Grow videos (SCREEN_GROW_TEMPLATES with no type): hosts GrowVideosFragment. */
class GrowVideosActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, GrowVideosFragment()).commitNow()
    }
}
