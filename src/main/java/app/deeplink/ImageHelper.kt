package app.deeplink

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Base64
import android.widget.Toast
import androidx.core.content.FileProvider
import co.sansa.opszl.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream

/** Saves and shares the images that deeplinks carry, as base64 text or as a link. */
object ImageHelper {

    /** The picture in [encoded] (base64, with or without a "data:image/...;base64," prefix); null when it is not one. */
    @JvmStatic
    fun decodeBase64Image(encoded: String): Bitmap? = try {
        val bytes = Base64.decode(encoded.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (e: IllegalArgumentException) {
        ErrorLogger.logException(e)
        null
    }

    /** Saves [bitmap] as a PNG named [name] in the app's pictures folder and says so; the file, or null on failure. */
    @JvmStatic
    fun saveBitmapWithName(bitmap: Bitmap, context: Context, name: String?): File? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        dir.mkdirs()
        val fileName = (name?.substringAfterLast('/')?.takeIf { it.isNotBlank() && it != "." && it != ".." } ?: "image_${System.currentTimeMillis()}").let { if (it.endsWith(".png")) it else "$it.png" }
        val file = File(dir, fileName)
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Toast.makeText(context, context.getString(R.string.deeplinks_image_saved, file.name), Toast.LENGTH_SHORT).show()
            file
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            null
        }
    }

    /** Saves [bitmap], then opens the share sheet for it. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context) {
        val file = saveBitmapWithName(bitmap, context, null) ?: return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".images", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Fetches the image at [url], then saves it under [name] ("ACTION_IMAGE_SAVE") or shares it ("ACTION_IMAGE_SHARE"). */
    @JvmStatic
    fun handleImageAction(url: String, context: Context, action: String, name: String?) {
        Glide.with(context.applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (action == "ACTION_IMAGE_SHARE") saveBitmap(resource, context) else saveBitmapWithName(resource, context, name)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                Toast.makeText(context, R.string.deeplinks_image_failed, Toast.LENGTH_SHORT).show()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
