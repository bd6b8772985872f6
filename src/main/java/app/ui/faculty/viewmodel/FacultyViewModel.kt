/*
 * Adds faculty to a course from phone contacts, lists a course's faculty page by page with an
 * optional search, and changes their active flags, each through the DataManager using the shared
 * SessionViewModel's disposables and schedulers. Each request first posts a loading Resource to
 * its LiveData and later posts success or error on the ui scheduler, so the public methods must be
 * called on the main thread. Listing keeps offset, hasMore and isLoading between calls, and a
 * toClear request resets paging before it fetches. Failures of the list call also go to the
 * session's handleApiError with a retry Bundle.
 */
package app.ui.faculty.viewmodel

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.classplus.app.data.model.contact.ContactModel
import co.classplus.app.data.model.videostore.overview.faculty.AllFacultiesModel
import co.classplus.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.classplus.app.data.model.videostore.overview.faculty.UpdateFacultyModel
import co.classplus.app.data.network.retrofit.RetrofitException
import app.ui.fragment.ApiError
import app.ui.fragment.BaseHost
import app.ui.fragment.Resource
import app.ui.fragment.SessionViewModel
import app.data.DataManager
import app.deeplink.DateUtils2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject

class FacultyViewModel @Inject constructor(val base: SessionViewModel, private val dataManager: DataManager) :
    ViewModel(),
    BaseHost {

    /**
     * Tag and Bundle keys stored with a failed faculty list request for the session's error
     * handling.
     */
    private companion object {
        const val API_GET_ALL_FACULTIES = "API_GET_ALL_FACULTIES"
        const val PARAM_TO_CLEAR = "PARAM_TO_CLEAR"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }

    /**
     * Paging state: offset advances by pageSize after each full page and goes back to 0 only
     * through resetOffset.
     */
    private val pageSize = 20
    private var offset = 0
    private var searchQuery: String? = null

    private val facultyAddedLiveData = MutableLiveData<Resource<FacultyAddedResponseModel>>()
    fun getFacultyAddedLiveData(): LiveData<Resource<FacultyAddedResponseModel>> =
        facultyAddedLiveData

    private val updateMessageLiveData = MutableLiveData<Resource<String>>()
    fun getUpdateMessageLiveData(): LiveData<Resource<String>> = updateMessageLiveData

    /**
     * The Boolean is the toClear flag of the request that produced the page, so observers can tell
     * a fresh list from a further page.
     */
    private val facultiesLiveData = MutableLiveData<Resource<Pair<Boolean, AllFacultiesModel>>>()
    fun getFacultiesLiveData(): LiveData<Resource<Pair<Boolean, AllFacultiesModel>>> =
        facultiesLiveData

    /**
     * isLoading is true from the start of fetchFaculties until either callback runs; hasMore turns
     * false once a page comes back shorter than pageSize.
     */
    var isLoading: Boolean = false
    var hasMore: Boolean = true


    // Contacts whose mobile number is not 12 digits after formatting are left out
    fun buildContactsJson(contactList: ArrayList<ContactModel>): JsonObject{
        val tutorContactsJsonObj  = JsonObject()
        tutorContactsJsonObj.add("tutorContacts",JsonArray().apply {
            contactList.forEach {
                add(JsonObject().apply {
                    val name = it.name
                        .replace("[^a-zA-Z0-9 ]".toRegex(), "").trim()
                    addProperty("name", name)

                    var mobile = it.mobile
                        .replace("[^0-9]".toRegex(), "").trim()
                    // After stripping non-digits, fewer than 10 digits skips the contact and
                    // exactly 10 gets 91 in front, so "98765 43210" becomes "919876543210" before
                    // formatMobileNumber is applied with the device country code.
                    if (mobile.length < 10) return@forEach
                    if(mobile.length == 10) mobile = "91$mobile"
                    mobile = DateUtils2.formatMobileNumber(mobile,DateUtils2.getCountryCode(base.context.applicationContext))
                    // return@forEach leaves the lambda before the outer add runs, so the
                    // half-built object that already holds the name is dropped rather than added
                    // without a mobile.
                    if (mobile.length != 12) return@forEach
                    addProperty("mobile", mobile)
                })
            }
        })
        return tutorContactsJsonObj
    }

    /**
     * Produces {"userIds":[{"id":…,"active":…}]} with one entry per list item, in list order, and
     * logs the result at debug level.
     */
    fun buildUpdateJson(updateFacultyList: ArrayList<UpdateFacultyModel>): JsonObject {
        val json = JsonObject()
        val jsonArray = JsonArray()
        updateFacultyList.forEach {
            jsonArray.add(
                JsonObject().apply {
                    addProperty("id", it.id)
                    addProperty("active", it.active)
                })
        }

        json.add("userIds", jsonArray)
        Log.d("StoreFacultyTAG", "getUpdateUseJson: $json")
        return json
    }


    fun addFaculties(
        courseId: Int,
        contactList: ArrayList<ContactModel>
    ) {
        facultyAddedLiveData.setValue(Resource.loading())
        base.compositeDisposable.add(
            dataManager.addCoowner(
                dataManager.cachedStringQ,
                courseId,
                buildContactsJson(contactList)
            )
                .subscribeOn(base.schedulerProvider.io())
                .observeOn(base.schedulerProvider.ui())
                .subscribe({
                    facultyAddedLiveData.setValue(Resource.success(it))

                }, {
                    // A 406 posts nothing, so facultyAddedLiveData keeps its loading value.
                    if ((it as? RetrofitException)?.statusCode == 406) return@subscribe

                    facultyAddedLiveData.setValue(
                        Resource.error(
                            apiError = ApiError(
                                it as? RetrofitException
                            )
                        )
                    )
                })
        )
    }

    fun fetchFaculties(
        toClear: Boolean,
        courseId: Int
    ) {
        facultiesLiveData.setValue(Resource.loading())
        isLoading = true
        // The reset happens before the request reads offset, so a toClear call always asks for the
        // first page.
        if (toClear) resetOffset()
        base.compositeDisposable.add(
            dataManager.listCourseCoowners(
                dataManager.cachedStringQ,
                courseId,
                pageSize,
                offset,
                searchQuery
            )
                .subscribeOn(base.schedulerProvider.io())
                .observeOn(base.schedulerProvider.ui())
                .subscribe({
                    // With pageSize 20, a full 20-item page sets hasMore and moves offset from 0
                    // to 20, and a following 7-item page sets hasMore false and leaves offset at
                    // 20. A null list leaves both unchanged, and a null allFacultiesModel posts no
                    // success.
                    it.allFacultiesModel?.let { data ->
                        data.facultiesModel?.facultiesInfoList?.size?.let { size ->
                            if (size < pageSize)
                                hasMore = false
                            else {
                                hasMore = true
                                offset += pageSize
                            }
                        }
                        facultiesLiveData.setValue(Resource.success(Pair(toClear, data)))
                    }
                    isLoading = false

                }, {
                    // Cleared before the 406 check, so an ignored 406 still ends the loading
                    // state.
                    isLoading = false

                    if ((it as? RetrofitException)?.statusCode == 406) return@subscribe

                    facultiesLiveData.setValue(
                        Resource.error(
                            apiError = ApiError(
                                it as? RetrofitException
                            )
                        )
                    )
                    // After the error is posted, toClear and courseId are recorded in the retry
                    // Bundle passed to the session.
                    val extras = Bundle()
                    extras.putBoolean(PARAM_TO_CLEAR, toClear)
                    extras.putInt(PARAM_COURSE_ID, courseId)
                    handleApiError(it as? RetrofitException, extras, API_GET_ALL_FACULTIES)
                })
        )

    }

    /**
     * Unlike the other requests, every failure here, 406 included, is posted as an error.
     */
    fun updateFaculties(courseId:Int, updateFacultyList: ArrayList<UpdateFacultyModel>){

        updateMessageLiveData.setValue(Resource.loading())
        base.compositeDisposable.add(
            dataManager.updateCourseCoowner(
                dataManager.cachedStringQ,
                courseId,
                buildUpdateJson(updateFacultyList)
            )
                .subscribeOn(base.schedulerProvider.io())
                .observeOn(base.schedulerProvider.ui())
                .subscribe({
                    updateMessageLiveData.setValue(Resource.success(it.message))
                }, {
                    updateMessageLiveData.setValue(
                        Resource.error(
                            apiError = ApiError(
                                it as? RetrofitException
                            )
                        )
                    )
                })
        )
    }



    /**
     * fetchFaculties calls this when toClear is true; being public, it can also be called directly
     * before a new search.
     */
    fun resetOffset() {
        offset = 0
        hasMore = true
    }

    /**
     * Only stored here; the next fetchFaculties sends it, starting from the current offset unless
     * toClear is passed.
     */
    fun setSearchQuery(query: String?) {
        searchQuery = query
    }

    /**
     * Forwards to the SessionViewModel's handleApiError unchanged.
     */
    override fun handleApiError(e: RetrofitException?, extras: Bundle?, api: String?) {
        base.handleApiError(e,extras,api)
    }
}
