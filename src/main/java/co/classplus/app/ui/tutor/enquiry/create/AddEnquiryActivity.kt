package co.classplus.app.ui.tutor.enquiry.create

import co.classplus.app.ui.base.PlainActivity

class AddEnquiryActivity : PlainActivity()
