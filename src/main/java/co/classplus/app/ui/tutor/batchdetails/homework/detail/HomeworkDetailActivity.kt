package co.classplus.app.ui.tutor.batchdetails.homework.detail

import co.classplus.app.ui.base.PlainActivity

class HomeworkDetailActivity : PlainActivity()
