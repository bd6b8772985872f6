package co.classplus.app.ui.tutor.enquiry.list

import co.classplus.app.ui.base.PlainActivity

class EnquiriesActivity : PlainActivity()
