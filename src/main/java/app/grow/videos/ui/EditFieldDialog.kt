/*
 * Shows a bottom sheet where the user edits the text of one Variable, with a live character
 * counter and limits taken from the variable's minimum and maximum. onCreateView sets the hint and
 * counter. onViewCreated loads the prefilled text, attaches a TextWatcher that shows limit errors
 * and turns Save on or off, and wires Save and Cancel. Save writes the text back into the same
 * Variable, passes it to the SaveListener with the position it was opened for, then dismisses. The
 * binding exists only between onCreateView and onDestroyView, and every `binding!!` here relies on
 * that.
 */
package app.grow.videos.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.databinding.EditFieldBinding
import co.classplus.app.data.model.grow.videos.Variable
import co.sansa.opszl.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EditFieldDialog(
    private var variable: Variable,
    private val position: Int,
    private val listener: SaveListener,
) : BottomSheetDialogFragment() {

    private var binding: EditFieldBinding? = null
    /**
     * Both limits are read once, when the dialog is built, so later changes to the variable's
     * limits do not reach the checks or the counter.
     */
    private var maxChars = variable.maxCharacters
    private var minChars = variable.minCharacters
    /**
     * Only onCreateView reads this, so the counter first shows 0 until onViewCreated replaces it
     * with the prefilled length.
     */
    private var charCount = 0

    /**
     * The framework's, when it recreates the sheet (rotation, process death): the variable and the
     * listener are gone, so the sheet closes in onCreate.
     */
    constructor() : this(Variable(), -1, object : SaveListener {
        override fun onSaved(variable: Variable, position: Int) {}
    })

    /**
     * Gets back the same Variable instance that was passed in, with preFilledText already
     * replaced, plus the constructor's position.
     */
    interface SaveListener {
        fun onSaved(variable: Variable, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to be called before the dialog is built, which is why it sits in onCreate;
        // 0 is STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.DialogStyle)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditFieldBinding.inflate(inflater, container, false)
        binding!!.editText.setHint(variable.fieldTitle)
        binding!!.counter.text = formatCounter(charCount)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The prefilled text is set before the watcher is attached, so loading it runs no checks
        // and Save stays enabled; only the user's edits run the limit checks.
        setSaveEnabled(true)
        binding!!.saveButton.setOnClickListener {
            if (binding!!.editText.text.toString().length < minChars)
                Toast.makeText(
                    requireContext(),
                    getString(R.string.minimum_chars_limit_warning, minChars),
                    Toast.LENGTH_SHORT
                ).show()
            // The passed-in Variable is changed in place rather than copied.
            variable.preFilledText = binding!!.editText.text.toString()
            listener.onSaved(variable, position)
            dismiss()
        }
        binding!!.editText.setText(variable.preFilledText.orEmpty())
        binding!!.counter.text = formatCounter(variable.preFilledText.orEmpty().length)
        binding!!.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // With min 3 and max 20: "ab" shows the minimum error and disables Save, 25 characters
            // show the maximum error and disable it, and 10 characters enable it. The counter
            // updates in every case, and a null sequence only disables Save.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    when {
                        it.length < minChars -> {
                            binding!!.editText.error =
                                getString(R.string.minimum_chars_limit_warning, minChars)
                            setSaveEnabled(false)
                        }
                        it.length > maxChars -> {
                            binding!!.editText.error =
                                getString(R.string.maximum_chars_limit_warning, maxChars)
                            setSaveEnabled(false)
                        }
                        else -> {
                            setSaveEnabled(true)
                        }
                    }
                    binding!!.counter.text = formatCounter(it.length)
                } ?: setSaveEnabled(false)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding!!.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Builds "title(count/max)", so title "Name", 4 characters and max 20 give "Name(4/20)"; the
     * minimum is not shown.
     */
    private fun formatCounter(charCount: Int): String = "${variable.fieldTitle}($charCount/$maxChars)"

    /**
     * Can only be called while the view exists, because it dereferences the binding.
     */
    private fun setSaveEnabled(enable: Boolean) {
        binding!!.saveButton.isEnabled = enable
    }
}
