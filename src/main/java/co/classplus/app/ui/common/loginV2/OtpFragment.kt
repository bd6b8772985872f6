/*
 * Lets the user request an OTP for a mobile number or an e-mail and hands the entered code to the
 * listener for verification. The Get OTP click validates the input and stores the contact and mode
 * in fields. The resend and verify buttons reuse those fields, so they act on the last contact
 * that Get OTP accepted. The code field, verify and resend controls appear only after the shared
 * view model reports a successful OTP response, whose session id is kept for verification.
 */
package co.classplus.app.ui.common.loginV2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.deeplink.ViewUtils
import app.login.otp.OtpLoginViewModel
import app.ui.fragment.ResourceStatus
import co.classplus.app.ClassplusApplication
import co.sansa.opszl.R

/**
 * The OTP screen of the login sheet: a mobile number (10 digits, by SMS) or an e-mail, the OTP
 * request and resend (a mobile's also by call), then the code, which [listener] verifies.
 */
class OtpFragment : Fragment() {
    interface OtpListener {
        fun onVerifyOtp(contactNo: String, otp: String?, loginType: Int, sessionId: Long, isTransparentVerify: Boolean)
    }

    /**
     * Set by the hosting activity when it creates the fragment; while it is null, the verify
     * button does nothing.
     */
    var listener: OtpListener? = null
    /**
     * Stays 0 until a successful OTP response, and stays 0 if that response carries no data.
     */
    private var sessionId = 0L
    private var contact = ""
    /**
     * 0 for a mobile number, 1 for an e-mail; it is set again on each Get OTP click.
     */
    private var mode = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the activity rather than the fragment, so this is the view model the host
        // activity already built.
        val viewModel = ViewModelProvider(requireActivity(), (requireActivity().application as ClassplusApplication).applicationComponent.viewModelFactory)[OtpLoginViewModel::class.java]
        val etContact = view.findViewById<EditText>(R.id.et_contact)
        val etOtp = view.findViewById<EditText>(R.id.et_otp)
        etContact.setText(arguments?.getString(PARAM_CREDENTIAL))
        val orgId = viewModel.getBase().getOrgId()
        view.findViewById<View>(R.id.btn_get_otp).setOnClickListener {
            val entered = etContact.text.toString().trim()
            mode = if (entered.contains("@")) 1 else 0
            if (if (mode == 0) !ViewUtils.isValidMobile(entered) else !android.util.Patterns.EMAIL_ADDRESS.matcher(entered).matches()) {
                etContact.error = getString(R.string.enter_valid_mobile)
                return@setOnClickListener
            }
            // The contact is stored only after validation passes, so a rejected entry leaves the
            // previous contact in use for resend and verify.
            contact = entered
            viewModel.requestOtp(contact, "91", orgId, mode, false)
        }
        view.findViewById<View>(R.id.tv_resend).setOnClickListener { viewModel.resendOtp(contact, "91", orgId, mode, false) }
        view.findViewById<View>(R.id.tv_resend_call).setOnClickListener { viewModel.resendOtp(contact, "91", orgId, mode, true) }
        view.findViewById<View>(R.id.btn_verify).setOnClickListener {
            // An empty code is sent as null. The transparent-verify flag comes from the host
            // activity's intent and defaults to false.
            listener?.onVerifyOtp(contact, etOtp.text.toString().trim().ifEmpty { null }, mode, sessionId,
                requireActivity().intent.getBooleanExtra(PARAM_TRANSPARENT_VERIFY, false))
        }
        viewModel.getOtpResponse().observe(viewLifecycleOwner) { resource ->
            if (resource.status != ResourceStatus.SUCCESS) return@observe
            sessionId = resource.data?.sessionId ?: 0L
            // Loading or failed responses were skipped above, so these controls show only once an
            // OTP has been sent.
            for (id in intArrayOf(R.id.et_otp, R.id.btn_verify, R.id.tv_resend)) view.findViewById<View>(id).visibility = View.VISIBLE
            // a call only reaches a mobile number
            if (mode == 0) view.findViewById<View>(R.id.tv_resend_call).visibility = View.VISIBLE
        }
    }

    companion object {
        const val PARAM_CREDENTIAL = "param_credential"
        const val PARAM_TRANSPARENT_VERIFY = "param_transparent_verify"
    }
}
