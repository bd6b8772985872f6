/*
 * Shows a user's fee instalments in a RecyclerView and opens a bottom sheet of details and actions
 * when one is tapped. Data flows one way: the fragment asks the injected presenter to fetch
 * payments, and the presenter answers through showPayments, showEmptyState and the refreshing
 * callbacks. Each sheet is re-inflated on every tap and its views are stored in shared nullable
 * fields, so a bind method must run right after its matching build method. Screens started for a
 * result from here cause a refetch on return, which keeps the list current after paying, recording
 * or editing.
 */
package talberix.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import co.classplus.app.data.model.payments.feerecord.FeeRecord
import co.classplus.app.data.model.payments.transactions.FeeTransaction
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.Tab
import co.classplus.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.classplus.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.classplus.app.ui.student.payfee.PayFeeActivity
import co.classplus.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.classplus.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.classplus.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.classplus.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.classplus.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.sansa.opszl.R

import kotlinx.android.synthetic.main.fragment_student_payments.*

import app.profile.base.BaseFragment
import app.data.analytics.EventTracker
import app.deeplink.AppConstants
import app.deeplink.DateUtils2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

/**
 * Lists a user's fee instalments; tapping one opens a bottom sheet with its details and actions.
 */
class TalbeRixFragment : BaseFragment(), PaymentsView {

    /**
     * Filled by getComponent().inject in injectDependencies; every use of it must come after
     * onCreateView has run.
     */
    @Inject
    lateinit var presenter : PaymentsPresenter<PaymentsView>

    /**
     * Assigned only in onViewCreated; touching it earlier throws because it is lateinit.
     */
    private lateinit var adapter : PaymentsAdapter

    /**
     * These view references point into whichever sheet was built last and stay null until the
     * first build. A build method that does not look a field up leaves it pointing at an older
     * sheet, so each binder reads only the fields its own builder sets.
     */
    private var nameView : TextView?=null
    private var editView : View? = null
    private var installmentView : TextView?=null
    private var dateView : TextView? = null
    private var amountView : TextView? = null
    private var dueDateView : TextView? = null
    private var notesView : TextView? = null
    private var recordPaymentView : TextView? = null
    private var sendReminderView : TextView? = null
    private var payFeesView : TextView? = null
    private var payFeesEzCredLayout : LinearLayout? = null
    private var paymentModeView : TextView? = null
    private var receiptDateView: TextView?=null
    private var downloadReceiptView: TextView?=null
    private var viewRecordView:TextView?=null

    /**
     * Both dialogs are replaced on each tap; the action handlers dismiss the current one after
     * acting.
     */
    private var unpaidDialog : BottomSheetDialog?=null
    private var paidDialog : BottomSheetDialog?=null

    /**
     * Parses instalment due dates for the relative-time label in bindDueDetails.
     */
    private lateinit var dateFormat : SimpleDateFormat


    companion object Factory {
        /**
         * Stores the metadata and tab as parcelables under the BaseFragment argument keys; a null
         * MetaData is stored as given, but later fetches dereference its userId with !! and would
         * throw.
         */
        fun newInstance(data: MetaData?, tab: Tab): TalbeRixFragment {
            val args = Bundle().apply {
                putParcelable(BaseFragment.dataKey, data)
                putParcelable(BaseFragment.tabKey, tab)
            }

            return TalbeRixFragment().apply {
                this.arguments = args
            }
        }
    }


