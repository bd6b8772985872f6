package app.bus.events

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** Posted on the app's event bus each time a deeplink is handled. */
class DeeplinkEvent(val deeplinkModel: DeeplinkModel)
