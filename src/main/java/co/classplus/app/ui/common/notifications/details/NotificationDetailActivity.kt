package co.classplus.app.ui.common.notifications.details

import co.classplus.app.ui.base.PlainActivity

class NotificationDetailActivity : PlainActivity()
