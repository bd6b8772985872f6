package co.classplus.app.ui.common.videostore.categoryListing

import co.classplus.app.ui.base.PlainActivity

class CategoryListingActivity : PlainActivity()
