package co.classplus.app.ui.tutor.couponManagement.couponListing

import co.classplus.app.ui.base.PlainActivity

class CouponListing : PlainActivity()
