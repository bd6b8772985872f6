package co.classplus.app.ui.tutor.grow.videos

import co.classplus.app.ui.base.PlainActivity

class GrowTemplateCategoryActivity : PlainActivity()
