package co.classplus.app.ui.tutor.grow.posters

import co.classplus.app.ui.base.PlainActivity

class PostersActivity : PlainActivity()
