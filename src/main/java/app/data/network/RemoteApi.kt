/*
 * Declares the app's HTTP endpoints for Retrofit, which builds an implementation at runtime that
 * turns each abstract method into one request. Most methods put the session token in an
 * x-access-token header and return l_2, the import alias for RxJava's Observable, of a model
 * decoded from the JSON reply; most request bodies are n_2, the alias for Gson's JsonObject. A few
 * methods return Call for a one-shot execute or enqueue, two are suspend functions returning
 * Response, and one returns LiveData, so the Retrofit instance needs a matching call adapter for
 * each kind. Nothing is sent until a Call is executed or an Observable is subscribed, and each
 * subscription sends a fresh request. Paths that start with a slash resolve from the host root,
 * while the others are appended to the base URL's own path.
 */
package app.data.network

import androidx.lifecycle.LiveData

import co.classplus.app.data.model.attendance.GetAttendanceModel
import co.classplus.app.data.model.attendance.StudentAttendanceModel
import co.classplus.app.data.model.base.AddCoownerResponseV2
import co.classplus.app.data.model.base.AuthTokenModel
import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.model.base.ForceUpdateModel
import co.classplus.app.data.model.base.NameIdModel
import co.classplus.app.data.model.base.NameIdModelV1
import co.classplus.app.data.model.batch.batchtiming.BatchTimingModel
import co.classplus.app.data.model.batch.list.BatchBaseListModel
import co.classplus.app.data.model.batch.list.BatchDetailResponseModel
import co.classplus.app.data.model.batch.list.BatchList
import co.classplus.app.data.model.batch.list.BatchListModel
import co.classplus.app.data.model.batch.list.GetBatchesModel
import co.classplus.app.data.model.batch.list.TotalBatchesModel
import co.classplus.app.data.model.batch.settings.BatchSettingsModel
import co.classplus.app.data.model.batch.settings.BatchTabsOrderSettings
import co.classplus.app.data.model.batchV2.ArchiveBatchesResponse
import co.classplus.app.data.model.batchV2.BatchesListingModel
import co.classplus.app.data.model.bundlerecommendation.BaseBundleModel
import co.classplus.app.data.model.bundlerecommendation.CartResponseModel
import co.classplus.app.data.model.caretaker.GetCaretakersModel
import co.classplus.app.data.model.caretaker.GetTutorsModel
import co.classplus.app.data.model.chat.ChatContactApiModel
import co.classplus.app.data.model.chat.CreateConversationResponse
import co.classplus.app.data.model.chatV2.CategoryPostResponseModel
import co.classplus.app.data.model.chatV2.CategoryResponseModel
import co.classplus.app.data.model.chatV2.ChatUsersResponseModel
import co.classplus.app.data.model.chatV2.ConversationMessagesResponse
import co.classplus.app.data.model.chatV2.ConversationModelV2
import co.classplus.app.data.model.chatV2.ParticipantsResponseModel
import co.classplus.app.data.model.chatV2.ReportAbusiveChat
import co.classplus.app.data.model.chatV2.ReportConversationModel
import co.classplus.app.data.model.chatV2.filters.FiltersData
import co.classplus.app.data.model.cms.solutions.TestSolutionResponse
import co.classplus.app.data.model.cms.submit.SubmitTestResponse
import co.classplus.app.data.model.cms.test.TestGetResponse
import co.classplus.app.data.model.cms.test.TestInstructionsResponse
import co.classplus.app.data.model.common.SurveyMonkey.SurveyMonkeyHash
import co.classplus.app.data.model.counselling.CounsellingModel
import co.classplus.app.data.model.credit.CreditInfoModel
import co.classplus.app.data.model.credit.CreditsModel
import co.classplus.app.data.model.credit.SmsRechargeResponseModel
import co.classplus.app.data.model.dynamicStore.FetchStoreTabsResponseModel
import co.classplus.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.classplus.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.classplus.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.classplus.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.classplus.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.classplus.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.classplus.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.classplus.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.classplus.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.classplus.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.classplus.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.classplus.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.classplus.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.classplus.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.classplus.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.classplus.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.classplus.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.classplus.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.classplus.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.classplus.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.classplus.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.classplus.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.classplus.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.classplus.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.classplus.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.classplus.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.classplus.app.data.model.wellenia.simpleCta.SimpleCtaHeadingResponseModel
import co.classplus.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.classplus.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.classplus.app.data.model.enquiry.EnquiryHistoryList
import co.classplus.app.data.model.enquiry.EnquiryListActivityModel
import co.classplus.app.data.model.enquiry.EnquiryListModel
import co.classplus.app.data.model.enquiry.GetTutorResponse
import co.classplus.app.data.model.freeresources.FolderDetailModel
import co.classplus.app.data.model.freeresources.MultilevelFolderResponse
import co.classplus.app.data.model.freeresources.NewAddedTagModel
import co.classplus.app.data.model.freeresources.TagsListModel
import co.classplus.app.data.model.gradingSetting.GradeResponse
import co.classplus.app.data.model.grow.posters.PostersModel
import co.classplus.app.data.model.grow.videos.CreateVideoTemplateResponseModel
import co.classplus.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.classplus.app.data.model.grow.videos.MyVideosTemplatesModel
import co.classplus.app.data.model.grow.videos.TemplateTypesModel
import co.classplus.app.data.model.grow.videos.VideoTemplates
import co.classplus.app.data.model.homework.AssignmentDetailModel
import co.classplus.app.data.model.homework.AssignmentStudentDetailModel
import co.classplus.app.data.model.homework.AssignmentStudentModel
import co.classplus.app.data.model.homework.CreateHomeworkResponseModel
import co.classplus.app.data.model.homework.HomeworkListModel
import co.classplus.app.data.model.jwplayer.JWSignatureData
import co.classplus.app.data.model.jwplayer.SubscriberUpdateResponse
import co.classplus.app.data.model.leaderboard.LeaderboardResponse
import co.classplus.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.classplus.app.data.model.liveClasses.EndLiveClassResponseModel
import co.classplus.app.data.model.liveClasses.GetLiveSessionDetailsResponse
import co.classplus.app.data.model.liveClasses.LiveClassInfoResponseModel
import co.classplus.app.data.model.liveClasses.LiveClassListingResponseModel
import co.classplus.app.data.model.liveClasses.LiveDataResponseModel
import co.classplus.app.data.model.liveClasses.LiveStreamResponseModel
import co.classplus.app.data.model.liveClasses.SessionEndResponseModel
import co.classplus.app.data.model.liveClasses.courseList.CourseListResponseModel
import co.classplus.app.data.model.login_signup_otp.GenerateOtp
import co.classplus.app.data.model.login_signup_otp.OrgDetailsResponse
import co.classplus.app.data.model.notices.edit.NoticeHistoryEditModel
import co.classplus.app.data.model.notices.history.GetAnnouncementResponseModel
import co.classplus.app.data.model.notices.history.NoticeHistoryModel
import co.classplus.app.data.model.notifications.NotificationRecipientsModel
import co.classplus.app.data.model.notifications.NotificationResponseModel
import co.classplus.app.data.model.notifications.landing.LandingScreenBaseResponseModel
import co.classplus.app.data.model.offline.OfflineActivityResponse
import co.classplus.app.data.model.openvidu.createSessionRM.CreateOVLiveSessionResponseModel
import co.classplus.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel
import co.classplus.app.data.model.parent.searchstudent.SearchStudentModel
import co.classplus.app.data.model.payments.SendReminderModel
import co.classplus.app.data.model.payments.TutorBankDetailsModel
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse
import co.classplus.app.data.model.payments.ezcredit.EzCreditSchemesResponse
import co.classplus.app.data.model.payments.feerecord.FeeRecordModel
import co.classplus.app.data.model.payments.settings.FeeSettingsModel
import co.classplus.app.data.model.payments.structure.FeeStructureModel
import co.classplus.app.data.model.payments.structure.FeeStructurePostModel
import co.classplus.app.data.model.payments.talberix.StudentSummaryModel
import co.classplus.app.data.model.payments.transactions.FeeTransactionModel
import co.classplus.app.data.model.payments.transactions.PaidSummaryModel
import co.classplus.app.data.model.payments.transactions.UnpaidSummaryModel
import co.classplus.app.data.model.payments.transactions.UpcomingSummaryModel
import co.classplus.app.data.model.resources.AddBatchVideoResponseModel
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.YoutubeItemModel
import co.classplus.app.data.model.s3Upload.UploadResponseModel
import co.classplus.app.data.model.s3Upload.UploadResponseModelProfile
import co.classplus.app.data.model.safetynet.DeviceAttestationResponse
import co.classplus.app.data.model.safetynet.SafetynetData
import co.classplus.app.data.model.signups.AllStudentsResponse
import co.classplus.app.data.model.signups.SignUpsModel
import co.classplus.app.data.model.sms.SmsCountModel
import co.classplus.app.data.model.sms.SmsDetailsModel
import co.classplus.app.data.model.splash.OrgSettingsResponse
import co.classplus.app.data.model.student.AddStudentErrorModel
import co.classplus.app.data.model.student.TestLinkModel
import co.classplus.app.data.model.student.dashboard.StudentBatchTestModel
import co.classplus.app.data.model.student.dashboard.StudentDashboardModel
import co.classplus.app.data.model.studentlist.StudentListModel
import co.classplus.app.data.model.studentlist.StudentsArrayModel
import co.classplus.app.data.model.studentprofile.Assignment.AssignmentModel
import co.classplus.app.data.model.studentprofile.TabListResponseDataModel
import co.classplus.app.data.model.studentprofile.TabsResponseModel
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CoursesTabResponse
import co.classplus.app.data.model.studentprofile.info.InfoResponseModel
import co.classplus.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.classplus.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.classplus.app.data.model.tabs.BottomTabsResponse
import co.classplus.app.data.model.tests.BatchTestModel
import co.classplus.app.data.model.tests.CreateTestOkModel
import co.classplus.app.data.model.tests.TopicsModel
import co.classplus.app.data.model.tests.practiceTest.CreatedPracticeTestResponse
import co.classplus.app.data.model.tests.stats.BatchStatsModel
import co.classplus.app.data.model.tests.student.StudentTestStatsModelv2
import co.classplus.app.data.model.timetable.TimetableEventModel
import co.classplus.app.data.model.tutorStudentdetails.StudentDetailsModel
import co.classplus.app.data.model.tutordashboard.AddFacultyContactsModel
import co.classplus.app.data.model.tutordashboard.TutorDashboardModel
import co.classplus.app.data.model.user.DeleteUserApiModel
import co.classplus.app.data.model.util.BlockedPackagesResponseModel
import co.classplus.app.data.model.videostore.categories.GetCategoriesModel
import co.classplus.app.data.model.videostore.categories.GetCategoryResponseModel
import co.classplus.app.data.model.videostore.content.GetBatchContentModel
import co.classplus.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.classplus.app.data.model.videostore.course.CourseListModel
import co.classplus.app.data.model.videostore.course.GetCourseDetailModel
import co.classplus.app.data.model.videostore.overview.CourseCouponApplyModel
import co.classplus.app.data.model.videostore.overview.CourseCouponsModel
import co.classplus.app.data.model.videostore.overview.GetOverviewModel
import co.classplus.app.data.model.videostore.overview.LikeResponseModel
import co.classplus.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.classplus.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel
import co.classplus.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel
import co.classplus.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.classplus.app.data.model.videostore.recommendCourse.RecommendUserResponseModel
import co.classplus.app.data.model.videostore.storetabs.TabsListModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel
import co.classplus.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

import app.ui.course.overview.filters.CourseFiltersResponse

import app.ui.fragment.Resource

import app.ui.home.cards.models.CardDetailResponse
import app.ui.home.cards.models.CardItemResponse
import app.ui.home.cards.models.CardListResponse
import app.ui.home.cards.template.CardTemplateResponse
import app.ui.home.fees.record.FeeRecordResponse

import com.google.gson.JsonObject as n_2

import io.reactivex.Observable as l_2

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Retrofit.create supplies the implementation. By default it parses each method's annotations the
 * first time that method is called, so a bad annotation only fails on that first call.
 */
interface RemoteApi {

    @GET("v2/course/categoryList/get")
    fun getCourseCategories(
        @Header("x-access-token") token: String?,
        @Query("categoryId") id: String?
    ): l_2<GetCategoriesModel>

    /**
     * The fixed level=1 stays in the path, and Retrofit appends the dynamic keys after it, for
     * example level=1&categoryId=12. The reply decodes into the same model as getCourseCategories.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCourseCategoriesLevel1(
        @Header("x-access-token") token: String?,
        @Query("categoryId") id: String?
    ):l_2<GetCategoriesModel>

    /**
     * This shares the filters route with the next two methods; they differ only in which query
     * keys they can send. A null screenName or tabCategoryId is dropped from the URL.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(@Header("x-access-token") token: String?,
                         @Query("screenName") screenName: String?,
                         @Query("tabCategoryId") tabCategoryId: Int?
    ): l_2<CourseFiltersResponse>

    /**
     * Sends only screenName, and the reply decodes into the same CourseFiltersResponse as the
     * other two filter calls.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(@Header("x-access-token") token: String?,
                                 @Query("screenName") screenName: String?
    ): l_2<CourseFiltersResponse>

    /**
     * All six query values are nullable, so a caller can page with offset and limit, search, or
     * narrow by typeId without sending the unused keys. Retrofit appends the keys in parameter
     * order.
     */
    @GET("v2/course/filters")
    fun getCourseFilterValues(@Header("x-access-token") token: String?,
                              @Query("typeId") typeId: Int?,
                              @Query("search") search: String?,
                              @Query("offset") offset: Int?,
                              @Query("limit") limit: Int?,
                              @Query("screenName") screenName: String?,
                              @Query("tabCategoryId") tabCategoryId: Int?
    ): l_2<CourseFiltersResponse>

