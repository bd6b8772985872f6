package co.classplus.app.ui.common.creditmanagement

import co.classplus.app.ui.base.PlainActivity

class CreditManagementActivity : PlainActivity()
