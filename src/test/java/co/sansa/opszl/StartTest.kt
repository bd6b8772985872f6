package co.sansa.opszl

import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.common.splash.KSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherStartsUnderTheApplication() {
        val app = RuntimeEnvironment.getApplication() as ClassplusApplication
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(KSplashActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(KSplashActivity::class.java, launch).setup().get()
        assertSame(app, ClassplusApplication.context)
        assertSame(app, activity.application)
    }
}
