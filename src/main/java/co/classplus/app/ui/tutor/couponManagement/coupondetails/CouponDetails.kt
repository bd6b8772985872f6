package co.classplus.app.ui.tutor.couponManagement.coupondetails

import co.classplus.app.ui.base.PlainActivity

class CouponDetails : PlainActivity()
