package co.classplus.app.ui.common.userprofile.paymentsfragment.paymentslisting

import co.classplus.app.ui.base.PlainActivity

class PaymentsListingActivity : PlainActivity()
