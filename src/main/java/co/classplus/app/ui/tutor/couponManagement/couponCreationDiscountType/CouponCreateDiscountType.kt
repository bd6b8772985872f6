package co.classplus.app.ui.tutor.couponManagement.couponCreationDiscountType

import co.classplus.app.ui.base.PlainActivity

class CouponCreateDiscountType : PlainActivity()
