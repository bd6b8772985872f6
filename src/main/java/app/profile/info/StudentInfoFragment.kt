package app.profile.info

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.util.dialog.ConfirmDialog
import app.data.analytics.EventTracker
import app.deeplink.AppConstants
import app.deeplink.ErrorLogger
import app.deeplink.FileOpener
import app.deeplink.FileStorage
import app.profile.base.BaseFragment
import co.classplus.app.data.model.chat.DbParticipant
import co.classplus.app.data.model.studentprofile.MetaData
import co.classplus.app.data.model.studentprofile.Tab
import co.classplus.app.data.model.studentprofile.info.InfoAdapterModel
import co.classplus.app.data.model.studentprofile.info.InfoItemModel
import co.classplus.app.data.model.studentprofile.info.InfoResponseModel
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.classplus.app.ui.common.edituserprofile.EditUserProfile
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.common.userprofile.editparent.AddEditParentActivity
import co.sansa.opszl.R
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

/**
 * Shows a profile's info sections as an expandable list and implements StudentInfoView, so the
 * injected presenter can push loaded data and loading state back into it. Each load goes through
 * onInfoLoaded, which rebuilds the adapter. Taps in the adapter come back through the overrides
 * below, which open editors, chats, file downloads or the parent options sheet.
 */
class StudentInfoFragment : BaseFragment(), StudentInfoView{



    /**
     * Position of the section to open after the next load. It starts at 0. fetchInfo and a
     * successful parent add or edit set it to 1, and expandSection stores each newly opened
     * position here, so a plain refresh reopens the same section.
     */
    private var expandedIndex = 0
    private var hintLayout : LinearLayout? = null
    private var closeHintView : ImageView? = null
    /**
     * The host activity, checked in onAttach. It receives the value of any "name" subsection in
     * section 1, both after a load and after an edit.
     */
    private var listener: InfoListener? = null
    private var editOption: TextView? = null
    private var deleteOption: TextView? = null
    private var cancelOption: TextView? = null
    /**
     * Assigned only in onInfoLoaded. Because it is lateinit, expandSection and onActivityResult
     * throw if they read it before the first load has arrived.
     */
    private lateinit var options: ArrayList<InfoAdapterModel>
    private lateinit var adapter: InfoAdapter

    @Inject
    lateinit var presenter: InfoPresenter<StudentInfoView>

    /**
     * Created once and then reused. Each showParentOptions call inflates a fresh layout and sets
     * it as the content, so the click handlers always act on the parent just tapped.
     */
    private var bottomSheet: BottomSheetDialog? = null

    /**
     * Must run before the presenter is touched; onCreateView calls it first. reloadInfo checks
     * isInitialized because the field stays unset until this runs.
     */
    private fun setupPresenter() {
        activityComponent!!.inject(this)
        presenter.attachView(this)
    }

    companion object Factory {
        /**
         * Stores the MetaData and Tab as parcelable arguments under dataKey and tabKey.
         */
        fun newInstance(data: MetaData?, tab: Tab) : StudentInfoFragment{
            val args = Bundle()
            args.putParcelable(dataKey, data)
            args.putParcelable(tabKey, tab)
            val frag = StudentInfoFragment()
            frag.arguments = args
            return frag
        }
    }

