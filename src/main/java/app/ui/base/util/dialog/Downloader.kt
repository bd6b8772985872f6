/*
 * Starts the download only once its dialog is shown, and reports the outcome through one
 * DownloadCallback. The dialog's show listener finds the target folder and file. It refuses a
 * missing folder or an existing file, and otherwise starts a PRDownloader request whose id the
 * cancel button uses. A local cancelled flag is shared by the cancel button and the download
 * listener, so a cancelled download never reports completion or an error afterwards.
 */
package app.ui.base.util.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.deeplink.FileStorage
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import co.sansa.opszl.R
import java.io.File

/**
 * Downloads a file into the app's downloads folder under [name] while a dialog shows it; a name
 * that is taken is refused with [NAME_TAKEN], closing the dialog cancels.
 */
object Downloader {
    const val NAME_TAKEN = 1001

    interface DownloadCallback {
        fun onDownloaded(downloadedFile: File)
        fun onCancelled()
        fun onError(error: String?, reason: Int)
    }

    fun download(context: Context, name: String, url: String, callback: DownloadCallback): AlertDialog {
        var cancelled = false
        var downloadId: Int? = null
        val dialog = AlertDialog.Builder(context).setTitle(name).setMessage(R.string.downloading)
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                cancelled = true; downloadId?.let { PRDownloader.cancel(it) }; callback.onCancelled()
            }
            .create()
        dialog.setOnShowListener {
            val dir = FileStorage.getDownloadPath(context)
            val file = File(dir ?: "", name)
            when {
                // A missing downloads folder reports a null message with reason 0, which callers
                // can tell apart from NAME_TAKEN.
                dir == null -> { dialog.dismiss(); callback.onError(null, 0) }
                file.exists() -> { dialog.dismiss(); callback.onError(file.name, NAME_TAKEN) }
                else -> { downloadId = PRDownloader.download(url, dir, name).build().start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        if (cancelled) return
                        dialog.dismiss(); callback.onDownloaded(file)
                    }

                    override fun onError(error: Error) {
                        if (cancelled) return
                        dialog.dismiss(); callback.onError(error.message, error.responseCode)
                    }
                }) }
            }
        }
        // Nothing is downloaded until the caller shows this dialog, because the work runs in the
        // show listener.
        return dialog
    }
}
