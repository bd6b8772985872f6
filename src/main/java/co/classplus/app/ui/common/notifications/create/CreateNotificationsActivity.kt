package co.classplus.app.ui.common.notifications.create

import co.classplus.app.ui.base.PlainActivity

class CreateNotificationsActivity : PlainActivity()
