/*
 * Sends new parent contacts and profile edits to the server through DataManager. Each call shows
 * loading, runs on the io scheduler, returns on the ui scheduler, and on success shows the server
 * message and closes the screen. When adding a parent fails, the raw name, mobile and student id
 * are saved in a Bundle so retryApi can send the same request again. retryApi acts only on the
 * add-parent tag, so a failed profile edit is not repeated from here.
 */
package app.renvonex

import android.os.Bundle
import app.data.DataManager
import app.deeplink.DateUtils2
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class RenvoNexPresenter<V : AddParentView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ContactsMvpPresenter<V> {
    companion object {
        private const val ADD_PARENT_CONTACT_API = "Add_Parent_Contacts_API"
        private const val EDIT_PROFILE_API = "Edit_Profile_API"
        private const val PARAM_NAME = "param_name"
        private const val PARAM_MOBILE = "param_mobile"
        private const val PARAM_STUDENT_ID = "param_student_id"
        private const val PARAM_USER_ID = "param_user_id"
        private const val PARAM_USER_TYPE = "param_user_type"
    }


    override fun addParentContact(name: String, mobile: String, studentId: Int) {
        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.addStudentParents(dataManager.accessToken, buildAddParentBody(name, mobile), studentId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onAddParentSuccess(it) },
                    { onAddParentError(name, mobile, studentId, it) }
                )
        )
    }

    override fun editProfile(
        name: String,
        mobile: String,
        userId: Int,
        userType: Int
    ) {
        mvpView.onLoadingStarted()

        compositeDisposable.add(
            dataManager.updateTutorProfile(dataManager.accessToken, buildEditProfileBody(name, mobile, userId, userType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onEditProfileSuccess(it) },
                    { onEditProfileError(name, userId, userType, it) }
                )
        )
    }

    /**
     * The mobile is sent as given, without the clean-up that the parent body applies.
     */
    private fun buildEditProfileBody(
        name: String,
        mobile: String,
        userId: Int,
        userType: Int
    ): JsonObject {
        val body = JsonObject()
        body.addProperty("name", name)
        body.addProperty("mobile", mobile)
        body.addProperty("userId", userId)
        body.addProperty("type", userType)
        return body
    }

    private fun buildAddParentBody(
        name: String,
        mobile: String
    ): JsonObject {
        val body = JsonObject()
        // Keeps only ASCII letters, digits and spaces, then trims, so "Anu-Rao!" becomes "AnuRao"
        // and accented letters are removed.
        val cName = name.replace("[^a-zA-Z0-9 ]".toRegex(), "").trim { it <= ' ' }
        body.addProperty("name", cName)
        // Keeps digits only, so "+91 98765-43210" becomes "919876543210".
        var phone = mobile.replace("[^0-9]".toRegex(), "").trim()
        // With fewer than 10 digits the body holds only the name, with no mobile and no country
        // code.
        if (phone.length < 10) return body
        phone = DateUtils2.formatMobileNumber(phone, "")
        // A 12-digit number starting with "91" loses those two digits, so "919876543210" becomes
        // "9876543210".
        if (phone.length == 12 && phone.startsWith("91")) {
            phone = phone.substring(2)
        }
        // An 11-digit number with a leading 0 drops it, so "09876543210" becomes "9876543210".
        if (phone.length == 11 && phone.startsWith("0")) {
            phone = phone.substring(1)
        }
        // Only exactly 10 digits are sent as the mobile; any other length leaves mobile out but
        // still adds the country code.
        if (phone.length == 10) {
            body.addProperty("mobile", phone)
        }
        // Reads the country code from the view, so the view must be attached when the body is
        // built.
        body.addProperty("countryCode", mvpView.getCountryCode())
        return body
    }

    override fun retryApi(apiTag: Bundle?, dialogTag: String?) {
        super.retryApi(apiTag, dialogTag)

        // Only the add-parent call is retried here; every other tag stops after the base retry.
        if (dialogTag != ADD_PARENT_CONTACT_API) return

        val name = apiTag?.getString(PARAM_NAME)
        val mobileNo = apiTag?.getString(PARAM_MOBILE)
        // The Bundle keeps the raw values, so a retry cleans the name and mobile again; a missing
        // student id reads as 0.
        val studentId = apiTag?.getInt(PARAM_STUDENT_ID)

        if (name != null && mobileNo != null && studentId != null) {
            addParentContact(name, mobileNo, studentId)
        }
    }

    private fun onAddParentSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response?.message)
        mvpView.closeScreen()
    }

    private fun onEditProfileSuccess(response: BaseResponseModel?) {
        if (!isViewAttached()) return
        mvpView.onLoadingFinished()
        mvpView.showToast(response?.message)
        mvpView.closeScreen()
    }

    private fun onAddParentError(
        name: String,
        mobile: String,
        studentId: Int, throwable: Throwable
    ) {
        if (!isViewAttached()) return
        val bundle = Bundle()
        bundle.putString(PARAM_NAME, name)
        bundle.putString(PARAM_MOBILE, mobile)
        bundle.putInt(PARAM_STUDENT_ID, studentId)
        handleError(throwable as? RetrofitException, bundle, ADD_PARENT_CONTACT_API)
        // Here loading ends after the error is reported, while the edit handler ends it before.
        mvpView.onLoadingFinished()
    }

    private fun onEditProfileError(
        name: String,
        userId: Int,
        userType: Int,
        throwable: Throwable
    ) {
        if (!isViewAttached()) return
        mvpView.onLoadingFinished()

        val bundle = Bundle()
        bundle.putString(PARAM_NAME, name)
        bundle.putInt(PARAM_USER_ID, userId)
        bundle.putInt(PARAM_USER_TYPE, userType)

        handleError(throwable as? RetrofitException, null, EDIT_PROFILE_API)
    }
}