    /**
     * Builds a sheet with edit, delete and cancel options. Each option logs an analytics event
     * with the profile's user id, or -1 when there is no meta data.
     */
    private fun showParentOptions(parentModel: InfoItemModel) {
        if (bottomSheet == null) {
            bottomSheet = BottomSheetDialog(requireContext())
        }

        // Inflated without a parent, because setContentView below attaches it to the bottom sheet.
        val view: View = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        editOption = view.findViewById(R.id.tv_option_1)
        editOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
        editOption?.text = getString(R.string.edit_parent)
        editOption?.visibility = View.VISIBLE

        deleteOption = view.findViewById(R.id.tv_option_2)
        deleteOption?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
        deleteOption?.text = getString(R.string.delete_parent_alert_msg)
        deleteOption?.visibility = View.VISIBLE

        cancelOption = view.findViewById(R.id.tv_cancel)
        cancelOption?.setOnClickListener{
            val hashMap = HashMap<String, Any>()
            hashMap["ACTION"] = "Parent More Info Cancel"
            EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
            bottomSheet?.dismiss()
        }
        bottomSheet?.setContentView(view)

        // Opens the parent editor with the student id, the parent's id, its name and its number.
        // It uses request code 101, which onActivityResult answers with a reload on RESULT_OK.
        editOption?.setOnClickListener(View.OnClickListener {
            val hashMap = HashMap<String, Any>()
            hashMap["ACTION"] = "Parent Edit Clicked"
            EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
            bottomSheet?.dismiss()
            val intent = Intent(requireContext(), AddEditParentActivity::class.java)
            intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
            intent.putExtra("EXTRA_PARENT_ID", parentModel.id)
            intent.putExtra("EXTRA_USER_NAME", parentModel.subSectionName)
            intent.putExtra("EXTRA_USER_NUMBER", parentModel.value)
            startActivityForResult(intent, 101)
        })
        // Deleting first asks for confirmation, and only while the fragment still has a context.
        // The negative button does nothing.
        deleteOption?.setOnClickListener(View.OnClickListener {
            val hashMap = HashMap<String, Any>()
            hashMap["ACTION"] = "Parent More Info Delete Clicked"
            EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
            context?.let {
                bottomSheet?.dismiss()
                ConfirmDialog(
                    it, 1, R.drawable.ic_delete_dialog,
                    getString(R.string.delete_confirmation),
                    String.format(getString(R.string.you_are_about_to_remove_name), parentModel.subSectionName ?: "") as String?,
                    getString(R.string.remove_caps),
                    object : ConfirmDialog.ConfirmDialogListener {
                        override fun onPositiveClicked(requestCode: Int) {

                            val hashMap1 = HashMap<String, Any>()
                            hashMap1["ACTION"] = "Parent Deleted"
                            EventTracker.logEvent(requireContext(), hashMap1, metaData?.userId ?: -1)
                            // Missing ids are sent as -1. The presenter reports success through
                            // onParentDeleted, which reloads the tab.
                            presenter.deleteParent(metaData?.studentId ?: -1, parentModel.parentId ?: -1)
                        }

                        override fun onNegativeClicked(requestCode: Int) {}
                    }).show()
            }
        })
        bottomSheet?.show()
    }

    /**
     * Saves the dismissed state through the presenter before hiding the hint. onInfoLoaded shows
     * the hint again only while presenter.shouldShowHint() is true.
     */
    fun onCloseHintClicked(view: View) {
        presenter.updateHintState(false)
        hintLayout?.visibility = View.GONE
    }

    /**
     * type is compared with the ContactType enum values. A null contact value, or a type that
     * matches none of them, does nothing.
     */
    override fun onContactAction(type: String, contactValue: String?) {
        when(type) {
            AppConstants.ContactType.EMAIL.value -> {
                contactValue?.let { ErrorLogger.sendEmail(requireContext(), it) }
            }
            AppConstants.ContactType.MOBILE.value -> {
                contactValue?.let { ErrorLogger.dialNumber(requireContext(), it) }
            }
            AppConstants.ContactType.SMS.value -> {
                contactValue?.let { ErrorLogger.sendSms(requireContext(), it) }
            }
        }
    }

    override fun openUserProfile(userId: Int) {
        val intent = Intent(activity, UserProfileActivity::class.java)
        // The user id is passed as a string extra, not an Int.
        intent.putExtra("EXTRA_USER_ID", userId.toString())
        startActivity(intent)
    }

    override fun fetchInfo() {
        // A missing tab sends category -1. expandedIndex is set to 1 so that the second section
        // opens when the response arrives.
        presenter.requestInfo(metaData?.userId!!, currentTab?.tabCategory ?: -1)
        expandedIndex = 1
    }

    override fun onChatClicked(itemModel: InfoItemModel) {
        val hashMap = HashMap<String, Any>()
        hashMap["ACTION"] = "Profile Chat Clicked"
        EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
        // The item's id is used as the chat participant's user id. A missing name or icon becomes
        // an empty string.
        openChatWindow(itemModel.subSectionName ?: "" ,itemModel.id, itemModel.iconUrl ?: "")
    }