    /**
     * Attaches this fragment as the presenter's view; onDestroyView detaches it, so the two calls
     * bracket the view's lifetime.
     */
    private fun injectDependencies() {
        getComponent().inject(this)
        presenter.attachView(this)
    }
    override fun onViewCreated(view: View) {
        // The GMT zone makes parsed server timestamps independent of the device's time zone.
        dateFormat = SimpleDateFormat(getString(R.string.date_format_Z_gmt), Locale.ENGLISH)
        dateFormat?.timeZone = TimeZone.getTimeZone("GMT")

        // Tap handling picks a sheet in three ways: paid instalments get the paid sheet; unpaid
        // ones get the unpaid sheet, bound by bindDueDetails when presenter.isStudentView() is
        // true and by bindUnpaidDetails otherwise.
        adapter = PaymentsAdapter()
        adapter.setOnTransactionClickListener(object : PaymentsAdapter.OnTransactionClickListener {
            override fun onTransactionClick(feeTransaction: FeeTransaction) {
                try{

                    if(feeTransaction.isPaid == AppConstants.YesNo.YES.value) {
                        buildPaidDialog()
                        bindPaidDetails(feeTransaction)
                        paidDialog?.show()
                    } else {
                        if(presenter.isStudentView()) {
                            buildUnpaidDialog()
                            bindDueDetails(feeTransaction)
                            unpaidDialog?.show()
                        } else {
                            buildUnpaidDialog()
                            bindUnpaidDetails(feeTransaction)
                            unpaidDialog?.show()
                        }
                    }

                }
                catch(e: ParseException){
                    e.printStackTrace()
                }
            }
        })

        adapter?.setOnInstalmentsClickListener(object : PaymentsAdapter.OnInstalmentsClickListener{
            override fun onInstalmentsClick(
                feesRecordId: Int,
                feesRecordTitle: String,
                instalments: ArrayList<FeeTransaction>
            ) {

                // Request code 1234 is one of those onActivityResult answers with a refetch.
                startActivityForResult(PaymentsListingActivity.newIntent(requireContext(),feesRecordId,
                    feesRecordTitle,instalments),1234)
            }
        })
        rv_payements.adapter = adapter
        rv_payements.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh refetches without touching the loaded flag that loadPayments sets.
        swipe_refresh_layout.setOnRefreshListener {
            onRefreshPayments()
        }

        // The first load happens here only when the fragment is visible and has not loaded before;
        // otherwise loadPayments is left to be called later.
        if(isUserVisible && !isDataLoaded()) {
            loadPayments()
        }
    }

    /**
     * Three outcomes: no fee access shows an error, access without pro shows the upgrade sheet,
     * and access with pro opens the fee record screen with request code 991, which refetches on
     * return.
     */
    private fun onAddFeeRecordClick(view: View)
    {
        if(presenter.canAccessFees()){
            if(presenter.isProUser())
                startActivityForResult(Intent(activity, FeeRecordActivity::class.java),991)
            else
                UpgradeProTutorFragment().show(childFragmentManager, UpgradeProTutorFragment.TAG)

        }
        else
            showErrorRes(R.string.faculty_access_error)

    }

    /**
     * Only records an analytics event; it starts no screen.
     */
    private fun onAddPaymentRecordClick(view: View)
    {
        trackAction("Profile_Payment_NewRecord_Click")
    }

    /**
     * Both branches download the receipt the same way, and the paid sheet is dismissed afterwards
     * whatever the download path did.
     */
    private fun onDownloadReceiptClick(transaction: FeeTransaction, view: View)
    {
        if(presenter.isStudentView())
            downloadReceipt(transaction)
        else
            downloadReceipt(transaction)
        paidDialog?.dismiss()
    }

    private fun onViewRecordClick(transaction: FeeTransaction, view: View)
    {
        // Only the id is set, taken from the transaction's userFeeId, so the instalments screen
        // gets the record to load and nothing else.
        val feeRecord = FeeRecord()
        feeRecord.id = transaction.userFeeId
        val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
        intent.putExtra("param_fee_record", feeRecord)
        startActivityForResult(intent,13222)
        paidDialog?.dismiss()
    }


    private fun onPayFeesWithEzCredClick(transaction: FeeTransaction, view: View)
    {
        // The sheet is dismissed before the check, so an inactive instalment shows its error with
        // the sheet already closed.
        unpaidDialog?.dismiss()
        if(transaction.isActive == AppConstants.YesNo.YES.value)
            presenter.payWithEzCred(transaction.id)
        else
            showErrorMessage(getString(R.string.you_can_pay_fees_active_instalments_only))

    }