    /**
     * The leading slash resolves this path from the host root, so a path segment in the base URL,
     * such as a trailing api/, is not part of the request.
     */
    @GET("/v2/org/home/tabs")
    fun getBottomTabs(@Header("x-access-token") token: String?): l_2<BottomTabsResponse>

    /**
     * endSession has a Kotlin default of null, so Kotlin callers that omit it send no endSession
     * key. Java callers must pass all four arguments because they do not see the default.
     */
    @GET("v2/course/{courseId}")
    fun getOverview(
        @Header("x-access-token") token:String?,
            @Path("courseId") id: Int?,
            @Query("storeEvent") storeEvent: Boolean?,
            @Query("endSession") endSession : Int? = null
    ):l_2<GetOverviewModel>

    @PUT("v2/course/status")
    fun updatePublishStatus(
        @Header("x-access-token") token:String?,
        @Body jsonObject: n_2?
    ): l_2<PublishUnpublishResponseModel>


    /**
     * id is a non-null Int, so the path segment is always filled. studentId may be null, and the
     * key is then left out.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun listStudentHomeworks(@Header("x-access-token") token: String?,
                             @Path("batchId") id: Int,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int,
                             @Query("search") searchTerm: String?,
                             @Query("studentId") studentId: Int?
    ): l_2<HomeworkListModel>

    /**
     * Decodes into the same model as getHomeworkStudentDetail, but on the v3 student route, where
     * studentId is a query value rather than a path segment.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomeworkDetail(
        @Header("x-access-token") token: String?,
        @Path("homeworkId") id: Int,
        @Query("studentId") studentId: Int?
    ):l_2<AssignmentStudentDetailModel>

    /**
     * Sends no access-token header. The reply is kept as a raw n_2 tree instead of a typed model,
     * so the caller reads its fields by name.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body jsonObject: n_2?):l_2<n_2>

    /**
     * Uses the same path as getBatchTiming but decodes into StudentAttendanceModel. Retrofit
     * refuses a null path value, so a null batchId fails the call before anything is sent.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendance(@Header("x-access-token") token: String?,
                             @Path("batchId") batchId: Int?,
                             @Query("studentId") studentId: Int?,
                             @Query("month") month: Int?,
                             @Query("year") year: Int?,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int
    ):l_2<StudentAttendanceModel>

    /**
     * The leading slash resolves from the host root. The body carries the like change, and the
     * reply decodes into LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateCourseLike(
        @Header("x-access-token") token: String?,
        @Body jsonObject: n_2?
    ):l_2<LikeResponseModel>

    /**
     * The POST reply is decoded as GetExistingSessionResponseModel, the same type that
     * getExistingSession returns.
     */
    @POST("v2/live/create/student")
    fun createLiveStudent(
        @Header("x-access-token") token:String?,
        @Body jsonObject: n_2?
    ):l_2<GetExistingSessionResponseModel>

    /**
     * Both Int flags are optional query values, and each is dropped when null.
     */
    @GET("/v2/course/live/videos")
    fun getLiveVideos(@Header("x-access-token") token: String?,
                      @Query("sessionId") sessionId: Int?,
                      @Query("isAgora") isAgora: Int?
    ):l_2<LiveClassInfoResponseModel>

    /**
     * Posts to the classes/student route and decodes CreateLiveSessionResponseModel.
     * createLiveStudent instead hits live/create/student and returns a different model.
     */
    @POST("v2/live/classes/student")
    fun createStudentLiveClass(@Header("x-access-token") token: String?,
                               @Body jsonObject: n_2?
    ):l_2<CreateLiveSessionResponseModel>

    /**
     * type and entityId are both nullable, so a call with both null sends only the path.
     */
    @GET("/v2/live/classes/before")
    fun getUpcomingLiveClasses(@Header("x-access-token") token: String?,
                               @Query("type")type:Int?,
                               @Query("entityId")entityId:Int?
    )
            :l_2<LiveDataResponseModel>

    /**
     * courseId, limit and offset are non-null and so always appear in the query. Only
     * facultyClasses can be left out.
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingLive(
        @Header("x-access-token") token: String?,
        @Query("courseId") courseId: Int,
        @Query("facultyClasses") facultyClasses: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int):l_2<UpcomingListResponseModel>

    /**
     * The reply is decoded as GetTutorResponse, the same type used by the enquiry subjects and
     * sources calls below.
     */
    @GET("/v2/tutors/get")
    fun getTutorsInfo(@Header("x-access-token") token: String?): l_2<GetTutorResponse>

    /**
     * Enquiry subjects reuse GetTutorResponse, so their reply must fit that model's shape.
     */
    @GET("/v2/enquiries/subjects")
    fun getEnquirySubjects(@Header("x-access-token") token: String?): l_2<GetTutorResponse>

    /**
     * Enquiry sources also decode into GetTutorResponse.
     */
    @GET("/v2/enquiries/sources")
    fun getEnquirySources(@Header("x-access-token") token: String?): l_2<GetTutorResponse>

    /**
     * Every filter is nullable, and only non-null ones reach the URL. For example, limit=20,
     * offset=0 and status set with all else null produces just those three keys. The trailing
     * comma after the last parameter is valid Kotlin.
     */
    @GET("v2/enquiries")
    fun listEnquiries(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sort") sort:String?,
        @Query("search") search: String?,
        @Query("followUpType") followUpType: String?,
        @Query("status") status: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("source") source: String?,
        @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?,
        @Query("subject") subject: String?,
    ): l_2<EnquiryListModel>

    /**
     * This enquiry route has no version prefix and starts with a slash, so it resolves from the
     * host root. tutorId is an optional query value sent next to the JSON body.
     */
    @POST("/enquiries")
    fun createEnquiry(
        @Header("x-access-token")token: String?,
        @Body jsonObject: n_2?,
        @Query("tutorId") tutorId: Int?
    ) : l_2<BaseResponseModel>

    /**
     * Sends the same PATCH route, body and query as updateEnquiry; the two are separate entry
     * points to one endpoint.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun patchEnquiryTutor(
        @Header("x-access-token")token: String?,
        @Path("enquiryId")enquiryId: Int,
        @Body jsonObject: n_2?,
        @Query("tutorId") tutorId: Int?
    ) : l_2<BaseResponseModel>

    /**
     * Both enquiryId and the body must be non-null for the request to be built. tutorId is
     * optional.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun createEnquiryActivity(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Body jsonObject: n_2?,
        @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel>

    /**
     * Builds exactly the same request as patchEnquiryTutor; only the Kotlin parameter names
     * differ.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(@Header("x-access-token") token: String?,
                      @Path("enquiryId") id: Int,
                      @Body body: n_2?,
                      @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel>

    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") enquiryId: Int,
        @Path("activityId") activityId: Int,
        @Body body: n_2?,
        @Query("tutorId") tutorId: Int?
    ): l_2<BaseResponseModel>

    /**
     * limit and offset are nullable here, unlike most list calls, and are left out of the URL when
     * null.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") id: Int,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ):l_2<EnquiryHistoryList>

    /**
     * A DELETE without a body, identified entirely by the path id plus the optional tutorId.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
        @Header("x-access-token") token: String?,
        @Path("enquiryId") id: Int,
        @Query("tutorId") tutorId: Int?
    ):l_2<BaseResponseModel>

    /**
     * status=created is fixed in the path, so this method can only ask for created activities.
     * tutorId is appended after it when non-null.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getCreatedActivities(@Header("x-access-token") token: String?,
                             @Path("enquiryId") id: Int,
                             @Query("tutorId") tutorId: Int?
    ):l_2<EnquiryListActivityModel>


    /**
     * With no body, Retrofit sends the static Content-Type as an ordinary header. The value after
     * the colon is trimmed, so the missing space does not matter.
     */
    @PUT("v2/live/end/{sessionId}")
    @Headers("Content-Type:application/json")
    fun endLiveClass(@Header("x-access-token") token: String?,
                     @Path("sessionId") sessionId: Int,
                     @Query("tutorOffline") tutorOffline: Int?
    ):l_2<EndLiveClassResponseModel>

    /**
     * The PATCH on the classes/session route returns SessionEndResponseModel, whereas endLiveClass
     * uses PUT on live/end and returns a different model.
     */
    @PATCH("v2/live/classes/session/end/{sessionId}")
    fun endLiveSession(@Header("x-access-token") token :String?,
                       @Path("sessionId") sessionId :Int,
                       @Query("tutorOffline") tutorOffline :Int?):l_2<SessionEndResponseModel>

    @PATCH("v2/live/classes/session/start/{sessionId}")
    fun startLiveSessionPatch(@Header("x-access-token") token :String?,
                              @Path("sessionId") sessionId :Int):l_2<BaseResponseModel>

    /**
     * PUT with a JSON body on live/start. startLiveSessionPatch targets another route and sends no
     * body.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startLiveSession(
        @Header("x-access-token") token :String?,
        @Path("sessionId") sessionId :Int,
        @Body jsonObject: n_2?
    ):l_2<CreateOVLiveSessionResponseModel>

    /**
     * Creation and schedule update, on the next method, both decode into
     * CreateOVLiveSessionResponseModel.
     */
    @POST("v2/live/create/new")
    fun createOvLiveSession(
        @Header("x-access-token") token :String?,
        @Body jsonObject: n_2?
    ):l_2<CreateOVLiveSessionResponseModel>

    /**
     * The body is required. The reply model matches createOvLiveSession and startLiveSession.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(
        @Header("x-access-token") token :String?,
        @Body jsonObject: n_2?
    ):l_2<CreateOVLiveSessionResponseModel>

    /**
     * Uses the same query shape as getLiveVideoList but on the course/live route. limit and offset
     * are non-null and always sent.
     */
    @GET("/v2/course/live/list/videos")
    fun getLiveListVideos(@Header("x-access-token") token: String?,
                          @Query("type") type: Int?,
                          @Query("entityId") entityId: Int?,
                          @Query("search") search: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int
    ):l_2<LiveClassListingResponseModel>

    /**
     * Mirrors getLiveListVideos on the live/classes route. type, entityId and search are dropped
     * when null.
     */
    @GET("/v2/live/classes/list/videos")
    fun getLiveVideoList(@Header("x-access-token") token: String?,
                         @Query("type") type: Int?,
                         @Query("entityId") entityId: Int?,
                         @Query("search") search: String?,
                         @Query("limit") limit: Int,
                         @Query("offset") offset: Int
    ):l_2<LiveClassListingResponseModel>


    /**
     * sessionId is nullable in Kotlin, but Retrofit rejects a null path value, so the call fails
     * without contacting the server.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingSession(@Header("x-access-token") token :String?,
                           @Path("sessionId") sessionId :Int?
    ):l_2<GetExistingSessionResponseModel>

    /**
     * Takes only the token header and decodes TemplateTypesModel.
     */
    @GET("v3/marketingVideoCollateral/templateTypes")
    fun getTemplateTypes(@Header("x-access-token") token: String?):l_2<TemplateTypesModel>

    /**
     * type is optional, and a null type requests the path with no query string.
     */
    @GET("v3/marketingVideoCollateral/templates")
    fun getVideoTemplates(@Header("x-access-token") token: String?,@Query("type") type: Int?):l_2<VideoTemplates>

    /**
     * templateId fills the path and must not be null. courseId and batchId are optional query
     * strings.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun getVideoTemplateForm(@Header("x-access-token") token: String?,
                             @Path("templateId") id: String,
                             @Query("courseId") courseId: String?,
                             @Query("batchId") batchId: String?
    ):l_2<GrowVideoTemplateFormModel>

    /**
     * Sends the filled-in form as the JSON body and decodes CreateVideoTemplateResponseModel.
     */
    @POST("v3/marketingVideoCollateral/video/create")
    fun createVideoTemplate(@Header("x-access-token") token: String?,
                            @Body jsonObject: n_2?
    ):l_2<CreateVideoTemplateResponseModel>

    /**
     * A GET with only the token header, listing the user's generated videos as
     * MyVideosTemplatesModel.
     */
    @GET("v3/marketingVideoCollateral/video/list")
    fun getMarketingVideos(@Header("x-access-token") token: String?
    ):l_2<MyVideosTemplatesModel>

    /**
     * videoId is a String path value. The reply is the shared BaseResponseModel.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteMarketingVideo(@Header("x-access-token") token: String?,
                             @Path("videoId") id: String
    ):l_2<BaseResponseModel>

    /**
     * This path has no slash and no version prefix, so it is appended to whatever path the base
     * URL carries. limit and offset are required.
     */
    @GET("credits")
    fun getCredits(@Header("x-access-token") token: String?,
                   @Query("limit") limit: Int, @Query("offset") offset: Int
    ):l_2<CreditsModel>

    /**
     * Deletes a live class by id on the v2 classes route.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(@Header("x-access-token") token :String?,
                        @Path("id") id :Int
    ):l_2<BaseResponseModel>

    /**
     * The leading slash resolves from the host root. A null sessionId fails the call because path
     * values cannot be null.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteLiveSessionCreate(@Header("x-access-token")token: String?,
                                @Path("sessionId") sessionId: Int?
    ):l_2<BaseResponseModel>

    /**
     * The id fills the video delete route and is always non-null.
     */
    @DELETE("v2/live/video/delete/{id}")
    fun deleteLiveVideo(@Header("x-access-token") token :String?,
                        @Path("id") id :Int
    ):l_2<BaseResponseModel>

    /**
     * A nullable sessionId fails the call when null, like deleteLiveSessionCreate.
     */
    @DELETE("v2/live/delete/{sessionId}")
    fun deleteLiveSession(@Header("x-access-token") token :String?,
                          @Path("sessionId") sessionId :Int?
    ):l_2<BaseResponseModel>

