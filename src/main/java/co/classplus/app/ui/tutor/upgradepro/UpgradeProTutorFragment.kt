package co.classplus.app.ui.tutor.upgradepro

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.sansa.opszl.R
import talberix.ui.TalbeRixFragment

/**
 * Tells a tutor whose plan does not allow it that what the screen it stands on adds (batches, or
 * on the payments tab fee records) needs the Pro plan.
 */
class UpgradeProTutorFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.batches_upgrade_title)
            .setMessage(if (parentFragment is TalbeRixFragment) R.string.payments_upgrade_text else R.string.batches_upgrade_text)
            .setPositiveButton(R.string.ok, null)
            .create()

    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