    /**
     * An empty value means there is nothing to fetch. In that case the field opens in the editor
     * only if it is marked editable with the YES toggle; otherwise a permission message is shown.
     */
    fun onFileItemClicked(model: InfoItemModel, position: Int) {
        // nothing to download: let the user fill the field in if it is editable
        if (model.value.isNullOrEmpty()) {
            if(model.isValueEditable == AppConstants.ToggleOption.YES.value){
                adapter.openEditor(position)
            }
            else{
                showMessage(R.string.you_dont_have_permission)
            }
            return
        }

        val downloadDir = FileStorage.getDownloadPath(requireContext())
        // the local file is named after the last path segment of the url
        val fileName = model.value.toString().substring(model.value.toString().lastIndexOf("/") + 1)
        var file = FileStorage.getFile(requireContext(), fileName)

        // A download starts only when storage returns a file that does not exist yet and a
        // download directory is known. A file that already exists is opened directly. A null file
        // leads to nothing.
        if (file != null && !file!!.exists()) {
            showRefreshing(true)
            downloadDir?.let { dir ->
                PRDownloader.download(
                    model.value.toString(),
                    dir, fileName
                ).build()
                    .start(object : OnDownloadListener {
                        // The callbacks may run after the fragment has detached, so the context is
                        // checked again. The file is then looked up again by name before it is
                        // opened.
                        override fun onDownloadComplete() {
                            hideRefreshing(true)
                            val ctx = context ?: return
                            file = FileStorage.getFile(ctx, fileName)
                            file?.let {
                                FileOpener.openFile(ctx, it)
                            }
                        }

                        override fun onError(error: Error) {
                            hideRefreshing(true)
                            val ctx = context ?: return
                            Toast.makeText(ctx, ctx.getString(R.string.error_while_downloading_file), Toast.LENGTH_SHORT).show()
                        }
                    })
            }
        } else {
            file?.let {
                FileOpener.openFile(requireContext(), it)
            }
        }
    }

    /**
     * true shows the base class progress indicator. false starts the swipe-refresh spinner, but
     * only if it is not already spinning.
     */
    override fun showRefreshing(usingProgress: Boolean) {
        when (usingProgress) {
            true -> showProgress()
            else -> (view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).let {
                if(!it.isRefreshing)
                    it.isRefreshing = true
            }
        }
    }