    /**
     * Decodes BlockedPackagesResponseModel from a host-root path.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(@Header("x-access-token")token: String?): l_2<BlockedPackagesResponseModel>

    @GET
    fun getCourseListUrl(@Header("x-access-token") token: String?,@Url url:String?) : l_2<CourseListModel>

    /**
     * Posts a JSON body to the store deep-link route and decodes the shared base model.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(
        @Header("x-access-token")token: String?,
        @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * A GET to any caller-supplied URL with no token header. The reply is decoded as
     * BaseResponseModel whatever the endpoint returns.
     */
    @GET
    fun getUrl(@Url url:String?) : l_2<BaseResponseModel>

    @POST
    fun postUrl(@Url url:String?) : l_2<BaseResponseModel>

    /**
     * A PUT to a caller-supplied URL with an empty body and no token header.
     */
    @PUT
    fun putUrl(@Url url:String?) : l_2<BaseResponseModel>

    @DELETE
    fun deleteUrl(@Url url:String?) : l_2<BaseResponseModel>

    /**
     * selectedCourses is marked encoded=true, so its text is inserted as given and reserved
     * characters must already be percent-encoded. Retrofit encodes the other keys itself.
     */
    @GET("v2/courses/list")
    fun listCourses(
        @Header("x-access-token") token :String?,
        @Query(value = "selectedCourses", encoded = true) selectedCourses: String?,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
    ) :l_2<CourseListResponseModel>

    /**
     * Both maps are appended after the named keys, one key=value pair per entry. A null key or
     * value in either map makes Retrofit throw, and a key present in both maps is sent twice.
     */
    @GET("v2/courses")
    fun listCoursesWithFilters(
        @Header("x-access-token") token :String?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String?,
        @QueryMap filters: HashMap<String, String>,
        @QueryMap params: HashMap<String, String>
    ) :l_2<CourseListModel>

    /**
     * The ids travel as strings, and limit and offset are required. All nullable filters vanish
     * from the URL when null.
     */
    @GET("v2/courses")
    fun listStoreCourses(
        @Header("x-access-token") token :String?,
        @Query("tabCategoryId") tabCategoryId: String?,
        @Query("search") search: String?,
        @Query("sortId") sortId: Int?,
        @Query("filterId") filterId: String?,
        @Query("categoryId") categoryId: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ) :l_2<CourseListModel>

    /**
     * Both ids are required Ints. The reply is the generic NameIdModel that is also used for
     * courses, chapters, co-owners and subject creation.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(
        @Header("x-access-token") token: String?,
        @Query("courseId") id: Int,
        @Query("batchId") batchId: Int): l_2<NameIdModel>

    /**
     * The Kotlin id goes out under the key categoryId. The static Content-Type is sent as a plain
     * header because there is no body.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(
        @Header("x-access-token") token: String?,
        @Query("categoryId") id: Int): l_2<NameIdModel>

    /**
     * The path ends in a slash, which is kept, so the request reads class/ followed by the batchId
     * and day query.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun  getBatchClass(@Header("x-access-token") token:String?,
                       @Query("batchId") batchId: Int,
                       @Query("day") day: Int
    )  : l_2<BatchTimingModel>

    /**
     * Uses the same route as getStudentAttendance, but sends a date, myClasses, paging and search,
     * and decodes BatchTimingModel.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getBatchTiming(@Header("x-access-token") token: String?,
                       @Path("batchId") id: Int,
                       @Query("attDate") date:String?,
                       @Query("myClasses") myClasses:String?,
                       @Query("limit") limit: Int,
                       @Query("offset") offset: Int,
                       @Query("search") search:String?
    ): l_2<BatchTimingModel>

    /**
     * filterType is sent as batchType. getTotalBatchesByTutor adds a tutorId on the same route.
     */
    @GET("v2/batches/details")
    fun getTotalBatches(
        @Header("x-access-token") token: String?,
        @Query("batchType") filterType : Int?): l_2<TotalBatchesModel>

    /**
     * Uses the same route and model as getTotalBatches, plus a String tutorId that is dropped when
     * null.
     */
    @GET("v2/batches/details")
    fun getTotalBatchesByTutor(@Header("x-access-token") token: String?,
                       @Query("tutorId") tutorId : String?,
                       @Query("batchType") filterType : Int?): l_2<TotalBatchesModel>

    /**
     * Returns the raw n_2 tree instead of a typed model, so callers pick fields out by name.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(@Header("x-access-token") token: String?
    ): l_2<n_2>

    /**
     * A PUT with no body: Retrofit sends an empty body, and the route has no notification id,
     * unlike markNotificationRead.
     */
    @PUT("v2/notifications")
    fun markAllNotificationsRead(
        @Header("x-access-token") token: String?
    ): l_2<BaseResponseModel>

    //Tutor dashboard apis

    @GET("tutors/dashboard")
    fun getTutorDashboard(@Header("x-access-token") token: String?
    ): l_2<TutorDashboardModel>

    /**
     * type=1 is fixed in the path. listAllStudents uses the same route but filters by batchIdColl
     * and decodes AllStudentsResponse.
     */
    @GET("v2/users?type=1")
    fun listSignUps(
        @Header("x-access-token") token: String?,
        @Query("newStudents") newStudents: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("signedUp") signedUp: Int?
    ): l_2<SignUpsModel>

    /**
     * Shares the fixed type=1 with listSignUps. batchIdColl is one string, so several batch ids
     * must already be joined into it.
     */
    @GET("v2/users?type=1")
    fun listAllStudents(
        @Header("x-access-token") token: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("batchIdColl") batchIdColl: String?
    ): l_2<AllStudentsResponse>

    //Student dashboard api

    @GET("students/dashboard")
    fun getStudentDashboard(@Header("x-access-token") token: String?,
                            @Query("studentId") studentId: Int?
    ): l_2<StudentDashboardModel>

    /**
     * batchCode is a nullable String path value, and a null fails the call.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentBatchDashboard(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?,
                                 @Query("studentId") studentId: Int?): l_2<StudentBatchTestModel>

    /**
     * folderId and the body are both required. The reply is the shared base model.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(@Header("x-access-token") token:String?, @Path("folderId") folderId:Int, @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * batchCode in the path must be non-null. The remaining four query values are optional.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun listBatchTests(@Header("x-access-token") token: String?,
                                      @Path("batchCode") batchCode:String?,
                                      @Query("studentId") studentId: Int?,
                                      @Query("search") search:String?,
                                      @Query("limit") limit: Int?,
                                      @Query("offset") offset: Int?): l_2<BatchTestModel>

    /**
     * type is a free String here, whereas listSignUps fixes type=1. The reply is
     * DeleteUserApiModel.
     */
    @GET("v2/users")
    fun listUsers(@Header("x-access-token") token: String?,
                  @Query("limit") limit: Int?,
                  @Query("offset") offset: Int?,
                  @Query("type") type:String?,
                  @Query("search") search:String?,
                  @Query("signedUp") signedUp:Int?): l_2<DeleteUserApiModel>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(@Header("x-access-token")token: String?,
                    @Query("userIds") userIds: String?): l_2<BaseResponseModel>