    private fun onPayFeesClick(transaction: FeeTransaction, view: View)
    {

        // Only active instalments may be paid; the pay screen receives a one-element list under
        // PARAM_TRANSACTIONS and returns with request code 776, which triggers a refetch.
        if(transaction.isActive == AppConstants.YesNo.YES.value) {
            val intent = Intent(activity, PayFeeActivity::class.java)
            intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", arrayListOf(transaction))
            startActivityForResult(intent,776)
        }
        else
            showErrorRes(R.string.you_can_pay_fees_active_instalments_only)
        unpaidDialog?.dismiss()
    }

    private fun downloadReceipt(transaction: FeeTransaction)
    {
        transaction.apply {
            // TextUtils.isEmpty is true for both null and "", so either case shows the
            // not-available message.
            if (!TextUtils.isEmpty(receiptUrl)) {
                if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {

                    // The download URL is wrapped in a Bundle that is nested inside the service
                    // intent, not put on the intent directly.
                    val serviceIntent = Intent(activity,DownloadPaymentReceiptService::class.java)
                    val bundle = Bundle()
                    bundle.putString("param_download_url", receiptUrl)
                    serviceIntent.putExtra("param_bundle", bundle)
                    requireActivity().startService(serviceIntent)
                    showInfoRes(R.string.receipt_being_downloaded_check_notification)

                } else {
                    // Without the permission, the presenter supplies the permission list to
                    // request and no download starts on this tap.
                    val permissions = presenter.getStoragePermissions("android.permission.WRITE_EXTERNAL_STORAGE")
                    requestPermissionsFor(3, *permissions)
                }
            }
            else {
                showErrorMessage(getString(R.string.receipt_not_available_currently))
            }
        }
    }

    private fun bindPaidDetails(transaction: FeeTransaction){

        // Non-student view shows the transaction name and a bare instalment number; student view
        // shows the student's name and combines transaction name with number.
        if(!presenter.isStudentView())
        {
            nameView?.text = transaction.transactionName
            installmentView?.text = String.format(Locale.ENGLISH,getString(R.string.installment_number),transaction.instalmentNumber)
        }

        else
        {
            nameView?.text = transaction.student.name
            installmentView?.text = String.format(Locale.ENGLISH, getString(R.string.installment_name_number), transaction.transactionName, transaction.instalmentNumber)


        }

        paymentModeView?.text = String.format(Locale.ENGLISH,getString(R.string.paid_by_paymentmode),transaction.paymentMode)
        // The shown total is computed from the discounted amount plus tax; for example, a computed
        // 1180.5 prints as the rupee symbol followed by 1180.50 because of %.2f.
        val amount = DateUtils2.calculateAmountWithTax(transaction.discountedAmount, transaction.taxType, transaction.taxValue)
        amountView?.text = String.format(Locale.ENGLISH,"%s%.2f",getString(R.string.rupee_symbol), amount)
        // Converts the receipt date from the GMT timestamp pattern to the day/month/year slash
        // pattern.
        receiptDateView?.text = DateUtils2.formatDate(transaction.receiptDate,getString(R.string.date_format_Z_gmt),getString(R.string.date_format_day_month_year_slash))


        // Notes are shown with a label prefix only when remarks are non-empty; otherwise the row
        // is hidden.
        if(!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(Locale.ENGLISH, "%s%s", getString(R.string.notes_with_colon), transaction.remarks)
        }
        else{
            notesView?.visibility = View.GONE
        }

        downloadReceiptView?.setOnClickListener{ view -> onDownloadReceiptClick(transaction, view) }

        // Only student view offers the view-record action, which opens the instalments screen for
        // this fee record.
        if(presenter.isStudentView()){
            viewRecordView?.visibility = View.VISIBLE
            viewRecordView?.setOnClickListener{ view-> onViewRecordClick(transaction,view)  }

        }else{
            viewRecordView?.visibility = View.GONE
        }
    }

