/*
 * View contract that receives the fetched landing screen model for display.
 */
package app.notification.landing

import app.ui.fragment.PermissionCallbacks
import co.classplus.app.data.model.notifications.landing.LandingScreenResponseModel

interface LandingScreenView: PermissionCallbacks {
    fun showLandingScreen(landingScreenResponseModel: LandingScreenResponseModel)
}
