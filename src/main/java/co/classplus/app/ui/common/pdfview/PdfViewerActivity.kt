package co.classplus.app.ui.common.pdfview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import java.io.File

/**
 * A document (PARAM_DOC_URL, from SCREEN_CONTENT or a course's live tab) under its name and description
 * (PARAM_DOC_NAME, PARAM_DOC_DESCRIPTION): the file is fetched with the downloader and its pages drawn with the
 * platform's PdfRenderer; a file that can't be fetched or read as a PDF says so.
 */
class PdfViewerActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("PARAM_DOC_NAME")?.let { titleView.text = it }
        info.text = intent.getStringExtra("PARAM_DOC_DESCRIPTION").orEmpty()
        // With no URL, only the name and description are shown and nothing is fetched.
        val url = intent.getStringExtra("PARAM_DOC_URL") ?: return
        val dir = File(cacheDir, "documents")
        // A URL with no last path segment is saved as document.pdf.
        val name = Uri.parse(url).lastPathSegment ?: "document.pdf"
        PRDownloader.download(url, dir.path, name).build().start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // The download can finish after the screen is gone; drawing is skipped then, and
                // the error toast below is skipped the same way.
                if (!isDestroyed) show(File(dir, name))
            }

            override fun onError(error: Error) {
                if (!isDestroyed) showToast(getString(R.string.document_not_fetched))
            }
        })
    }

    /** Draws each page of [pdf] as an image in the list; a file that isn't a PDF (by its header) or can't be read says so. */
    private fun show(pdf: File) {
        // Only the first 5 bytes are read. A shorter file leaves zeros and fails the check.
        val header = ByteArray(5).also { b -> pdf.inputStream().use { it.read(b) } }
        if (String(header, Charsets.US_ASCII) != "%PDF-") return showToast(getString(R.string.document_unreadable))
        try {
            // use closes the renderer, and each page below, even when drawing throws.
            PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                for (i in 0 until renderer.pageCount) renderer.openPage(i).use { page ->
                    val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                    // Painted white first, since rendering draws onto the bitmap as it is, and
                    // blank areas would otherwise stay transparent.
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    list.addView(ImageView(this).apply { adjustViewBounds = true; setImageBitmap(bitmap) })
                }
            }
        } catch (e: Exception) {
            // Pages drawn before the failure stay in the list.
            showToast(getString(R.string.document_unreadable))
        } catch (e: LinkageError) {
            // the platform's renderer isn't there (Robolectric has none)
            showToast(getString(R.string.document_no_renderer))
        } catch (e: OutOfMemoryError) {
            // pages drawn so far stay in the list; the rest don't fit in memory
            showToast(getString(R.string.document_unreadable))
        }
    }
}