    /**
     * This variant hides the relative date, edit, record-payment and reminder controls and leaves
     * only the pay actions.
     */
    private fun bindUnpaidDetails(transaction: FeeTransaction){
        nameView?.text = transaction.transactionName
        installmentView?.text = String.format(Locale.ENGLISH,getString(R.string.installment_number),transaction.instalmentNumber)
        dateView?.visibility = View.GONE
        val amount = DateUtils2.calculateAmountWithTax(transaction.discountedAmount, transaction.taxType, transaction.taxValue)
        amountView?.text = String.format(Locale.ENGLISH,"%s%.2f",getString(R.string.rupee_symbol), amount)
        dueDateView?.text = DateUtils2.formatDate(transaction.dueDate,getString(R.string.date_format_Z_gmt),getString(R.string.date_format_day_month_year_slash))
        if(!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(Locale.ENGLISH, "%s%s", getString(R.string.notes_with_colon), transaction.remarks)
        }
        else{
            notesView?.visibility = View.GONE
        }

        editView?.visibility = View.GONE
        recordPaymentView?.visibility = View.GONE
        sendReminderView?.visibility = View.GONE
        // The default label is set first so that only an EMI-enabled instalment switches it to the
        // full-fee wording and reveals the EzCred option.
        payFeesView?.text = getString(R.string.pay_fees)
        if(transaction.ezEMIActive == AppConstants.YesNo.YES.value){
            payFeesView?.text = getString(R.string.pay_full_fees)
            payFeesEzCredLayout?.visibility = View.VISIBLE
            payFeesEzCredLayout?.setOnClickListener{view -> onPayFeesWithEzCredClick(transaction, view) }
        }
        else{
            payFeesEzCredLayout?.visibility = View.GONE
        }

        payFeesView?.visibility = View.VISIBLE
        payFeesView?.setOnClickListener{ view -> onPayFeesClick(transaction,view) }
    }

    /**
     * Fills the unpaid sheet with its management actions: edit, record payment and send reminder,
     * with the pay button hidden.
     */
    @Throws(ParseException::class)
    private fun bindDueDetails(transaction: FeeTransaction){
        nameView?.text = transaction.student.name
        // Uses the default locale, unlike the other binders' Locale.ENGLISH, so number formatting
        // follows the device locale here.
        installmentView
            ?.text = String.format(
                Locale.getDefault(),
                getString(R.string.installment_name_number),
                transaction.transactionName,
                transaction.instalmentNumber
            )

        dateView?.apply {
            // dueDate is parsed with the GMT pattern; a non-matching string throws ParseException
            // out to the tap handler.
            val date = dateFormat?.parse(transaction.dueDate)
            // With day resolution, a due date two days from now renders as a relative phrase such
            // as "In 2 days" instead of a clock time.
            text = DateUtils.getRelativeTimeSpanString(date!!.time, System.currentTimeMillis(),DateUtils.DAY_IN_MILLIS)
        }


        // As in the other two binders, this amount uses transaction.taxValue, so the same
        // instalment shows the same total in every sheet.
        val amount = DateUtils2.calculateAmountWithTax(transaction.discountedAmount, transaction.taxType, transaction.taxValue)

        amountView
            ?.text = String.format(
                Locale.getDefault(),
                "%s%.2f",
                getString(R.string.rupee_symbol), amount)
        dueDateView?.text = DateUtils2.formatDate(transaction.dueDate,getString(R.string.date_format_Z_gmt),getString(R.string.date_format_day_month_year_slash))
        if(!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView
                ?.text = String.format(
                    Locale.getDefault(),
                    "%s%s",
                    getString(R.string.notes_with_colon),
                    transaction.remarks
                )
        }
        else{
            notesView?.visibility = View.GONE
        }

        // Each handler closes over this tap's transaction, so the listeners set on a freshly built
        // sheet never act on an older instalment.
        editView?.setOnClickListener { view -> onEditInstalmentClick(transaction, view) }
        recordPaymentView?.setOnClickListener { view -> onRecordPaymentClick(transaction, view) }
        sendReminderView?.setOnClickListener { view -> onSendReminderClick(transaction, view) }

        payFeesView?.visibility = View.GONE

    }

