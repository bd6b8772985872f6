package app.deeplink

import android.content.Context
import android.os.Environment
import java.io.File

/** Where downloaded files are kept: the app's own downloads folder. */
object FileStorage {
    @JvmStatic
    fun getDownloadPath(context: Context): String? =
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.apply { mkdirs() }?.absolutePath

    /** The file [name] in the downloads folder, whether or not it exists yet. */
    @JvmStatic
    fun getFile(context: Context, name: String): File? = getDownloadPath(context)?.let { File(it, name) }
}
