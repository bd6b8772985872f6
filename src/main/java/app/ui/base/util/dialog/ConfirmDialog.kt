/*
 * Holds every setting in fields, filled by the constructor or by newInstance, and builds an
 * AlertDialog from them in onCreateDialog. A button press calls every callback of its kind on
 * ConfirmDialogListener in a fixed order, each with the same requestCode. The fields are not kept
 * in arguments, so a dialog that the system recreates comes back through the empty constructor
 * without them.
 */
package app.ui.base.util.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks the user to confirm an action: an icon, a title, a message, a positive button and, where
 * [negativeText] is given or [showNegative] is set, a negative one. The listener is told which
 * button was pressed, with the [requestCode] the dialog was made with.
 */
class ConfirmDialog() : DialogFragment() {
    private var host: Context? = null
    private var requestCode = 0
    private var icon = 0
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var showNegative = false
    private var listener: ConfirmDialogListener? = null

    @JvmOverloads
    constructor(
        context: Context, requestCode: Int, icon: Int, title: String?, message: String?,
        positiveText: String?, listener: ConfirmDialogListener?, showNegative: Boolean = false,
        negativeText: String? = null, cancelable: Boolean = true
    ) : this() {
        host = context
        this.requestCode = requestCode
        this.icon = icon
        this.title = title
        this.message = message
        this.positiveText = positiveText
        this.listener = listener
        this.showNegative = showNegative
        this.negativeText = negativeText
        isCancelable = cancelable
    }

    fun setListener(listener: ConfirmDialogListener?) {
        this.listener = listener
    }

    /** Shows the dialog over the Activity it was made with. */
    fun show() {
        // host must be the FragmentActivity given to the constructor; newInstance sets no host.
        show((host as FragmentActivity).supportFragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // After recreation the listener is gone, so such a dialog dismisses itself rather than
        // show buttons that no one hears.
        if (savedInstanceState != null && listener == null) dismissAllowingStateLoss()
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText ?: getString(android.R.string.ok)) { _, _ -> onPositive() }
        // An icon of 0 means none.
        if (icon != 0) builder.setIcon(icon)
        // showNegative with no text gives a button labelled with the system cancel string; a
        // non-empty negativeText shows the button even when showNegative is false.
        if (showNegative || !negativeText.isNullOrEmpty()) {
            builder.setNegativeButton(negativeText.takeUnless { it.isNullOrEmpty() } ?: getString(android.R.string.cancel)) { _, _ -> onNegative() }
        }
        return builder.create()
    }

    private fun onPositive() {
        listener?.run {
            // All five positive callbacks run in this order. Each defaults to doing nothing, so a
            // listener that overrides one of them gets one call, and a listener that overrides two
            // gets two.
            onPositiveClicked(requestCode); onPositive(requestCode); onPositiveClick(requestCode)
            onConfirm(requestCode); onConfirm()
        }
    }

    private fun onNegative() {
        listener?.run {
            // The negative side mirrors this with its own five callbacks.
            onNegativeClicked(requestCode); onNegative(requestCode); onNegativeClick(requestCode)
            onCancel(requestCode); onCancel()
        }
    }

    /** The screens override the pair of callbacks they name; the others do nothing. */
    interface ConfirmDialogListener {
        fun onPositiveClicked(requestCode: Int) {}
        fun onNegativeClicked(requestCode: Int) {}
        fun onPositive(requestCode: Int) {}
        fun onNegative(requestCode: Int) {}
        fun onPositiveClick(requestCode: Int) {}
        fun onNegativeClick(requestCode: Int) {}
        fun onConfirm(requestCode: Int) {}
        fun onCancel(requestCode: Int) {}
        fun onConfirm() {}
        fun onCancel() {}
    }

    companion object {
        const val TAG = "ConfirmDialog"

        /**
         * Sets only the texts: requestCode stays 0, there is no icon, listener or host, and the
         * negative button appears only when negativeText is non-empty.
         */
        @JvmStatic
        fun newInstance(negativeText: String?, positiveText: String?, message: String?, title: String?) =
            ConfirmDialog().apply {
                this.negativeText = negativeText
                this.positiveText = positiveText
                this.message = message
                this.title = title
            }
    }
}