    private fun onRecordPaymentClick(transaction: FeeTransaction, view: View) {
        // Only active instalments can be recorded; the record screen returns with request code
        // 4521, which triggers a refetch.
        if(transaction.isActive == AppConstants.YesNo.YES.value) {
            val intent = Intent(activity, RecordPaymentActivity::class.java)
            intent.putExtra("param_fee_transaction", transaction)
            startActivityForResult(intent,4521)
        }
        else
            showErrorRes(R.string.make_instalment_active_first)
        unpaidDialog?.dismiss()
    }

    private fun onSendReminderClick(transaction: FeeTransaction, view: View) {
        if(transaction.isActive == AppConstants.YesNo.YES.value)
            // Sends the fee record id, the instalment id and the presenter's sender type; no
            // refetch follows, since no screen is started for a result.
            presenter.sendReminder(transaction.userFeeId,transaction.id,presenter.getSenderType())
        else
            showErrorRes(R.string.make_instalment_active_first)
        unpaidDialog?.dismiss()
    }

    /**
     * Opens the same instalments screen as the paid sheet's view-record action, with request code
     * 13222, and closes the unpaid sheet.
     */
    private fun onEditInstalmentClick(transaction: FeeTransaction, view: View) {
        val feeRecord = FeeRecord()
        feeRecord.id = transaction.userFeeId
        val intent = Intent(activity, PaymentsInstallmentsActivity::class.java)
        intent.putExtra("param_fee_record", feeRecord)
        startActivityForResult(intent,13222)
        unpaidDialog?.dismiss()
    }

    // Rebuilt on every tap so the shared detail views point at this dialog's layout
    private fun buildPaidDialog() {
        // context!! throws if the fragment is detached, just as requireContext does in the unpaid
        // builder.
        paidDialog = BottomSheetDialog(context!!)
        val contentView = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        nameView = contentView.findViewById(R.id.tv_name)
        installmentView = contentView.findViewById(R.id.tv_installment)
        paymentModeView = contentView.findViewById(R.id.tv_payment_mode)
        amountView = contentView.findViewById(R.id.tv_amount)
        receiptDateView = contentView.findViewById(R.id.tv_receipt_date)
        notesView = contentView.findViewById(R.id.tv_notes)
        downloadReceiptView = contentView.findViewById(R.id.tv_download_receipt)
        viewRecordView =  contentView.findViewById(R.id.tv_view_record)
        // Only the views for the paid layout are looked up here; unpaid-only fields keep whatever
        // they held before.
        paidDialog?.setContentView(contentView)

    }

