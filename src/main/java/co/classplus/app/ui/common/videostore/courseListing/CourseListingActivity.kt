package co.classplus.app.ui.common.videostore.courseListing

import co.classplus.app.ui.base.PlainActivity

class CourseListingActivity : PlainActivity()
