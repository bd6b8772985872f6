/*
 * Shows a guest-login page that offers to continue with a remembered mobile number or email, or
 * else falls through to guest login. onCreateView inflates the binding, injects dependencies,
 * builds the view model and calls onViewReady. onViewReady does nothing until pageActivated is
 * true, and setting pageActivated later runs it again while the fragment is visible. The chosen
 * credential, or the "GUEST" value, goes to a listener taken either from the hosting activity when
 * the view is created or from the context when the fragment is attached.
 */
package app.login.otp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.FragmentGuestLoginBinding
import app.ui.fragment.BasePermissionFragment
import app.deeplink.ViewUtils
import co.sansa.opszl.R
import kotlin.properties.Delegates

class GuestLoginFragment : BasePermissionFragment(), GuestLoginView {

    private lateinit var binding: FragmentGuestLoginBinding
    private lateinit var viewModel: LoginBottomSheetActivityViewModel
    /**
     * Listener read from the hosting activity in onCreateView; the two click handlers report
     * through this one.
     */
    private var activityListener: GuestLoginListener? = null
    /**
     * Listener read from the context in onAttach; the guest fallback and back handling report
     * through this one.
     */
    private var attachedListener: GuestLoginListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGuestLoginBinding.inflate(inflater, container, false)
        val view = binding.root
        component.inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[LoginBottomSheetActivityViewModel::class.java]
        activityListener = activity as? GuestLoginListener
        onViewReady(view)
        return view
    }

    override fun onViewReady(view: View?) {
        // Returns without touching the view until the page is activated, so a fragment created off
        // screen stays idle until pageActivated is set.
        if (pageActivated) {
            val loginCredentials = getLoginCredential()
            // Both checks must pass: some stored contact must be valid, and the credential picked
            // by getLoginCredential must be valid too.
            if (hasValidCredentials() && ViewUtils.isValidInput(loginCredentials)) {
                val continueWithMessage = getString(R.string.continue_with_credentials)
                // The credential fills the placeholder of the continue_with_credentials string
                // resource to form the button label.
                binding.btnContinue.text = String.format(continueWithMessage, loginCredentials)
                // The non-null assertion throws if getLoginCredential returned null.
                bindClickListeners(loginCredentials!!)
            } else {
                // With no usable credential the page goes straight to guest login without waiting
                // for a tap.
                attachedListener?.onGuestLogin("GUEST")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedListener = context as? GuestLoginListener
    }

    override fun resetState() {
        super<GuestLoginView>.resetState()
    }

    override fun onBack() {
        attachedListener?.onBackPressed()
    }

    private fun hasValidCredentials(): Boolean =
        ViewUtils.isValidInput(viewModel.dataManager.mobileNumber) || ViewUtils.isValidInput(
            viewModel.dataManager.email
        )

    private fun hasValidMobileNumber(): Boolean {
        val mobileNumber = viewModel.dataManager.mobileNumber ?: return false
        // Only the first ten characters are validated. For example, "98765432101" is accepted if
        // isValidMobile accepts "9876543210"; anything shorter than ten characters fails before
        // isValidMobile is called.
        return mobileNumber.length >= 10 && ViewUtils.isValidMobile(
            mobileNumber.take(
                10
            )
        )
    }

    // Prefers the stored mobile number when it matches, otherwise falls back to the email
    private fun getLoginCredential(): String? {
        return if (hasValidMobileNumber()) {
            // The trimmed ten-character number is used only when it equals storedMobileNumber;
            // otherwise the email is returned, which may itself be null.
            if (viewModel.dataManager.mobileNumber?.take(10) == viewModel.dataManager.storedMobileNumber) {
                viewModel.dataManager.mobileNumber?.take(10)
            } else viewModel.dataManager.email
        } else {
            viewModel.dataManager.email
        }
    }

    private fun bindClickListeners(credentials: String) {
        binding.guestLogin.setOnClickListener {
            activityListener?.onGuestLogin(
                "GUEST"
            )
        }
        binding.btnContinue.setOnClickListener { activityListener?.onCredentialsLogin(credentials) }
    }

    // Refreshes the page when it becomes active while already shown
    var pageActivated: Boolean by Delegates.observable(false) { _, _, _ ->
        if (isAdded && isVisible) {
            onViewReady(null)
        }
    }

    interface GuestLoginListener {
        fun onGuestLogin(value: String)
        fun onCredentialsLogin(credential: String)
        fun onBackPressed()
    }
}