    // Rebuilt on every tap so the shared detail views point at this dialog's layout
    private fun buildUnpaidDialog() {
        unpaidDialog = BottomSheetDialog(requireContext())
        val contentView = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        nameView = contentView.findViewById(R.id.tv_name)
        editView = contentView.findViewById(R.id.ll_edit)
        installmentView = contentView.findViewById(R.id.tv_installment)
        dateView = contentView.findViewById(R.id.tv_date)
        amountView = contentView.findViewById(R.id.tv_amount)
        dueDateView = contentView.findViewById(R.id.tv_due_date)
        notesView = contentView.findViewById(R.id.tv_notes)
        recordPaymentView = contentView.findViewById(R.id.tv_record_payment)
        sendReminderView = contentView.findViewById(R.id.tv_send_reminder)
        payFeesView = contentView.findViewById(R.id.tv_pay_fees)
        payFeesEzCredLayout = contentView.findViewById(R.id.ll_pay_fees_with_ez_cred)
        // Every unpaid-sheet field is reassigned here, so all three unpaid binders can rely on
        // them after this call.
        unpaidDialog?.setContentView(contentView)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The refetch runs for these request codes whatever the resultCode is, so cancelling the
        // started screen also reloads the list.
        if(requestCode == 776 || requestCode == 991 || requestCode == 1234 ||requestCode == 4521 || requestCode == 13222 ){
            presenter.fetchPayments(
                userId =getMetaData()?.userId!!,
                tabCategory = getTab()?.tabCategory!!
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs before the layout is inflated, so the presenter is ready before any view
        // callback can reach it.
        injectDependencies()
        return inflater.inflate(R.layout.fragment_student_payments, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching after super drops the presenter's reference to this view, so later callbacks
        // do not reach the destroyed views.
        presenter?.detachView()
    }

    private fun trackAction(action: String) {
        // When no metadata is present, the event is tracked with -1 as the user id.
        val userId = getMetaData()?.userId ?: -1
        EventTracker.trackEvent(requireContext(), hashMapOf<String, Any>(Pair("ACTION", action)), userId)
    }

    /**
     * Mirrors showEmptyState: exactly one of the empty view and the list is visible at a time.
     */
    private fun showList() {
        empty_view?.visibility = View.GONE
        rv_payements?.visibility = View.VISIBLE
    }



    private fun onRefreshPayments() {
        presenter.fetchPayments(
            userId = getMetaData()?.userId!!,
            tabCategory = getTab()?.tabCategory!!
        )
    }

    override fun loadPayments() {
        presenter.fetchPayments(
            userId = getMetaData()?.userId!!,
            tabCategory = getTab()?.tabCategory!!
        )
        // The flag is set as soon as the request is made, not when data arrives, so a failed fetch
        // still counts as loaded for the check in onViewCreated.
        setDataLoaded(true)
    }


    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        showList()

        // A null response or null instalment groups become empty lists, while the summary is
        // passed through and may be null.
        adapter?.setPayments(
            payementsListSummary =  data?.summary,
            dueTransactions = data?.instalmentData?.dueInstalments ?: arrayListOf(),
            upcomingTransactions = data?.instalmentData?.upcomingInstalments ?: arrayListOf(),
            paidTransactions = data?.instalmentData?.paidInstalments ?: arrayListOf()

        )
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        empty_view?.visibility = View.VISIBLE
        rv_payements?.visibility = View.GONE
        if(presenter.isStudentView()){

            empty_view.findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.no_payment_records)
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).text = getString(R.string.its_super_easy_and_convenient_manage_payments_online)
            empty_view.findViewById<TextView>(R.id.empty_button).visibility = View.VISIBLE
            empty_view.findViewById<TextView>(R.id.empty_button).text = getString(R.string.add_payment_record)
            // Tapping the empty area only tracks an event; the button has its own listener that
            // starts the add-fee-record flow.
            empty_view.setOnClickListener{ view ->  onAddPaymentRecordClick(view)}

            empty_view.findViewById<TextView>(R.id.empty_button).setOnClickListener{ view -> onAddFeeRecordClick(view)}
        }else if(presenter.isPaymentsEnabled())
        {
            empty_view.findViewById<TextView>(R.id.empty_title_text).text = getString(R.string.no_payment_records)
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).text = ""
            empty_view.findViewById<TextView>(R.id.empty_button).visibility = View.GONE
        }
        else {
            val emptyMessage =  getString(R.string.you_dont_have_any_transactions_to_show)
            empty_view.findViewById<TextView>(R.id.empty_title_text).text = emptyMessage
            empty_view.findViewById<TextView>(R.id.empty_button).visibility = View.GONE
            empty_view.findViewById<TextView>(R.id.empty_subtitle_text).visibility = View.GONE
        }
    }


    override fun showRefreshing() {
        // The guards keep a repeated call from resetting the spinner's state when it is already in
        // the requested state.
        if (!swipe_refresh_layout.isRefreshing){
            swipe_refresh_layout.setRefreshing(true)
        }
    }

    override fun hideRefreshing() {
        if (swipe_refresh_layout.isRefreshing){
            swipe_refresh_layout.setRefreshing(false)
        }
    }
}