    /**
     * Sends no access-token header. It posts the same body to the same route as refreshAccessToken
     * but returns an Observable instead of a Call.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessTokenAsync(@Body jsonObject: n_2?): l_2<AuthTokenModel>

    /**
     * tutorId is optional and omitted when null. The path starts at the host root.
     */
    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token") token :String?,
                       @Query("tutorId") tutorId:Int?):
            l_2<FeeSettingsModel>

    /**
     * limit and offset are required. Every other filter, including batchIds as one string, is
     * dropped when null.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(@Header("x-access-token") token :String?,
                           @Query("type") type:String?,
                           @Query("search") search:String?,
                           @Query("limit") limit:Int,
                           @Query("offset") offset:Int,
                           @Query("startDate") startDate:String?,
                           @Query("endDate") endDate:String?,
                           @Query("tutorId") tutorId:Int?,
                           @Query("batchIds") batchIds : String?):
            l_2<FeeTransactionModel>

    /**
     * type=upcoming is fixed in the path. The three summary calls differ only in this value and in
     * the model they decode.
     */
    @GET("/fees/summary?type=upcoming")
    fun getUpcomingFeeSummary(@Header("x-access-token") token :String?,
                              @Query("search") search:String?,
                              @Query("startDate") startDate:String?,
                              @Query("endDate") endDate:String?,
                              @Query("tutorId") tutorId:Int?,
                              @Query("batchIds") batchIds : String?):
            l_2<UpcomingSummaryModel>

    /**
     * The same query set as getUpcomingFeeSummary with type=paid, decoded into PaidSummaryModel.
     */
    @GET("/fees/summary?type=paid")
    fun getPaidFeeSummary(@Header("x-access-token") token :String?,
                          @Query("search") search:String?,
                          @Query("startDate") startDate:String?,
                          @Query("endDate") endDate:String?,
                          @Query("tutorId") tutorId:Int?,
                          @Query("batchIds") batchIds : String?):
            l_2<PaidSummaryModel>

    /**
     * The same query set with type=unpaid, decoded into UnpaidSummaryModel.
     */
    @GET("/fees/summary?type=unpaid")
    fun getUnpaidFeeSummary(@Header("x-access-token") token :String?,
                            @Query("search") search:String?,
                            @Query("startDate") startDate:String?,
                            @Query("endDate") endDate:String?,
                            @Query("tutorId") tutorId:Int?,
                            @Query("batchIds") batchIds : String?):
            l_2<UnpaidSummaryModel>

    /**
     * Takes only the token, and the path resolves from the host root.
     */
    @GET("/credits/info")
    fun getCreditsInfo(@Header("x-access-token") token :String?):
            l_2<CreditInfoModel>

    /**
     * batchCode is in the path, limit and offset are required, and search is optional.
     */
    @GET("batches/{batchCode}/announcements")
    fun getBatchAnnouncements(@Header("x-access-token") token: String?,
                              @Path("batchCode") batchCode: String?,
                              @Query("limit") limit: Int,
                              @Query("offset") offset: Int,
                              @Query("search") search: String?
    ): l_2<NoticeHistoryModel>

    /**
     * A student-side twin of getBatchAnnouncements on the students route, with an optional
     * studentId.
     */
    @GET("students/{batchCode}/announcements")
    fun getBatchAnnouncementsStudent(@Header("x-access-token") token: String?,
                              @Path("batchCode") batchCode: String?,
                              @Query("limit") limit: Int,
                              @Query("offset") offset: Int,
                              @Query("search") search: String?,
                              @Query("studentId") studentId: Int?
    ): l_2<NoticeHistoryModel>

    /**
     * Returns Call, so the request is sent only on execute or enqueue. A Call runs once, so a
     * retry needs clone().
     */
    @POST("batches/{batchCode}/announcements")
    fun createAnnouncements(@Header("x-access-token") token: String?,
                              @Path("batchCode") batchCode: String?, @Body jsonObject: n_2?): Call<NoticeHistoryModel>

    /**
     * A Call-based POST carrying announcements for several batches in one body.
     */
    @POST("v2/batches/announcements/multiple")
    fun createMultipleBatchAnnouncements(@Header("x-access-token") token: String?,
                                         @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * A null announcementId makes Retrofit fail the call. updateAnnouncementBody targets the
     * unversioned route and requires a non-null id.
     */
    @PATCH("v2/batches/{batchCode}/announcements/{announcementId}")
    fun updateAnnouncement(@Header("x-access-token") token: String?,
                           @Path("batchCode") batchCode: String?,
                           @Path("announcementId") announcementId : Int? , @Body jsonObject: n_2?): Call<NoticeHistoryEditModel>

    /**
     * Uses the unversioned PATCH route and returns an Observable, where updateAnnouncement returns
     * a Call.
     */
    @PATCH("batches/{batchCode}/announcements/{announcementId}")
    fun updateAnnouncementBody(@Header("x-access-token") token: String?,
                           @Path("batchCode") batchCode: String?,
                           @Path("announcementId") announcementId : Int, @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The body parameter is typed as any Gson JsonElement, so an array is accepted as well as an
     * object.
     */
    @POST("/fees/structure")
    fun createFeeStructure(@Header("x-access-token") token :String?,
                           @Body jsonObject : com.google.gson.JsonElement?, @Query("tutorId") tutorId:Int?): l_2<FeeStructurePostModel>

    /**
     * The same route and body type as createFeeStructure, sent as PATCH.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(@Header("x-access-token") token :String?,
                            @Body jsonObject : com.google.gson.JsonElement?, @Query("tutorId") tutorId:Int?): l_2<BaseResponseModel>

    /**
     * All three query values are optional and dropped when null.
     */
    @GET("/fees/structure")
    fun getFeeStructures(@Header("x-access-token") token :String?,
                         @Query("limit")limit : Int?,
                         @Query("offset") offset: Int?,
                         @Query("tutorId") tutorId:Int?): l_2<FeeStructureModel>

    /**
     * structureId is required in the path, and tutorId is optional.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(@Header("x-access-token") token :String?,
                           @Path("structureId") structureId: Int,
                           @Query("tutorId") tutorId:Int?): l_2<BaseResponseModel>

    /**
     * Sends the same PATCH, body and query as updateFeeSettings.
     */
    @PATCH("/fees/settings")
    fun patchFeeSettings(@Header("x-access-token") token :String?,
                         @Body jsonObject : n_2?,
                         @Query("tutorId") tutorId:Int?): l_2<BaseResponseModel>

    /**
     * Identical in request and reply to patchFeeSettings.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(@Header("x-access-token") token :String?,
                        @Body jsonObject : n_2?, @Query("tutorId") tutorId:Int?): l_2<BaseResponseModel>

    /**
     * A body-bearing PATCH, so the static Content-Type overrides the converter's media type for
     * the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(@Header("x-access-token") token: String?,
                      @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * The same profiles PATCH as updateProfile, plus a required userId query.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateUserProfile(@Header("x-access-token") token: String?,
                          @Body jsonObject : n_2?,
                          @Query("userId") userId: Int): l_2<BaseResponseModel>

    /**
     * A nullable batchId fails the call when null. markAttendanceBatch sends POST to the same
     * route.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun markAttendance(@Header("x-access-token") token: String?,
                       @Path("batchId") batchId: Int?,@Body jsonObject : n_2?): l_2<BaseResponseModel>


    /**
     * The body is a typed ReportAbusiveChat, serialized by the converter instead of being built by
     * hand as n_2.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportChat(@Header("x-access-token") token: String?,@Body report: ReportAbusiveChat): l_2<BaseResponseModel>

    /**
     * The POST twin of markAttendance, where batchId is non-null.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markAttendanceBatch(@Header("x-access-token") token: String?,
                       @Path("batchId") batchId: Int,@Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * Uses the student sub-route of the attendance tab with the same parameters and model as
     * getStudentAttendance.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceAlt(@Header("x-access-token") token: String?,
                         @Path("batchId") batchId: Int?,
                         @Query("studentId") studentId: Int?,
                            @Query("month") month: Int?,
                            @Query("year") year: Int?,
                            @Query("limit") limit: Int,
                            @Query("offset") offset: Int
                        ): l_2<StudentAttendanceModel>

    /**
     * The path contains studentId before batchCode, and both must be non-null.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(@Header("x-access-token") token: String?,
                               @Path("studentId") studentId: Int,
                               @Path("batchCode") batchCode: String?
        ): l_2<StudentDetailsModel>

    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(@Header("x-access-token") token: String?,
                             @Path("batchId")batchId:Int,
                             @Query(value = "attDate") date :String?,
                              @Query("classId") classId:Int?):
            l_2<GetAttendanceModel>

    /**
     * courseId fills the path, and limit and offset are required.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun listCourseStudents(@Header("x-access-token") token: String?,
                           @Path("courseId") courseId: Int,
                           @Query("limit") limit: Int,
                           @Query("offset") offset: Int,
                           @Query("search") search: String?): l_2<StudentListModel>

    /**
     * Returns BatchTabsOrderSettings, the same model as getBatchCourseTabs.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabsOrder(@Header("x-access-token") token: String?,
                          @Path("batchCode") batchCode: String?): l_2<BatchTabsOrderSettings>

    /**
     * A null courseId fails the call, since path values cannot be null.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getBatchCourseTabs(@Header("x-access-token") token: String?,
                          @Path("courseId") courseId: Int?): l_2<BatchTabsOrderSettings>

    /**
     * The body is declared before the path parameter. Retrofit binds by annotation, not by
     * position.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(@Header("x-access-token") token: String?,
                        @Body jsonObject: n_2?,
                          @Path("batchCode") batchCode: String?): l_2<BaseResponseModel>

    /**
     * Sends the token under x-cms-access-token instead of x-access-token. The test start, evaluate
     * and solutions calls use the same header.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(
        @Header("x-cms-access-token") token: String?,
        @Path("testId") testId: String?
    ):  l_2<TestInstructionsResponse>


    /**
     * Both nullable ids and the flag are dropped when null. limit and offset are always sent.
     */
    @GET("v2/course/content/get")
    fun getBatchContent(@Header("x-access-token") token: String?,
                      @Query("folderId" ) folderId: Int?,
                      @Query("limit") limit: Int,
                      @Query("offset") offset: Int,
                      @Query(value = "search") search: String?,
                      @Query("courseId" ) courseId: Int?,
                      @Query("freeContent" ) isFreeContent: Int?
    ) :l_2<GetBatchContentModel>

    /**
     * folderId fills the attachments path and is required.
     */
    @GET("v2/attachments/{folderId}")
    fun getAttachmentFolder(@Header("x-access-token") token:String?,
                      @Path("folderId") folderId:Int):
            l_2<FolderDetailModel>

    /**
     * Both path values must be present. A null batchCode fails the call.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(@Header("x-access-token") token:String?,@Path("batchCode") batchCode: String?,
                                      @Path("videoId") videoId:Int):l_2<BaseResponseModel>

    /**
     * The Kotlin name defaultTag is sent under the query key default, which is a reserved word in
     * Kotlin.
     */
    @GET("v2/tags")
    fun listTags(
        @Header("x-access-token") token:String?,
        @Query("default") defaultTag : Int?,
        @Query("batchCode")batchCode : String?,
        @Query("batchFreeResource") batchFreeResource : Int?
    ) : l_2<TagsListModel>

    /**
     * A POST body is added under one batch code.
     */
    @POST("v2/resources/{batchCode}")
    fun addResources(@Header("x-access-token") token: String?,
                       @Path("batchCode") batchCode: String?, @Body jsonObject : n_2?
    ): l_2<BaseResponseModel>

    /**
     * batchCode and folderId fill two path segments, and the body holds the changes.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResourcesFolder(@Header("x-access-token") token: String?,
                     @Path("batchCode") batchCode: String?,
                              @Path("folderId")folderId:Int,
                              @Body jsonObject : n_2?
    ): l_2<BaseResponseModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteResources(@Header("x-access-token") token: String?, @Path("batchCode") batchCode: String?,
                       @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * A DELETE with a body and no static Content-Type, so the converter's media type is used.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(@Header("x-access-token") token: String?,
                            @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * A DELETE with a body on the videos route, with the static JSON Content-Type applied to that
     * body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos")
    @Headers("Content-Type: application/json")
    fun deleteVideos(@Header("x-access-token") token: String?,
                            @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * Uses the same hasBody DELETE pattern for documents.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/documents")
    fun deleteDocuments(@Header("x-access-token") token: String?,
                            @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * A DELETE with a body for video folders, sending the JSON Content-Type explicitly.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/videos/folders")
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(@Header("x-access-token") token: String?,
                     @Body jsonObject : n_2?): l_2<BaseResponseModel>

    /**
     * A DELETE with a body for generic folders, without a static header.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "v2/folders")
    fun deleteFolders(@Header("x-access-token") token: String?,
                           @Body jsonObject : n_2?): l_2<BaseResponseModel>


    /**
     * Decodes NewAddedTagModel, unlike most create calls, which return the base model.
     */
    @POST("v2/tags")
    fun addTag(@Header("x-access-token") token: String?,
               @Body jsonObject : n_2?): l_2<NewAddedTagModel>

    /**
     * studentId is required in the path. type and tutorId are optional.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getStudentFeeTransactions(@Header("x-access-token") token: String?,
                        @Path("studentId") studentId:Int,
                          @Query("type") type : String?,
                          @Query("tutorId") tutorId :Int?): l_2<FeeTransactionModel>

    /**
     * Same path prefix as getStudentFeeTransactions, decoded into StudentSummaryModel.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(@Header("x-access-token") token: String?,
                          @Path("studentId") studentId:Int,
                              @Query("tutorId") tutorId :Int?
    ): l_2<StudentSummaryModel>

    /**
     * Creation and the PATCH in updateFeeRecord both decode into FeeRecordResponse.
     */
    @POST("/fees/record")
    fun createFeeRecord(@Header("x-access-token") token: String?,
                        @Body jsonObject: n_2?, @Query("tutorId") tutorId :Int?
    ): l_2<FeeRecordResponse>

    /**
     * Same route, body and reply type as createFeeRecord, sent as PATCH.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(@Header("x-access-token") token: String?,
                        @Body jsonObject: n_2?, @Query("tutorId") tutorId :Int?
    ): l_2<FeeRecordResponse>

    /**
     * recordId is a required path value, and the reply is the fuller FeeRecordModel.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(@Header("x-access-token") token: String?,
                     @Path("recordId") recordId: Int, @Query("tutorId") tutorId :Int?
    ): l_2<FeeRecordModel>


    /**
     * Deletes by record id, with an optional tutorId.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(@Header("x-access-token") token: String?,
                        @Path("recordId") recordId: Int, @Query("tutorId") tutorId :Int?
    ):l_2<BaseResponseModel>


    /**
     * Both recordId and instalmentId are required path values, in that order.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getFeeReminder(@Header("x-access-token") token: String?,
                        @Path("recordId") recordId: Int,
                       @Path("instalmentId") instalmentId: Int,
                       @Query("tutorId") tutorId: Int?
    ): l_2<SendReminderModel>

    /**
     * Posts a payment body. tutorId follows as an optional query.
     */
    @POST("/fees/record/payment")
    fun payFeeRecord(@Header("x-access-token") token: String?,
       @Body jsonObject:n_2?, @Query("tutorId") tutorId :Int?
    ): l_2<BaseResponseModel>


    /**
     * Takes only the token and decodes TutorBankDetailsModel.
     */
    @GET("payments/accounts")
    fun getPaymentAccounts(@Header("x-access-token") token: String?
    ):l_2<TutorBankDetailsModel>

    /**
     * type=1 is fixed in the path. studentId is appended after it when non-null.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentFees(@Header("x-access-token") token: String?,
                       @Query("studentId") studentId :Int?,
                       @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * limit and offset are required. The date range and search are optional.
     */
    @GET("students/fees/transactions")
    fun getFeeTransactionsStudent(@Header("x-access-token") token: String?,
                        @Query("type") type : String?,
                        @Query("search") search : String?,
                        @Query("limit") limit : Int,
                        @Query("offset") offset : Int,
                        @Query("startDate") startDate : String?,
                        @Query("endDate") endDate : String?,
                        @Query("studentId") studentId :Int?): l_2<FeeTransactionModel>

    /**
     * type=paid is fixed. The student-side summaries differ only in this value and in their model.
     */
    @GET("students/fees/summary?type=paid")
    fun getPaidStudentSummary(@Header("x-access-token") token: String?,
                                  @Query("search") search:String?,
                                  @Query("startDate") startDate:String?,
                                  @Query("endDate") endDate:String?,
                                  @Query("studentId") studentId:Int?
    ): l_2<PaidSummaryModel>

    /**
     * type=upcoming is fixed, and the reply is UpcomingSummaryModel.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getUpcomingStudentFees(@Header("x-access-token") token: String?,
                              @Query("search") search:String?,
                              @Query("startDate") startDate:String?,
                              @Query("endDate") endDate:String?,
                              @Query("studentId") studentId:Int?
    ): l_2<UpcomingSummaryModel>

    /**
     * type=unpaid is fixed, and the reply is UnpaidSummaryModel.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getUnpaidStudentSummary(@Header("x-access-token") token: String?,
                                @Query("search") search:String?,
                                @Query("startDate") startDate:String?,
                                @Query("endDate") endDate:String?,
                                @Query("studentId") studentId:Int?
    ): l_2<UnpaidSummaryModel>

    /**
     * catFormat=deeplink is fixed. The Kotlin name categoryId is sent under the key tabCategoryId.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCategoryDeeplink(@Header("x-access-token") token: String?,
                            @Query("tabCategoryId") categoryId : Int?
    ):l_2<GetCategoryResponseModel>

    /**
     * Same route as addFeeCaretaker but with a leading slash, so the two resolve differently when
     * the base URL has a path. This one decodes AddFacultyContactsModel.
     */
    @POST("/v2/fees/caretakers")
    fun addCaretakers(@Header("x-access-token") token: String?,
                      @Body jsonObject: n_2?
    ): l_2<AddFacultyContactsModel>

    /**
     * Has no leading slash, so it is appended to the base URL's path, and it decodes only the base
     * model.
     */
    @POST("v2/fees/caretakers")
    fun addFeeCaretaker(@Header("x-access-token") token: String?,
                        @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * A host-root POST for enquiry caretakers. addEnquiryCaretaker uses the same route with a
     * different reply type.
     */
    @POST("/v2/enquiry/caretakers")
    fun createEnquiryCaretaker(@Header("x-access-token") token: String?,
                      @Body jsonObject: n_2?
    ): l_2<AddFacultyContactsModel>

    /**
     * A relative fees route listing caretakers as GetCaretakersModel.
     */
    @GET("v2/fees/caretakers")
    fun getCaretakers(@Header("x-access-token") token: String?
    ): l_2<GetCaretakersModel>

    /**
     * A host-root enquiry route, decoded into the same GetCaretakersModel.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakers(@Header("x-access-token") token: String?
    ): l_2<GetCaretakersModel>

    /**
     * Lists tutors for fee caretakers, decoded as GetTutorsModel.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getCaretakerTutors(@Header("x-access-token") token: String?
    ): l_2<GetTutorsModel>

    /**
     * The enquiry-side twin of getCaretakerTutors with the same model.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getCaretakerTutorsList(@Header("x-access-token") token: String?
    ): l_2<GetTutorsModel>

    /**
     * caretakerTutorId is a required path value on the relative fees route.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteCaretaker(@Header("x-access-token") token: String?,
                        @Path("caretakerTutorId") caretakerTutorId : Int
    ): l_2<BaseResponseModel>

    /**
     * The host-root enquiry variant of deleteCaretaker.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun removeCaretaker(@Header("x-access-token") token: String?,
                        @Path("caretakerTutorId") caretakerTutorId : Int
    ): l_2<BaseResponseModel>

    /**
     * One body names several caretakers for enquiries.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun addEnquiryCaretakers(@Header("x-access-token") token: String?,
                                @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Same route as createEnquiryCaretaker, but decoded only as the base model.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretaker(@Header("x-access-token") token: String?,
                                @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The homework id fills the v3 path, and the reply is AssignmentDetailModel.
     */
    @GET("v3/homework/{homeworkId}")
    fun getHomework(@Header("x-access-token")token:String?, @Path("homeworkId") id: Int):
            l_2<AssignmentDetailModel>

    /**
     * The batch id fills the segment between v3 and homeworks. limit and offset are required.
     */
    @GET("v3/{batchId}/homeworks")
    fun getBatchHomeworks(@Header("x-access-token")token:String?, @Path("batchId") id: Int,
                                        @Query("limit")limit: Int,
                                        @Query("offset")offset: Int,
                                        @Query("search")search : String?):
            l_2<HomeworkListModel>


    /**
     * status and search are optional filters on the students of one homework.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun listHomeworkStudents(@Header("x-access-token") token: String?
                             , @Path("homeworkId") homeworkId: Int,
                             @Query("limit") limit: Int,
                             @Query("offset") offset: Int,
                             @Query("search") searchTerm: String?,
                             @Query("status") status: String?
    ): l_2<AssignmentStudentModel>

    /**
     * Both ids are path segments here. getStudentHomeworkDetail sends studentId as a query
     * instead.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getHomeworkStudentDetail(@Header("x-access-token") token: String?,
                                 @Path("homeworkId") homeworkId: Int,
                                 @Path("studentId") studentId: Int):l_2<AssignmentStudentDetailModel>

    /**
     * Returns an Observable. createNotification posts the same body to the same route as a Call.
     */
    @POST("v2/notifications")
    fun postNotification(@Header("x-access-token") token: String?,
                                 @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A Call-based twin of postNotification, sent only when executed or enqueued.
     */
    @POST("v2/notifications")
    fun createNotification(@Header("x-access-token") token: String?,
                           @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * Sends no token header, and the reply is a raw n_2 tree.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body jsonObject: n_2?): l_2<n_2>

    /**
     * Token-only GET decoding BatchListModel.
     */
    @GET("tutors/batches/details")
    fun getBatchDetailsTutors(@Header("x-access-token") token: String?): l_2<BatchListModel>

    /**
     * batchTestId is a required Int path value.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getTestLink(@Header("x-access-token") token: String?,
                        @Path("batchTestId") batchTestId: Int):l_2<TestLinkModel>


    //search
    @GET("/tutors/students")
    fun listTutorStudents(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int?,
                          @Query("offset") offset: Int?,
                          @Query("search") search: String?,
                          @Query("ownership")ownership:Int?,
                          @Query("tutorId")tutorId:Int?,
                          @Query("batchIdColl")batchIdColl:String?): l_2<SearchStudentModel>

    //search
    @GET("v2/tutors/batches")
    fun getTutorBatches(@Header("x-access-token") token: String?,
                          @Query("tutorId") tutorId: Int?
    ):l_2<GetBatchesModel>

    /**
     * manageAnnouncements is a required Int, so it is always sent.
     */
    @GET("v2/chats/batchList")
    fun getBatchesChatList(@Header("x-access-token") token: String?,
                        @Query("manageAnnouncements") manageAnnouncements: Int
    ):l_2<GetBatchesModel>


    /**
     * filter, batchType and tutorId are all optional. getTutorBatchesFiltered omits tutorId on the
     * same route.
     */
    @GET("tutors/batches")
    fun getTutorBatchesWithId(@Header("x-access-token") token: String?,
                        @Query("filter") filter: String?,
                        @Query("batchType") batchType : Int?,
                              @Query("tutorId") tutorId: Int?
    ):l_2<BatchBaseListModel>

    /**
     * Uses the same route and model as getTutorBatchesWithId, without a tutorId.
     */
    @GET("tutors/batches")
    fun getTutorBatchesFiltered(@Header("x-access-token") token: String?,
                              @Query("filter") filter: String?,
    @Query("batchType") batchType : Int?
    ):l_2<BatchBaseListModel>

    /**
     * A GET with a static Content-Type. All filters and paging values are optional, and the
     * trailing comma is valid Kotlin.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun listBatchStudents(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Query("isActive") isActive: Int?,
        @Query("type") type: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
    ):l_2<StudentListModel>

    /**
     * A PUT with no body, so Retrofit sends an empty body to mark one notification.
     */
    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(
        @Header("x-access-token") token: String?,
            @Path("notificationId") id: Int): l_2<BaseResponseModel>

    /**
     * A Call form of updateNotification with an identical request.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationCall(
        @Header("x-access-token") token: String?,
        @Path("notificationId") id: Int,
        @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * PATCH with a body on one notification id.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(
        @Header("x-access-token") token: String?,
        @Path("notificationId") id: Int,
        @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Deletes by notification id, with no body.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(
        @Header("x-access-token") token: String?,
        @Path("notificationId") id: Int): l_2<BaseResponseModel>

    /**
     * limit and offset are required. type and studentId are dropped when null.
     */
    @GET("v2/notifications")
    fun listNotifications(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("type") type: String?,
                          @Query("studentId") studentId: Int?
    ):
            l_2<NotificationResponseModel>

    /**
     * batchCode is a nullable path value and fails the call when null.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?
    ): l_2<BatchSettingsModel>

    /**
     * Token-only GET decoding LandingScreenBaseResponseModel.
     */
    @GET("v2/notifications/landingPages")
    fun getLandingPages(
        @Header("x-access-token") token: String?
    ): l_2<LandingScreenBaseResponseModel>

    /**
     * The Kotlin name source is sent under the query key type.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(
        @Header("x-access-token") token: String?,
        @Query("type") source: String?
    ): l_2<NotificationRecipientsModel>

    /**
     * myClasses is a required Int here, whereas getBatchTiming sends it as an optional String.
     */
    @GET("v2/events")
    fun listEvents(
            @Header("x-access-token") token: String?,
            @Query("date") date: String?,
            @Query("studentId") studentId: Int?,
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String?,
            @Query("filter") filter: String?,
            @Query("myClasses") myClasses: Int
    ): l_2<TimetableEventModel>

    /**
     * A JSON body POST on the tutors events route. updateTimeTable sends PATCH to the same route.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The categoryIds string goes out under the key pcIds.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(@Header("x-access-token") token: String?, @Query("pcIds") categoryIds: String?): l_2<CategoryResponseModel>

    /**
     * Registers a tutor from a JSON body and returns only the base model.
     */
    @POST("v2/tutors/register")
    fun registerTutor(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Posts the new conversation's details and decodes CreateConversationResponse.
     */
    @POST("/v2/chats/conversations/add")
    fun createConversation(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<CreateConversationResponse>

    /**
     * Chat changes use POST rather than PATCH, with all details in the body.
     */
    @POST("/v2/chats/conversations/update")
    fun updateChatConversation(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * POST with the message change in the body.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * POST whose body names the conversation to leave.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * POST carrying the participant changes in the body.
     */
    @POST("/v2/chats/participants/update")
    fun updateChatParticipants(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * POST carrying permission changes, again with no path id.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>


    /**
     * The query keys start with an underscore as written. A null lastMessageId sends only the
     * conversation id.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
            @Header("x-access-token") token: String?,
            @Query("_conversationId") conversationId: String?,
            @Query("_lastMessageId") lastMessageId: String?
    ): l_2<ConversationMessagesResponse>

    /**
     * conversationType=1 is fixed in the path, and participantUserId is a required Int.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(
            @Header("x-access-token") token: String?,
            @Query("participantUserId") participantUserId: Int
    ): l_2<CreateConversationResponse>

    /**
     * limit and offset are required. Every filter string is dropped when null.
     */
    @GET("/v2/chats/users/get")
    fun listChatUsers(@Header("x-access-token") token: String?,
                      @Query("_idleConversationId") idleConversationId: String?,
                      @Query("search") searchTerm: String?,
                      @Query("batchId") batchId: String?,
                      @Query("courseId") courseId: String?,
                      @Query("appDownloads") appDownloads: String?,
                      @Query("userType") userType: String?,
                      @Query("limit") limit: Int,
                      @Query("offset") offset: Int
    ): l_2<ChatUsersResponseModel>


    /**
     * The same route serves listConversationsFiltered and getConversation; each method sends a
     * different key set.
     */
    @GET("v2/chats/conversationList/get")
    fun listConversations(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("search") searchTerm: String?,
                          @Query("filterId") filterId: Int?
    ): l_2<ConversationModelV2>

    /**
     * Like listConversations but without search, so only paging and filterId are sent.
     */
    @GET("v2/chats/conversationList/get")
    fun listConversationsFiltered(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset") offset: Int,
                          @Query("filterId") filterId: Int?
    ): l_2<ConversationModelV2>

    /**
     * Sends only the conversation id on the list route. The reply is the same ConversationModelV2.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversation(@Header("x-access-token") token: String?,
                        @Query("_conversationId") conversationId: String?
    ): l_2<ConversationModelV2>


    /**
     * All four query values are optional, including limit and offset.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(
        @Header("x-access-token") token: String?,
        @Query("type") type: String?,
        @Query("search") searchTerm: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ):l_2<FiltersData>

    /**
     * Token-only GET decoding ReportConversationModel.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportMeta(@Header("x-access-token") token: String?): l_2<ReportConversationModel>

    /**
     * A relative path with no version prefix, appended to the base URL's path.
     */
    @GET("conversationContacts")
    fun getConversationContacts(@Header("x-access-token") token: String?): l_2<ChatContactApiModel>

    /**
     * limit and offset are required. A null search is omitted.
     */
    @GET("/v2/chats/participants/get")
    fun listParticipants(@Header("x-access-token") token: String?,
                         @Query("_conversationId") conversationId:String?,
                         @Query("search") searchTerm:String?,
                         @Query("limit") limit:Int,
                         @Query("offset") offset: Int): l_2<ParticipantsResponseModel>

    /**
     * The three path segments are courseId, testId and contentId, in that order. testId is a
     * String and fails the call if null.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getCourseTestStats(@Header("x-access-token")token: String?,
                           @Path("courseId")courseId:Int,
                           @Path("testId")testId:String?,
                           @Path("contentId")contentId:Int,
                           @Query("studentId") studentId: Int?
    ): l_2<StudentTestStatsModelv2>

    /**
     * A nullable batchTestId fails the call when null. limit and offset are optional here.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchStats(@Header("x-access-token")token: String?,
                          @Path("batchTestId")batchTestId:Int?,
                          @Query("limit") limit: Int?,
                          @Query("offset") offset: Int?): l_2<BatchStatsModel>

    /**
     * batchCode and batchTestId both fill the path. studentId is optional.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentTestStats(@Header("x-access-token")token: String?,
                          @Path("batchCode")batchCode:String?,
                          @Path("batchTestId")batchTestId:Int,
                          @Query("studentId") studentId: Int?): l_2<StudentTestStatsModelv2>

    /**
     * PATCH with the edit fields in the body.
     */
    @PATCH("v2/batches/{batchCode}/edit")
    @Headers("Content-Type: application/json")
    fun editBatch(@Header("x-access-token")token: String?,
                          @Path("batchCode")batchCode:String?, @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The Kotlin name batchCodeFk fills the batchCode placeholder.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch(@Header("x-access-token")token: String?,
                  @Path("batchCode")batchCodeFk:String?): l_2<BaseResponseModel>

    /**
     * Token-only GET decoding OrgDetailsResponse.
     */
    @GET("v2/org/details")
    fun getOrgDetails(
        @Header("x-access-token") token: String?
    ): l_2<OrgDetailsResponse>

    /**
     * The body is org.json's JSONObject, not Gson's n_2, so the registered converter must be able
     * to serialize that type.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun postYoutubeSubscriberActivity(
            @Header("x-access-token") token: String?,
            @Body jsonObject: JSONObject?): Call<BaseResponseModel>

    /**
     * The path id is required, and the reply is CreatedPracticeTestResponse, the same model as
     * creation.
     */
    @PATCH("v3/batches/tests/update/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun updatePracticeTest(@Header("x-access-token")token: String?,
                      @Path("batchTestId")batchTestId:Int, @Body jsonObject: n_2?):l_2<CreatedPracticeTestResponse>

    /**
     * POST on the v3 create route with the test definition in the body.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(@Header("x-access-token")token: String?,
                           @Body jsonObject: n_2?):l_2<CreatedPracticeTestResponse>

    /**
     * Uses the v2 batch tests route and decodes CreateTestOkModel.
     */
    @POST("v2/batches/tests")
    fun createBatchTest(@Header("x-access-token")token: String?,
                        @Body jsonObject: n_2?):l_2<CreateTestOkModel>

    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchTest(@Header("x-access-token")token: String?,
                        @Path("batchTestId")batchTestId:Int, @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * POST of test statistics with an explicit JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun postTestStats(@Header("x-access-token")token: String?,
                      @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * PATCH variant of the stats route with the same header.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun updateTestStats(@Header("x-access-token")token: String?,
                        @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * The v2 batch route for posting test stats, with no static header.
     */
    @POST("v2/batches/tests/stats")
    fun postBatchTestStats(@Header("x-access-token")token: String?,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * orgCode, screen and screenParam are optional query strings.
     */
    @GET("v2/org/monkey")
    fun getSurveyMonkeyHash(@Header("x-access-token")token: String?, @Query("orgCode") orgCode: String?,
                            @Query("screen") screen: String?,
                            @Query("screenParam") screenParam:String?):
                            l_2<SurveyMonkeyHash>

    //Cards
    @POST("/cams/graph-api")
    fun  postGraphQuery(@Body graphQlQueryRequest: n_2?) : l_2<CardTemplateResponse>

    /**
     * Every graph-api method posts a query body to one endpoint. The declared return type alone
     * chooses the model the reply is decoded into, so the query must ask for fields of that shape.
     */
    @POST("/cams/graph-api")
    fun  graphCardDetails(@Body graphQlQueryRequest: n_2?) : l_2<CardListResponse>

    /**
     * Decodes the reply as CardDetailResponse.
     */
    @POST("/cams/graph-api")
    fun  graphCardExtras(@Body graphQlQueryRequest: n_2?) : l_2<CardDetailResponse>

    /**
     * Same return type as graphCardDetails, graphCardK, graphCardM and graphCardAlt; only the
     * posted query differs.
     */
    @POST("/cams/graph-api")
    fun  graphCardL(@Body graphQlQueryRequest: n_2?) : l_2<CardListResponse>

    /**
     * The only card method decoding CardItemResponse.
     */
    @POST("/cams/graph-api")
    fun  graphCardI(@Body graphQlQueryRequest: n_2?) : l_2<CardItemResponse>

    /**
     * Decoded as CardListResponse, like graphCardL.
     */
    @POST("/cams/graph-api")
    fun  graphCardK(@Body graphQlQueryRequest: n_2?) : l_2<CardListResponse>

    /**
     * Another CardListResponse reader on the same endpoint.
     */
    @POST("/cams/graph-api")
    fun  graphCardM(@Body graphQlQueryRequest: n_2?) : l_2<CardListResponse>

    /**
     * Also decodes CardListResponse, and has no cacheKey query.
     */
    @POST("/cams/graph-api")
    fun  graphCardAlt(@Body graphQlQueryRequest: n_2?) : l_2<CardListResponse>

    /**
     * Decodes CouponBaseModel, the same type as graphCouponStatus.
     */
    @POST("/cams/graph-api")
    fun  graphCouponBase(@Body graphQlQueryRequest: n_2?) : l_2<CouponBaseModel>

   /**
    * Uses the same reply type as graphCouponStudent.
    */
   @POST("/cams/graph-api")
   fun  graphCouponStudentList(@Body graphQlQueryRequest: n_2?) : l_2<CouponStudentBaseModel>

    /**
     * Same request shape and model as graphCouponStudentList.
     */
    @POST("/cams/graph-api")
    fun  graphCouponStudent(@Body graphQlQueryRequest: n_2?) : l_2<CouponStudentBaseModel>

    /**
     * Decodes the reply as CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCouponHistory(@Body graphQlQueryRequest: n_2?) : l_2<CouponHistoryBaseModel>

    /**
     * Decodes the reply as CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCouponRedemption(@Body graphQlQueryRequest: n_2?) : l_2<CouponRedemptionBaseModel>

    /**
     * Decodes the reply as CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCouponListing(@Body graphQlQueryRequest: n_2?) : l_2<CouponListingBaseModel>

    /**
     * The reply is read as CourseCouponApplyModel.
     */
    @POST("/cams/graph-api")
    fun  graphCourseCouponApply(@Body graphQlQueryRequest: n_2?) : l_2<CourseCouponApplyModel>

    /**
     * Shares CouponBaseModel with graphCouponBase.
     */
    @POST("/cams/graph-api")
    fun  graphCouponStatus(@Body graphQlQueryRequest: n_2?) : l_2<CouponBaseModel>

    /**
     * Decodes the reply as CourseCouponsModel.
     */
    @POST("/cams/graph-api")
    fun  graphCourseCoupons(@Body graphQlQueryRequest: n_2?) : l_2<CourseCouponsModel>

    /**
     * cacheKey is added as a query on the POST URL and omitted when null. The later graph methods
     * with a cacheKey follow the same rule.
     */
    @POST("/cams/graph-api")
    fun  graphFeedbackCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<FeedbackBaseResponseModel>

    /**
     * Decodes FetchStoreTabsResponseModel, the same type as graphStoreDeeplink.
     */
    @POST("/cams/graph-api")
    fun  graphStoreTabs(@Body graphQlQueryRequest: n_2?) : l_2<FetchStoreTabsResponseModel>

    /**
     * Same reply type as graphStoreTabs; the posted query selects the data.
     */
    @POST("/cams/graph-api")
    fun  graphStoreDeeplink(@Body graphQlQueryRequest: n_2?) : l_2<FetchStoreTabsResponseModel>

    /**
     * Takes a cacheKey query and decodes SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphSafetyNet(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<SafetyNetBaseResponseModel>

    /**
     * The reply model is CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCourseFeedback(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CourseFeedbackBaseResponseModel>

    /**
     * The reply model is StaggeredTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphStaggeredText(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<StaggeredTextBaseResponseModel>

    /**
     * Decodes the reply into TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphTextList(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<TextListBaseResponseModel>

    /**
     * Decodes the reply into ContinueBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphContinueCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<ContinueBaseResponseModel>

    /**
     * Decodes the reply into GamesCardResposeModel, spelled as declared.
     */
    @POST("/cams/graph-api")
    fun  graphGamesCards(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<GamesCardResposeModel>

    /**
     * The reply model is ListingWithoutFilterBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphListingWithoutFilter(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<ListingWithoutFilterBaseResponseModel>

    /**
     * The reply model is EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun  graphEzCredCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<EzCredCardResposeModel>

    /**
     * Decodes the reply into FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphFocusContent(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<FocusContentBaseResponseModel>

    /**
     * Decodes the reply into InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphInfoCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<InfoBaseResponseModel>

    /**
     * The reply model is ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphActionCarousel(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<ActionCarouselBaseResponseModel>

    /**
     * The reply model is ContentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphContentCarousel(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<ContentCarouselBaseResponseModel>

    /**
     * Decodes WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphWebView(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<WebViewBaseResponseModel>

    /**
     * Decodes CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCarouselEvents(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CarouselEventsBaseResponseModel>

    /**
     * The reply model is FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphFixedCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<FixedBaseResponseModel>

    /**
     * The reply model is CarouselFeaturedCardBaseResponseModel; graphCarouselCardNew uses a
     * different model.
     */
    @POST("/cams/graph-api")
    fun  graphCarouselFeatured(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CarouselFeaturedCardBaseResponseModel>

    /**
     * Decodes CarouselCardNewResponse.
     */
    @POST("/cams/graph-api")
    fun  graphCarouselCardNew(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CarouselCardNewResponse>

    /**
     * Decodes CarouselCardsWithTextBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCarouselCardsWithText(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CarouselCardsWithTextBaseResponseModel>

    /**
     * The reply model is OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun  graphOnboarding(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<OnboardingProcessModel>

    /**
     * The reply model is PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphPaymentCarousel(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<PaymentCarouselBaseResponseModel>

    /**
     * Decodes ShareCardBaseResponseModel, as loadShareCardConfig and graphShareCardRefresh also
     * do.
     */
    @POST("/cams/graph-api")
    fun  graphShareCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<ShareCardBaseResponseModel>

    /**
     * Decodes EmptyResourceBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphEmptyResource(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<EmptyResourceBaseResponseModel>

    /**
     * The reply model is StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphStatsTiles(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<StatsTilesResponseModel>

    /**
     * The reply model is StatsCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphStatsCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<StatsCardBaseResponseModel>

    /**
     * Decodes SimpleCtaHeadingResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphSimpleCtaHeadingCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<SimpleCtaHeadingResponseModel>

    /**
     * Decodes KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun  graphKycVideos(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<KycVideoCardResposeModel>

    /**
     * Decodes CourseListingCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphCourseListingCard(@Body graphQlQueryRequest: n_2?,@Query("cacheKey")cacheKey:String?) : l_2<CourseListingCardBaseResponseModel>

    /**
     * Token-only GET decoding SmsDetailsModel.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsDetails(@Header("x-access-token")token: String?
    ):l_2<SmsDetailsModel>

    /**
     * Sends no token header, and all four query values are non-null, so every request carries all
     * four keys.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettings(
            @Query("appCountryCode") appCountryCode: String,
            @Query("appTimeZone") appTimeZone: String,
            @Query("orgId") orgId: Int,
            @Query("orgCode") orgCode: String
    ): l_2<OrgSettingsResponse>

    /**
     * Same request as getOrgSettings. Retrofit has no built-in adapter for a LiveData return type,
     * so this works only if the Retrofit instance registers one that produces LiveData of
     * Resource.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLogin(
            @Query("appCountryCode") appCountryCode: String,
            @Query("appTimeZone") appTimeZone: String,
            @Query("orgId") orgId: Int,
            @Query("orgCode") orgCode: String
    ): LiveData<Resource<OrgSettingsResponse>>

    /**
     * Returns a Call with the raw n_2 reply. verifyUserLive posts the same body as an Observable.
     */
    @POST("v2/users/verify")
    @Headers("Content-Type: application/json")
    fun verifyUser(@Body jsonObject: n_2?): Call<n_2>

    /**
     * An Observable twin of verifyUser, with no token header.
     */
    @POST("v2/users/verify")
    @Headers("Content-Type: application/json")
    fun verifyUserLive(@Body jsonObject: n_2?): l_2<n_2>

    /**
     * Sends no token header, and the reply is GenerateOtp.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body jsonObject: n_2?):l_2<GenerateOtp>

    /**
     * Same reply model as generateOtp, on the retry route.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(@Body jsonObject: n_2?):l_2<GenerateOtp>

    /**
     * Registers the device from a JSON body. deleteDevice and deleteDeviceLegacy remove it through
     * the same route.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun registerDevice(@Header("x-access-token") token: String?,
                       @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * A DELETE with a body, returning a Call, so nothing is sent until it is executed or enqueued.
     */
    @Headers("Content-Type: application/json")
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    fun deleteDevice(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * Sends the same request as deleteDevice but returns an Observable.
     */
    @Headers("Content-Type: application/json")
    @HTTP(hasBody = true, method = "DELETE", path = "users/devices")
    fun deleteDeviceLegacy(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Both ids are String path values under the x-cms-access-token header.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun getTestSolutions(@Header("x-cms-access-token") token: String?, @Path("testId")testId: String?, @Path("studentTestId")studentTestId: String?): l_2<TestSolutionResponse>

    /**
     * Uses the cms token header, and the body starts the test.
     */
    @POST("test/start")
    fun startTest(@Header("x-cms-access-token") token: String?,  @Body jsonObject: n_2?): l_2<TestGetResponse>
    /**
     * Posts answers under the cms token header and decodes SubmitTestResponse.
     */
    @POST("test/evaluate")
    fun evaluateTest(@Header("x-cms-access-token") token: String?, @Body jsonObject: n_2?): l_2<SubmitTestResponse>

    /**
     * The Kotlin name batchCode carries an Int that is sent under the key batchId.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(@Header("x-access-token") token: String?,
                        @Query("subjectId") subjectId: Int,
                        @Query("batchId") batchCode: Int):l_2<NameIdModel>

    /**
     * chapterId and batchId both fill the path, in that order.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getTopics(@Header("x-access-token") token: String?,
                  @Path("chapterId") chapterId: Int,
                  @Path("batchId") batchId: Int):l_2<TopicsModel>

    /**
     * The batch id fills the segment after v3.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(@Header("x-access-token") token: String?,
                  @Path("batchId") batchId: Int,
                       @Body jsonObject: n_2?):l_2<CreateHomeworkResponseModel>
    /**
     * A body-bearing POST with a static JSON Content-Type, decoding AddBatchVideoResponseModel.
     */
    @POST("batches/{batchCode}/resources")
    @Headers("Content-Type: application/json")
    fun addBatchVideo(@Header("x-access-token") token: String?,
                  @Path("batchCode") batchCode: String?,
                       @Body jsonObject: n_2?):l_2<AddBatchVideoResponseModel>

    /**
     * batchId is a nullable String path value, so null fails the call.
     */
    @POST("v2/folders/{batchId}")
    fun createFolder(@Header("x-access-token") token: String?, @Path("batchId") batchId: String?, @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Posts to the plain folders route with no path id and returns a Call.
     */
    @POST("v2/folders")
    fun createFolderCall(@Header("x-access-token") token: String?, @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * folderId is required, and the reply is MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun createFolderMultilevel(@Header("x-access-token") token: String?, @Path("folderId") folderId: Int, @Body jsonObject: n_2?): l_2<MultilevelFolderResponse>

    /**
     * Both path values are nullable in Kotlin, but either one being null fails the call.
     */
    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun createResourceV2(@Header("x-access-token") token: String?,
                    @Path("batchCode") batchCode: String?,
                         @Path("parentFolderId") parentFolderId: Int?,
                    @Body jsonObject: n_2?): l_2<FreeResourceV2ApiModel>

    /**
     * Student-side twin of createResourceV2 with the same path shape and model.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun createStudentResources(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Path("parentFolderId") parentFolderId: Int?,
                         @Body jsonObject: n_2?): l_2<FreeResourceV2ApiModel>

    /**
     * A null parentFolderId fails the call.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun createVideoFolder(@Header("x-access-token") token: String?,
                         @Path("parentFolderId") parentFolderId: Int?,
                         @Body jsonObject: n_2?): l_2<FreeResourceV2ApiModel>

    /**
     * Posts to the plural folders route and returns the base model.
     */
    @POST("v2/videos/folders")
    fun createVideoFolders(@Header("x-access-token") token: String?,
                          @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The document details are sent in the body.
     */
    @POST("v2/documents")
    fun createDocument(@Header("x-access-token") token: String?,
                          @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The Call form of the token refresh. execute() blocks the calling thread, and Android forbids
     * network calls on the main thread.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(@Body jsonObject: n_2?): Call<AuthTokenModel>

    /**
     * Same endpoint and reply type as graphShareCard and graphShareCardRefresh.
     */
    @POST("/cams/graph-api")
    fun loadShareCardConfig(@Body body: n_2?, @Query(value = "cacheKey") cacheKey: String?): l_2<ShareCardBaseResponseModel>

    /**
     * Builds a request identical in shape to loadShareCardConfig.
     */
    @POST("/cams/graph-api")
    fun graphShareCardRefresh(@Body body: n_2?, @Query(value = "cacheKey") cacheKey: String?): l_2<ShareCardBaseResponseModel>

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun notifyHomework(@Header("x-access-token") token: String?,
                       @Field("assignmentId") id: Int, @Field("selectedStudent") selectedStudent: Int):
            l_2<BaseResponseModel>

    /**
     * Posts the cart entry and decodes CartResponseModel.
     */
    @POST("v2/course/cart/addNew")
    fun addCourseCart(@Header("x-access-token") token: String?,
                       @Body jsonObject: n_2?): l_2<CartResponseModel>

    /**
     * courseId is an optional String query.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(@Header("x-access-token") token: String?,
                              @Query("courseId") courseId: String?): l_2<BaseBundleModel>

    /**
     * Returns a Call for the homework edit, on the v2 route.
     */
    @PATCH("v2/homeworks/edit")
    fun updateHomework(@Header("x-access-token") token: String?,
                               @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * A nullable courseId fails the call when null.
     */
    @POST("v2/event/{courseId}")
    fun postCourseEvent(@Header("x-access-token") token: String?,
                        @Path("courseId") courseId: Int?,
                       @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The leading slash resolves from the host root, and assignmentId is required.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(@Header("x-access-token") token: String?,
                          @Path("assignmentId")assignmentId: Int,
                         @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Same path pattern as resubmitHomework, with the addattachment action.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(@Header("x-access-token") token: String?,
                          @Path("assignmentId")assignmentId: Int,
                         @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The homework id is required in the v3 edit path.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(@Header("x-access-token")token:String? ,
                     @Path("homeworkId")homeworkId:Int,
                     @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * cacheKey is dropped when null, and the reply is InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphInlineVideo(@Body jsonObject: n_2?,@Query("cacheKey")cacheKey:String?):l_2<InlineVideoResponseModel>

    /**
     * Decodes LiveClassesMainResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphLiveClassesMain(@Body jsonObject: n_2?,@Query("cacheKey")cacheKey:String?):l_2<LiveClassesMainResponseModel>

    /**
     * Decodes LiveClassesNewResponseModel.
     */
    @POST("/cams/graph-api")
    fun graphLiveClassesNew(@Body jsonObject: n_2?,@Query("cacheKey")cacheKey:String?):l_2<LiveClassesNewResponseModel>

    /**
     * A host-root POST that creates a session. updateLiveSession sends PATCH to the same route.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveSession(@Header("x-access-token")token:String? ,
                  @Body jsonObject: n_2?):l_2<CreateLiveSessionResponseModel>

    /**
     * The schedule variant, with the same reply model as createLiveSession.
     */
    @POST("/v2/live/classes/schedule/createSession")
    fun createLiveSessionSchedule(@Header("x-access-token")token:String? ,
                                  @Body jsonObject: n_2?):l_2<CreateLiveSessionResponseModel>

    /**
     * Although it is only a query of the SMS length, it is a POST with a body, and the reply is
     * SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun getSmsLengthAsync(@Header("x-access-token")token:String? ,
                              @Body jsonObject: n_2?):l_2<SmsCountModel>

    /**
     * Same route as createLiveSession, sent as PATCH.
     */
    @PATCH("/v2/live/classes/createSession")
    fun updateLiveSession(@Header("x-access-token")token:String? ,
                         @Body jsonObject: n_2?):l_2<CreateLiveSessionResponseModel>

    /**
     * The enquiry id is in the path and tutorId is an optional query, followed by the body.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun addEnquiryMessage( @Header("x-access-token")token:String?,
                              @Path("enquiryId") id: Int,
                              @Query(value = "tutorId")tutorId: Int?,
                              @Body jsonObject: n_2?):l_2<BaseResponseModel>


    /**
     * Has no path id, so the body must identify the enquiries.
     */
    @POST("v2/enquiries/message")
    fun postEnquiryMessage( @Header("x-access-token")token:String?,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>


    /**
     * folderId is required in the path.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder( @Header("x-access-token")token:String?,
                           @Path("folderId")folderId:Int,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>

    @Headers("Content-Type: application/json")
    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    fun deleteBatchCoowner( @Header("x-access-token")token:String?,
                               @Path("batchId")batchId:Int,
                               @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * The body is declared before the path value, and Retrofit binds each by annotation.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch( @Header("x-access-token")token:String?,
                            @Body jsonObject: n_2?, @Path("batchCode")batchCode: String?):l_2<BaseResponseModel>


    /**
     * Posts the recharge details to the org route.
     */
    @POST("v2/org/smsRecharge")
    fun addOrgSmsRecharge( @Header("x-access-token")token:String?,
                     @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * Token-only GET decoding LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRecharge(
            @Header("x-access-token") token: String?
    ): l_2<LiveStreamResponseModel>

    /**
     * Posts the recharge body and returns only the base model.
     */
    @POST("v2/org/liveVideoRecharge")
    fun liveVideoRecharge( @Header("x-access-token")token:String?,
                     @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * A body-bearing PATCH with an explicit JSON Content-Type.
     */
    @PATCH("v2/batches/attendance/remarks")
    @Headers("Content-Type: application/json")
    fun updateAttendanceRemarks(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The feedback details are posted in the body.
     */
    @POST("v2/attendance/feedback")
    fun submitAttendanceFeedback(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Posts the link to check and decodes YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutubeUrl(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<YoutubeItemModel>

    /**
     * A Call form, so tracking is sent only on execute or enqueue.
     */
    @POST("v2/users/userTrack")
    fun trackUserEvent(@Header("x-access-token") token: String?,
                       @Body jsonObject: n_2?): Call<BaseResponseModel>

    /**
     * courseId and announcementId both fill the path, in that order.
     */
    @PATCH("v2/course/announcement/update/{courseId}/{announcementId}")
    fun updateCourseAnnouncement( @Header("x-access-token")token:String?,
                                    @Path("courseId")courseId:Int,
                                    @Path("announcementId")announcementId:Int,
                                    @Body jsonObject: n_2?):l_2<BaseResponseModel>

    @POST("/v2/course/announcement/reseller/update/{courseId}/{announcementId}")
    fun updateCourseAnnouncementReseller( @Header("x-access-token")token:String?,
                                  @Path("courseId")courseId:Int,
                                  @Path("announcementId")announcementId:Int,
                                          @Query("accept")accept : Int):Call<BaseResponseModel>

    /**
     * Returns a Call, and the body holds the announcement.
     */
    @POST("/v2/course/announcement/add/{courseId}")
    fun addCourseAnnouncement( @Header("x-access-token")token:String?,
                                  @Path("courseId")courseId:Int,
                                  @Body jsonObject: n_2?):Call<BaseResponseModel>

    /**
     * limit and offset are required, and search is optional.
     */
    @GET("v2/course/announcement/get/{courseId}")
    fun getCourseAnnouncements( @Header("x-access-token")token:String?,
                                @Path("courseId")courseId:Int,
                                @Query("limit") limit: Int,
                                @Query("offset") offset: Int,
                                @Query("search") search: String?):l_2<GetAnnouncementResponseModel>

    /**
     * Sends no token header, and the body carries the lead.
     */
    @Headers("Content-Type: application/json")
    @POST("users/leads")
    fun createLead(@Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * Returns an Observable. updateSubscriberActivityCall sends the same POST as a Call.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity( @Header("x-access-token")token:String?,
                                   @Body jsonObject: n_2?
    ):l_2<SubscriberUpdateResponse>

    /**
     * Call twin of updateSubscriberActivity, with the same route and reply type.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall( @Header("x-access-token")token:String?,
                            @Body jsonObject: n_2?
    ):Call<SubscriberUpdateResponse>

    /**
     * A Call to the host-root offline activity route, decoding OfflineActivityResponse.
     */
    @POST("/v2/course/content/activity/offline")
    fun logOfflineActivity( @Header("x-access-token")token:String?,
                                          @Body jsonObject: n_2?
    ):Call<OfflineActivityResponse>

    /**
     * The Kotlin name bundleId fills the announcementId placeholder.
     */
    @DELETE("batches/{batchCode}/announcements/{announcementId}")
    fun deleteNoticeHistory(
        @Header("x-access-token") token: String?,
        @Path("batchCode") batchCode: String?,
        @Path("announcementId") bundleId: Int
    ): l_2<BaseResponseModel>



    /**
     * Same naming mismatch as deleteNoticeHistory: bundleId fills announcementId.
     */
    @DELETE("v2/course/announcement/delete/{courseId}/{announcementId}")
    fun deleteCourseAnnouncement(
            @Header("x-access-token") token: String?,
            @Path("courseId") courseId: Int,
            @Path("announcementId") bundleId: Int
    ): l_2<BaseResponseModel>

    /**
     * courseId is required, and the trailing comma after it is valid Kotlin.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        ): l_2<BaseResponseModel>

    /**
     * A body-bearing PATCH with the JSON Content-Type applied to the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Updates a class from the body. deleteBatchClass takes an id in the path instead.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateBatchClass(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The Kotlin name bundleId fills the classId placeholder.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
            @Header("x-access-token") token: String?,
            @Path("classId") bundleId: Int
    ): l_2<BaseResponseModel>

    /**
     * Creates a class on the same route that updateBatchClass patches.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The reply is NameIdModel rather than the base model, so the new id and name can be read
     * back.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createBatchSubject(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<NameIdModel>

    /**
     * Decodes NameIdModelV1, which differs from the NameIdModel used elsewhere.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourses(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<NameIdModelV1>


    /**
     * A host-root POST decoding NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun createCourseSubcategory(
            @Header("x-access-token") token: String?,
            @Body body: n_2?
    ): l_2<NameIdModel>

    /**
     * Posts to the plural videos route and decodes the same model as addBatchVideo.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun addBatchVideos(
            @Header("x-access-token") token:String?,
            @Body jsonObject: n_2?
    ):l_2<AddBatchVideoResponseModel>

    /**
     * A suspend function returning Response. It returns for any HTTP status, so callers check
     * isSuccessful, and connection failures are thrown from the suspension.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDeviceToken(@Header("x-access-token") token: String?,
                                     @Body jsonObject: SafetynetData?):Response<DeviceAttestationResponse>

    /**
     * Also a suspend function returning Response. A null fcmId is omitted from the query.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(@Header("x-access-token") token: String?,
                                         @Query("fcmId") id: String?):Response<DeviceAttestationResponse>

    /**
     * Posts the recharge body and decodes SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun rechargeSmsCredits( @Header("x-access-token") token: String?,
             @Body jsonObject: n_2?):l_2<SmsRechargeResponseModel>

    /**
     * A JSON-body POST with an explicit Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun sendTutorBroadcast(@Header("x-access-token") token: String?,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * Returns a Call whose reply is UploadResponseModel.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrl(@Header("x-access-token")token:String?, @Body jsonObject: n_2?): Call<UploadResponseModel>
    @PUT
    fun getFileUpload(@Url url:String?, @Body jsonObject: RequestBody?,@Header("Content-Type")type: String?): Call<ResponseBody>
    /**
     * Sends no token header and returns a Call decoding UploadResponseModelProfile.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrl(@Body jsonObject: n_2?): Call<UploadResponseModelProfile>

    /**
     * Posts attachment details and returns the base model.
     */
    @POST("v2/attachments")
    fun addAttachment( @Header("x-access-token") token: String?,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * The path id is required, and the JSON Content-Type applies to the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun  updateBatchTest( @Header("x-access-token") token: String?,
                         @Path("batchTestId") id: Int,
                           @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * A host-root PATCH of grade stats from the body.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradesStats( @Header("x-access-token") token: String?,
                          @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * The v3 stats update route, distinct from updateTestStats and updateGradesStats.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateBatchTestStats( @Header("x-access-token")token: String?, @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * Token-only GET decoding GradeResponse.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradesStats( @Header("x-access-token") token: String?):l_2<GradeResponse>

    /**
     * The homework id fills the v3 delete path.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(@Header("x-access-token") token: String?,
                         @Path("homeworkId") id: Int): l_2<BaseResponseModel>

    /**
     * Sends no token header, and the host-root path bypasses the base URL's path.
     */
    @POST("/track/event")
    fun trackEvent(@Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A host-root POST with a required assignment id and a body.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework( @Header("x-access-token") token: String?,
                         @Path("assignmentId") id: Int,
                         @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * homeworkId and studentId fill the path in that order.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStatus( @Header("x-access-token") token: String?,
                             @Path("homeworkId") id: Int,
                             @Path("studentId") studentId: Int,
                             @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * The v2 complete route. The id and body are both required.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework( @Header("x-access-token") token: String?,
                              @Path("homeworkId") id: Int,
                              @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * userId is a required query sent next to the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateUserDetails( @Header("x-access-token") token: String?,
                          @Query("userId")userId:Int,
                          @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * PATCH on the same events route that createTutorEvent posts to.
     */
    @PATCH("tutors/events")
    fun updateTimeTable( @Header("x-access-token")token: String?, @Body jsonObject: n_2?):l_2<BaseResponseModel>

    /**
     * The event id is required in the path.
     */
    @DELETE("tutors/events/{id}")
    fun  deleteCalendarEvent(@Header("x-access-token")token: String?,
                                       @Path("id")id: Int
    ) : l_2<BaseResponseModel>

    /**
     * Graph-api call with no cacheKey, decoding FetchCardsResponseModel.
     */
    @POST("/cams/graph-api")
    fun  graphFetchCards(@Body graphQlQueryRequest: n_2?
    ) : l_2<FetchCardsResponseModel>

    /**
     * Decodes AddCoownerResponseV2. A null batchCode fails the call.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowners(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?, @Body jsonObject: n_2?): l_2<AddCoownerResponseV2>

// Leaderboard
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getLeaderboard(
            @Header("x-access-token") token: String?,
            @Path("testId") testId: Int,
            @Query("limit") limit: Int,
            @Query("offset") offset:Int,
            @Query("batchTestId") batchTestId:String?,
            @Query("batchIdArray") batchIds: String?
    ): l_2<LeaderboardResponse>


    /**
     * The Kotlin names differ from the keys sent: cohortState goes out as sortBy, orgId as
     * studentId and enrolled as isArchive. The key in the annotation is what the server receives.
     */
    @GET("v2/batches/details")
    fun listBatchesDetails(
            @Header("x-access-token") token: String?,
            @Query("limit") limit: Int,
            @Query("offset") offset:Int,
            @Query("search") searchTerm:String?,
            @Query("sortBy") cohortState:String?,
            @Query("studentId") orgId:Int?,
            @Query("isArchive") enrolled: Int?
    ): l_2<BatchesListingModel>

    /**
     * PATCH whose body lists the batches and whose reply is ArchiveBatchesResponse.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(@Header("x-access-token") token: String?,
                      @Body jsonObject: n_2?
    ): l_2<ArchiveBatchesResponse>

    /**
     * PUT on the co-owner route of one course. addCoowner posts to the same route.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(@Header("x-access-token") token :String?,
                            @Path("courseId")id:Int,
                            @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * limit and offset are required. A null search is omitted.
     */
    @GET("v2/course/coowner/{courseId}")
    fun listCourseCoowners(
        @Header("x-access-token") token: String?,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset:Int,
        @Query("search") search:String?
    ): l_2<AllFacultiesResponseModel>

    /**
     * POST to the same route as updateCourseCoowner, decoding FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCoowner(@Header("x-access-token") token :String?,
                    @Path("courseId")id:Int,
                    @Body jsonObject: n_2?): l_2<FacultyAddedResponseModel>

    /**
     * A host-root POST decoding CreateLeadResponse.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createEzCredLead(
            @Header("x-access-token") token: String?,
            @Body jsonObject: n_2?
    ): l_2<CreateLeadResponse>

    /**
     * Token-only GET decoding EzCreditSchemesResponse.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getEzCreditSchemes(
            @Header("x-access-token") token: String?
    ): l_2<EzCreditSchemesResponse>

    /**
     * The params map is appended after the named keys. Retrofit throws on a null map, so callers
     * pass an empty map when they have no extra keys.
     */
    @GET("/v2/course/recommend/users")
    fun listRecommendUsers(@Header("x-access-token") token: String?,
                          @Query("limit") limit: Int,
                          @Query("offset")offset:Int,
                          @Query("recommendCourseId")id:Int,
                          @Query("search")search:String?,
                           @QueryMap params: Map<String, String>?
    ): l_2<RecommendUserResponseModel>

    /**
     * A host-root POST whose body names the recommendation targets.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyCourseRecommend(@Header("x-access-token") token :String?,
                   @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A GET whose two required Int query values carry the change.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun makeStudentInactive(
            @Header("x-access-token") token: String?,
            @Query("studentId") studentId: Int,
            @Query("isActive") isActive: Int
    ): l_2<BaseResponseModel>

    /**
     * The Kotlin name batchId fills the batchTestId placeholder, and a null fails the call.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(
            @Header("x-access-token") token: String?,
            @Path("batchCode") batchCode: String?,
            @Path("batchTestId") batchId: Int?
    ):l_2<StudentsArrayModel>

    /**
     * A host-root POST of the feature status body.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(@Header("x-access-token") token :String?,
                          @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Posts the cart to subscribe and returns the base model.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(@Header("x-access-token") token :String?,
                          @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A relative route with no version prefix, adding students in one body.
     */
    @POST("batches/students/multiple")
    fun  addStudentsMultiple(@Header("x-access-token")token: String?,
                           @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * batchCode and videoId both fill the path.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun  updateBatchResource(@Header("x-access-token")token: String?,@Path("batchCode")batchCode:String?,
                           @Path("videoId")videoId:Int,
                             @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Same route as getOverview, but without query values and decoded into GetCourseDetailModel.
     */
    @GET("v2/course/{courseId}")
    fun  getCourseDetail(@Header("x-access-token")token: String?,
                           @Path("courseId")id:Int
    ): l_2<GetCourseDetailModel>

    /**
     * A body-bearing PATCH with an explicit JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun  updateBatchPermissions(@Header("x-access-token")token: String?,@Path("batchCode")batchCode:String?,
                           @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Same shape as updateBatchPermissions, on the requests route.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun  updateBatchRequests(@Header("x-access-token")token: String?,@Path("batchCode")batchCode:String?,
                           @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * The parameters are declared as studentId then batchCode, but the path places batchCode
     * first. Binding is by name.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun  removeStudentFromBatch(@Header("x-access-token")token: String?,@Path("studentId")studentId:Int,
                           @Path("batchCode")batchCode:String?
    ): l_2<BaseResponseModel>

    /**
     * Decodes AddStudentErrorModel rather than the base model.
     */
    @POST("batches/{batchCode}/students")
    fun  addBatchStudents(@Header("x-access-token")token: String?,@Path("batchCode")batchCode:String?,
                      @Body jsonObject: n_2?
    ): l_2<AddStudentErrorModel>

    /**
     * The body is declared before the path id. studentId fills the parents route.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun  addStudentParents(
                              @Header("x-access-token")token: String?,
                              @Body jsonObject: n_2?,
                              @Path("studentId")studentId:Int
    ): l_2<BaseResponseModel>

    /**
     * studentId and parentId fill the path in that order.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun  removeParentLink(@Header("x-access-token")token: String?, @Path("studentId")studentId:Int,
                          @Path("parentId")parentId:Int):l_2<BaseResponseModel>

    @POST("/v3/zoom/profile")
    fun  updateVirtualClassStatus(@Header("x-access-token")token: String?,@Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * A host-root POST decoding CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun  mapOrgCategory(@Header("x-access-token")token: String?, @Body json: n_2?
    ): l_2<CategoryPostResponseModel>

    /**
     * Token-only GET decoding TabsListModel.
     */
    @GET("v2/course/coursesTabList")
    fun  getCourseTabs(@Header("x-access-token")token: String?
    ): l_2<TabsListModel>

    /**
     * Posts the profile changes, with no version prefix.
     */
    @POST("tutors/update/profile")
    fun  updateTutorProfile (@Header("x-access-token")token: String?,
                           @Body jsonObject: n_2?
    ): l_2<BaseResponseModel>

    /**
     * Token-only GET decoding PostersModel.
     */
    @GET("v3/marketingCollateral")
    fun getMarketingPosters(@Header("x-access-token")token: String?): l_2<PostersModel>

    /**
     * A nullable sessionId fails the call when null.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(@Header ("x-access-token") token :String?,
            @Path("sessionId") sessionId :Int?
    ): l_2<GetLiveSessionDetailsResponse>

    /**
     * A host-root POST naming the course to add.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(@Header("x-access-token") token: String?,
                           @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * One body covers several batches.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun updateBatchesAppDownloads(@Header("x-access-token") token: String?,
                                  @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * Search parameters go in a JSON body instead of the query string.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchParentStudents(@Header("x-access-token") token: String?,
                             @Body jsonObject: n_2?): l_2<SearchStudentModel>

    /**
     * The course id is required in the path.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseContentUpdates(@Header("x-access-token") token: String?,
                                @Path("courseId") courseId: Int): l_2<GetCourseUpdatesModel>

    /**
     * Returns a raw n_2 tree, and the static Content-Type is sent as a plain header.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatchCode(@Header("x-access-token") token: String?,
                       @Path("batchCode") batchCode: String?): l_2<n_2>

    /**
     * userId is a required query value.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(@Header("x-access-token") token: String?,
                           @Query("userId") userId: Int): l_2<TabsResponseModel>

    /**
     * The same profile data route also serves several methods below. Only the return type decides
     * how the reply is parsed, so tabCategoryId must select data of that shape.
     */
    @GET("/v2/profiles/users/data")
    fun getUserPayments(@Header("x-access-token") token: String?,
                        @Query("userId") userId: Int,
                        @Query("tabCategoryId") tabCategoryId: Int): l_2<PaymentsResponseModel>

    /**
     * Same route as getUserPayments, decoded into a generic TabListResponseDataModel of
     * BatchProgressModel.
     */
    @GET("/v2/profiles/users/data")
    fun getUserBatchProgress(@Header("x-access-token") token: String?,
                             @Query("userId") userId: Int,
                             @Query("tabCategoryId") tabCategoryId: Int): l_2<TabListResponseDataModel<BatchProgressModel>>

    /**
     * limit and offset are required, and the reply is CounsellingModel.
     */
    @GET("v2/changemakers")
    fun getChangemakers(@Header("x-access-token") token: String?,
                        @Query("limit") limit: Int,
                        @Query("offset") offset: Int): l_2<CounsellingModel>

    /**
     * A JSON-body POST linking a student to the parent account.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentStudent(@Header("x-access-token") token: String?,
                         @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A host-root PUT of the edited course.
     */
    @PUT("/v2/course/edit")
    fun editCourse(@Header("x-access-token") token: String?,
                   @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * url is a query value, so Retrofit percent-encodes it before sending.
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(@Header("x-access-token") token: String?,
                       @Query("url") url: String?): l_2<JWSignatureData>

    /**
     * This overload adds an optional studentId. Kotlin picks the overload by argument count.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(@Header("x-access-token") token: String?,
                                @Path("batchCode") batchCode: String?,
                                @Query("studentId") studentId: Int?): l_2<BatchDetailResponseModel>

    /**
     * Same route and model without the studentId query.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?): l_2<BatchDetailResponseModel>

    /**
     * Shares the profile data route and decodes InfoResponseModel.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileInfo(@Header("x-access-token") token: String?,
                    @Query("userId") userId: Int,
                    @Query("tabCategoryId") tabCategoryId: Int): l_2<InfoResponseModel>

    /**
     * batchCode fills the path, and the body carries the material.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun addStudyMaterial(@Header("x-access-token") token: String?,
                              @Path("batchCode") batchCode: String?,
                              @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * ownerType is optional and dropped when null.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowner(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Query("ownerType") ownerType: Int?): l_2<NameIdModel>

    /**
     * orgCode fills the path, and versionName is an optional query.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun checkForceUpdate(@Header("x-access-token") token: String?,
                         @Path("orgCode") orgCode: String?,
                         @Query("versionName") versionName: String?): l_2<ForceUpdateModel>

    /**
     * Adds a required subTabId to the profile data query.
     */
    @GET("/v2/profiles/users/data")
    fun getUserPerformance(@Header("x-access-token") token: String?,
                           @Query("userId") userId: Int,
                           @Query("tabCategoryId") tabCategoryId: Int,
                           @Query("subTabId") subTabId: Int): l_2<PerformanceResponseModel>

    /**
     * Adds five optional filter strings after the three required Ints. Nulls are omitted.
     */
    @GET("/v2/profiles/users/data")
    fun getUserPerformanceFiltered(@Header("x-access-token") token: String?,
                                   @Query("userId") userId: Int,
                                   @Query("tabCategoryId") tabCategoryId: Int,
                                   @Query("subTabId") subTabId: Int,
                                   @Query("batchIdColl") batchIdColl: String?,
                                   @Query("courses") courses: String?,
                                   @Query("startDate") startDate: String?,
                                   @Query("endDate") endDate: String?,
                                   @Query("testType") testType: String?): l_2<PerformanceResponseModel>

    /**
     * Decodes a generic TabListResponseDataModel of AssignmentModel.
     */
    @GET("/v2/profiles/users/data")
    fun getUserAssignments(@Header("x-access-token") token: String?,
                           @Query("userId") userId: Int,
                           @Query("tabCategoryId") tabCategoryId: Int): l_2<TabListResponseDataModel<AssignmentModel>>

    /**
     * The assignment variant with the same optional filters as getUserPerformanceFiltered, apart
     * from subTabId.
     */
    @GET("/v2/profiles/users/data")
    fun getUserAssignmentsFiltered(@Header("x-access-token") token: String?,
                                   @Query("userId") userId: Int,
                                   @Query("tabCategoryId") tabCategoryId: Int,
                                   @Query("batchIdColl") batchIdColl: String?,
                                   @Query("courses") courses: String?,
                                   @Query("startDate") startDate: String?,
                                   @Query("endDate") endDate: String?,
                                   @Query("testType") testType: String?): l_2<TabListResponseDataModel<AssignmentModel>>

    /**
     * The profile data route decoded into CoursesTabResponse.
     */
    @GET("/v2/profiles/users/data")
    fun getUserCourses(@Header("x-access-token") token: String?,
                       @Query("userId") userId: Int,
                       @Query("tabCategoryId") tabCategoryId: Int): l_2<CoursesTabResponse>

    /**
     * PUT with a required course id in the path.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSharedPermissions(@Header("x-access-token") token: String?,
                                      @Path("courseId") courseId: Int,
                                      @Body jsonObject: n_2?): l_2<BaseResponseModel>

    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun requestJoinBatch(@Header("x-access-token") token: String?,
                         @Path("batchCode") batchCode: String?,
                         @Query("studentId") studentId: Int?): l_2<BaseResponseModel>

    /**
     * PATCH whose body carries the student and the new status.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeBatchStudentStatus(@Header("x-access-token") token: String?,
                                 @Body jsonObject: n_2?): l_2<BaseResponseModel>

    /**
     * A host-root POST with no body, so Retrofit sends an empty one.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptCourseContentUpdates(@Header("x-access-token") token: String?,
                                   @Path("courseId") courseId: Int): l_2<BaseResponseModel>

    /**
     * Returns AddFacultyContactsModel, the same model as addCaretakers.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchFaculty(@Header("x-access-token") token: String?,
                        @Path("batchCode") batchCode: String?,
                        @Body jsonObject: n_2?): l_2<AddFacultyContactsModel>

}