    override fun onInfoLoaded(infoResponseModel: InfoResponseModel) {

        // The hint appears only when all of these hold: the user has edit access, the presenter
        // says the hint is still wanted, and the profile's type is the STUDENT role.
        if(presenter.hasEditAccess() && presenter.shouldShowHint() && metaData != null && metaData!!.type == AppConstants.UserRole.STUDENT.value){
            hintLayout?.visibility = View.VISIBLE
            closeHintView?.setOnClickListener { onCloseHintClicked(it) }
        }

        val res = infoResponseModel.data.responseData
        // Runs only when the first section has id 1. It matches subsection names against "name"
        // ignoring case and passes each non-null value to the listener.
        if(res.size > 0 && res[0].sectionId == 1){
            res[0].subSections?.let {
                if(it.size > 0){
                    for(item in it){
                        if(item.subSectionName?.equals("name", true) == true){
                            item.value?.let {n ->
                                listener?.onNameChanged(n)
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is built on every load. editable needs both edit access and an own
        // profile. isTeacherSale needs only edit access. isSelfView compares the profile's user id
        // with the logged-in user.
        options = res
        val editable = isEditable()
        val isTeacherSale: Boolean = presenter.hasEditAccess()
        val loggedInUserId = presenter.loggedInUser.id
        val isSelfView = metaData?.userId == loggedInUserId
        adapter = InfoAdapter(
                editable,
                isTeacherSale,
                isSelfView,
                options,
                this
        )
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = adapter
        // Reopens the section at expandedIndex. An empty list skips this step.
        if(options.size > 0) {
            expandSection(expandedIndex)
        }
    }

    /**
     * Mirrors showRefreshing: true hides the progress indicator, and false stops the spinner only
     * if it is running.
     */
    override fun hideRefreshing(usingProgress: Boolean) {
        when (usingProgress) {
            true -> hideProgress()
            else -> view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.let {
                if (it.isRefreshing)
                    it.isRefreshing = false
            }
        }
    }

    /**
     * The participant travels as a parcelable extra under "Participant_Parcel".
     */
    private fun openChatWindow(name: String, userId: Int, imageUrl: String) {
        val intent = Intent(requireContext(), ChatWindowActivity::class.java)
        val participant = DbParticipant()
        participant.setName(name)
        participant.setUserId(userId)
        participant.setImageUrl(imageUrl)
        intent.putExtra("Participant_Parcel", participant)
        startActivity(intent)
    }

    /**
     * Does nothing until the presenter has been injected. It leaves expandedIndex as it is, so the
     * last opened section opens again.
     */
    override fun reloadInfo() {
        if(::presenter.isInitialized) {
            presenter.requestInfo(metaData?.userId!!, currentTab?.tabCategory ?: -1)
            setLoading(true)
        }
    }

    private fun isEditable(): Boolean {
        return presenter.hasEditAccess() && presenter.isOwnProfile()
    }

    /**
     * Only one section stays expanded. For example, with section 2 open, tapping 2 collapses it
     * and returns with all sections closed. Tapping 3 instead collapses 2, expands 3, records 3 in
     * expandedIndex and scrolls there.
     */
    override fun expandSection(position: Int) {
            // collapse the open section; selecting it again leaves all sections collapsed
            val prepExpended = options.firstOrNull { it.isExpended }
           prepExpended?.let {
               val preIndex = options.indexOf(it)
                it.isExpended = false
               options[preIndex] = it

               if(preIndex == position){
                   adapter.notifyDataSetChanged()
                   return
               }
           }

            val current = options[position]
            current.isExpended = true
            options[position] = current
            adapter.notifyDataSetChanged()
            expandedIndex = position
            (view?.findViewById<View>(R.id.recyclerView) as RecyclerView).scrollToPosition(position)
    }

    /**
     * Pull-to-refresh goes to refreshData. The hint views are cached for onInfoLoaded. Nested
     * scrolling is turned off on the list. A first load starts only when the base class flags
     * allow it and no data is present.
     */
    override fun onViewCreated(view: View) {
        (this.view?.findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout).setOnRefreshListener {
            refreshData()
        }

        hintLayout = view.findViewById<LinearLayout>(R.id.ll_hint)
        closeHintView = view.findViewById<ImageView>(R.id.iv_close_hint)
        ViewCompat.setNestedScrollingEnabled(this.view?.findViewById<View>(R.id.recyclerView)!!, false)

        if (shouldLoad && !hasData())
            reloadInfo()
    }

    /**
     * Unlike fetchInfo, this keeps expandedIndex, so whichever section was open reopens.
     */
    private fun refreshData(){
        presenter.requestInfo(metaData?.userId!!, currentTab?.tabCategory ?: -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1001 comes from EditUserProfile. The edited section returns in a bundle under
        // modelKey, along with its list position. A missing model or a negative position ignores
        // the result.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null){
            val bun = data.getBundleExtra(EditUserProfile.modelKey())
            val model = bun?.getParcelable<InfoAdapterModel>(EditUserProfile.modelKey())
            val index = data.getIntExtra(EditUserProfile.positionKey(), -1)
            if( model != null && index > -1){

                val hashMap = HashMap<String, Any>()
                hashMap["ACTION"] = "Profile Section Save"
                if (model.sectionId != -1)
                    hashMap["sectionId"] = model.sectionId
                if (!TextUtils.isEmpty(model.sectionName))
                    model.sectionName?.let { hashMap["sectionName"] = it.toString() }
                EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)

                // The saved section replaces its entry and is marked expanded. Only that row is
                // redrawn, so a different section that was open stays flagged as expanded.
                model.isExpended = true
                options[index] = model
                adapter.notifyItemChanged(index)

                // Applies only to section 1. A non-empty name goes to the listener, and also to
                // presenter.updateName when the profile is the logged-in user's own. A non-empty
                // about value goes only to presenter.updateAbout, under the same own-profile
                // check.
                model.subSections?.let {
                    for(m in it){
                        if(model.sectionId == 1){
                            if(m.subSectionName?.equals("name", true) == true && !TextUtils.isEmpty(m.value)){
                                m.value?.let {
                                    listener?.onNameChanged(it)
                                }

                                if(metaData!= null && metaData!!.userId == presenter.loggedInUser.id){
                                    presenter.updateName(m.value!!)
                                }
                            }

                            if(m.subSectionName?.equals("about", true) == true && metaData!= null && metaData!!.userId == presenter.loggedInUser.id && !TextUtils.isEmpty(m.value)){
                                presenter.updateAbout(m.value!!)
                            }
                        }
                    }
                }
            }
        }
        // Code 101 comes from adding or editing a parent. The tab reloads and section 1 reopens.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.requestInfo(metaData?.userId!!,currentTab?.tabCategory ?: -1)
            expandedIndex = 1
        }
    }



    /**
     * The host must implement InfoListener, otherwise attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InfoListener) {
            listener = context
        } else {
            throw RuntimeException(
                    "$context must implement"
                            + " OnFragmentInteractionListener"
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection and attaching the view run before inflation, so the presenter is ready by the
        // time the view is returned.
        setupPresenter()
        return inflater.inflate(R.layout.fragment_student_info, container, false)
    }


    /**
     * Implemented by the host activity to hear name changes taken from the profile data.
     */
    interface InfoListener {
        fun onNameChanged(name: String)
    }

    override fun onItemMoreClicked(itemModel: InfoItemModel) {
        showParentOptions(itemModel)
    }

    /**
     * With write permission granted, the file is handled at once. Otherwise permissions are
     * requested under code 1002, and this tap is not handled again here.
     */
    override fun onFileDownloadRequested(position: Int, item: InfoItemModel) {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onFileItemClicked(item, position)
        } else {
            val permissions = presenter.buildPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            askPermissions(1002, *permissions)
        }
    }

    override fun onAddParentClicked() {
        val hashMap = HashMap<String, Any>()
        hashMap["ACTION"] = "Parent Add Click"
        EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
        val intent = Intent(requireContext(), AddEditParentActivity::class.java)
        intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
        startActivityForResult(intent, 101)
    }

    /**
     * Opens the section editor with the section wrapped in a bundle, the profile's user id and the
     * list position. The result returns to onActivityResult under code 1001.
     */
    override fun onSectionEditClicked(item: InfoAdapterModel, position: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["ACTION"] = "Profile Section Edit"
        if (item.sectionId != -1)
            hashMap["sectionId"] = item.sectionId
        if (!TextUtils.isEmpty(item.sectionName))
            item.sectionName?.let { hashMap["sectionName"] = it.toString() }
        EventTracker.logEvent(requireContext(), hashMap, metaData?.userId ?: -1)
        val intent = Intent(requireContext(), EditUserProfile::class.java)
        val bun = Bundle()
        bun.putParcelable(EditUserProfile.modelKey(), item)
        intent.putExtra(EditUserProfile.modelKey(), bun)
        intent.putExtra(EditUserProfile.studentIdKey(), metaData?.userId)
        intent.putExtra(EditUserProfile.positionKey(), position)
        startActivityForResult(intent, 1001)
    }

    /* StudentInfoView, under the names the presenter and the adapters call. */

    override fun setRefreshing(refresh: Boolean) = showRefreshing(refresh)

    /**
     * Drives only the swipe-refresh spinner, never the progress indicator.
     */
    override fun setLoadingVisible(loading: Boolean) = if (loading) showRefreshing(false) else hideRefreshing(false)

    /**
     * A null response is ignored, so the list keeps its current contents.
     */
    override fun showInfo(response: InfoResponseModel?) {
        response?.let { onInfoLoaded(it) }
    }

    override fun onItemClicked(item: InfoAdapterModel, adapterPosition: Int) = onSectionEditClicked(item, adapterPosition)

    /**
     * Repeating a tap on the open section collapses it, as expandSection shows.
     */
    override fun onSectionClicked(adapterPosition: Int) = expandSection(adapterPosition)

    /** A parent removed: the tab is loaded again, as after adding one. */
    override fun onParentDeleted() = reloadInfo()

    // nothing in the app calls these
    override fun setInfoText(key: String, value: String) {}
    override fun onItemUpdated(position: Int, view: InfoItemModel) {}
    override fun showItemDetails(model: InfoItemModel) {}
    override fun onItemEdited(item: InfoItemModel) {}
    override fun onSaveRequested() {}
    override fun showSectionIndex(sectionId: Int) {}
}
