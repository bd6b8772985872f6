/*
 * Builds an AlertDialog from the title, hint, button labels and cancelable flag that newInstance
 * stores in the arguments. Text given through setInputText before the dialog exists is kept and
 * put into the field when the field is built; after that, the text goes straight into the field.
 * With no listener set, the positive button does nothing and the negative button only closes the
 * dialog.
 */
package app.ui.base.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.base.common.listener.BatchCodeDialogListener

/**
 * Asks for a batch code: a title, a field with its hint and two buttons, each handing the text
 * to the listener. The positive button leaves the dialog open; the listener decides.
 */
class BatchCodeDialogFragment : DialogFragment() {
    private var listener: BatchCodeDialogListener? = null
    private var input: EditText? = null
    private var pendingText: String? = null

    fun setDialogListener(listener: BatchCodeDialogListener) {
        this.listener = listener
    }

    /**
     * pendingText covers a call made before onCreateDialog, and input covers one made after it.
     */
    fun setInputText(text: String) {
        pendingText = text
        input?.setText(text)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val field = EditText(requireContext()).apply {
            hint = args.getString(ARG_HINT)
            setText(pendingText)
        }
        input = field
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setView(field)
            .setNegativeButton(args.getString(ARG_NEGATIVE)) { _, _ -> listener?.onNegativeButtonClicked(field.text.toString()) }
            .setPositiveButton(args.getString(ARG_POSITIVE), null)
            .create()
        // The positive click listener is set once the dialog is shown, since only then does
        // getButton return the button. Replacing AlertDialog's own handler is what keeps the
        // dialog open after that tap.
        dialog.setOnShowListener {
            // The positive text is trimmed; the negative text is not.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener?.onPositiveButtonClicked(field.text.toString().trim()) }
        }
        // Defaults to true when the argument is missing.
        isCancelable = args.getBoolean(ARG_CANCELABLE, true)
        return dialog
    }

    companion object {
        const val TAG = "BatchCodeDialogFragment"
        private const val ARG_TITLE = "title"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_HINT = "hint"
        private const val ARG_CANCELABLE = "cancelable"

        /** [cancelable] false keeps it open on a tap outside; [extra] is not used. */
        fun newInstance(title: String, negative: String, positive: String, hint: String, cancelable: Boolean, extra: Any? = null) =
            BatchCodeDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_NEGATIVE, negative)
                    putString(ARG_POSITIVE, positive)
                    putString(ARG_HINT, hint)
                    putBoolean(ARG_CANCELABLE, cancelable)
                }
            }
    }
}
