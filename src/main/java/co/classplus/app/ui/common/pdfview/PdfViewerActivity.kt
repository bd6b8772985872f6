package co.classplus.app.ui.common.pdfview

import co.classplus.app.ui.base.PlainActivity

class PdfViewerActivity : PlainActivity()
