/*
 * Shows a list of tappable options in a bottom sheet fragment and forwards the tapped one, with
 * the tag given to showOptions, to the listener. Each showOptions call first dismisses the sheet
 * shown before. It then builds a new Sheet, hands it the options and a pick callback, and shows it
 * under TAG. The Sheet builds one text row per option in code, with no layout file.
 */
package app.ui.bottomsheet

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Shows a list of options in a bottom sheet; the listener gets the picked one with the sheet's tag. */
class OptionsBottomSheet(private val fragmentManager: FragmentManager, private val listener: BottomSheetListener) {
    private var sheet: Sheet? = null

    fun showOptions(options: ArrayList<MyBottomSheetDTO>, tag: String) {
        dismiss()
        sheet = Sheet().also {
            it.options = options
            it.onPick = { option -> listener.onBottomSheetItemClick(option, tag) }
            it.show(fragmentManager, TAG)
        }
    }

    fun dismiss() {
        // A sheet that is no longer added to the fragment manager is not dismissed again, but the
        // reference is still cleared.
        sheet?.takeIf { it.isAdded }?.dismiss()
        sheet = null
    }

    class Sheet : BottomSheetDialogFragment() {
        var options: List<MyBottomSheetDTO> = emptyList()
        var onPick: (MyBottomSheetDTO) -> Unit = {}

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
            for (option in options) {
                list.addView(TextView(requireContext()).apply {
                    text = option.title
                    gravity = Gravity.CENTER_VERTICAL
                    // Converts 48dp to pixels: at a density of 2.0, each row is at least 96px
                    // tall.
                    minHeight = (48 * resources.displayMetrics.density).toInt()
                    option.iconRes?.let { setCompoundDrawablesWithIntrinsicBounds(it, 0, 0, 0) }
                    setOnClickListener { onPick(option) }
                })
            }
            return list
        }
    }

    companion object {
        const val TAG = "OptionsBottomSheet"
    }
}
