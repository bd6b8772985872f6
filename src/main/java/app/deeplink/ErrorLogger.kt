package app.deeplink

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import permission.model.Permission

/** Logs caught exceptions, and opens the e-mail, phone and SMS apps and other small system jobs. */
object ErrorLogger {
    private const val TAG = "ErrorLogger"

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message, e)
    }

    @JvmStatic
    fun logError(e: Throwable?) = logException(e)

    @JvmStatic
    fun log(e: Throwable?) = logException(e)

    @JvmStatic
    fun report(e: Throwable?) = logException(e)

    @JvmStatic
    fun copyText(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun isPackageInstalled(packageName: String?, packageManager: PackageManager): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun sendEmail(context: Context, email: String?) =
        open(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${email.orEmpty()}")))

    @JvmStatic
    fun dialNumber(context: Context, number: String) =
        open(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

    @JvmStatic
    fun sendSms(context: Context, number: String) =
        open(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")))

    private fun open(context: Context, intent: Intent) {
        try {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            logException(e)
        }
    }

    @JvmStatic
    fun getDrawable(resId: Int, context: Context?): Drawable? = ViewUtils.getDrawable(resId, context)

    /** The permission constants for manifest permission names; names the app doesn't ask for are left out. */
    @JvmStatic
    fun getPermissionEnums(vararg permissions: String): Array<Permission> =
        permissions.mapNotNull { Permission.fromManifestPermission(it) }.toTypedArray()

    /** Shows and returns a new spinner that the user can't dismiss; null without an Activity. */
    @JvmStatic
    fun showProgressDialog(activity: Activity?): ProgressDialog? {
        if (activity == null || activity.isFinishing) return null
        return ProgressDialog(activity).apply {
            setMessage(activity.getString(co.sansa.opszl.R.string.helpers_please_wait))
            setCancelable(false)
            show()
        }
    }

    /** Gives [view] the circle [drawable] in [colorHex], as the marker of an entry that has an [initial]. */
    @JvmStatic
    fun setCircleBackground(drawable: Drawable?, view: View, initial: String?, colorHex: String) {
        if (drawable == null || initial.isNullOrEmpty()) return
        val circle = drawable.mutate()
        ViewUtils.tintDrawable(circle, Color.parseColor(colorHex))
        view.background = circle
    }
}
