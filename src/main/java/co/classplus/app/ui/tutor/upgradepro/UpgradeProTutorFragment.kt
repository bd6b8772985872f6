package co.classplus.app.ui.tutor.upgradepro

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.sansa.opszl.R

/** The sheet that tells a tutor a feature needs Pro. */
class UpgradeProTutorFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.store_upgrade_to_pro).setPositiveButton(android.R.string.ok, null).create()

    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
