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

import app.ui.fragment.Resource

import app.ui.course.overview.filters.CourseFiltersResponse

import app.ui.home.cards.models.CardDetailResponse
import app.ui.home.cards.models.CardItemResponse
import app.ui.home.cards.models.CardListResponse
import app.ui.home.cards.template.CardTemplateResponse
import app.ui.home.fees.record.FeeRecordResponse

import com.google.gson.JsonObject as n_2

import io.reactivex.Observable as l_2

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Header

@Singleton
class ApiServiceImpl @Inject constructor(val network: NetworkProvider) : RemoteApi {

    /**
     * The graph* card queries take the query payload first and the token second, the reverse of
     * the token-first order most mainRetrofit methods use. graphShareCardRefresh and
     * loadShareCardConfig have this exact signature and the same ShareCardBaseResponseModel
     * result, differing only in the RemoteApi method they reach.
     */
    override fun graphShareCard(data: n_2?, token: String?): l_2<ShareCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphShareCard(data, token)
    }

    /**
     * Sends the token and body to mainRetrofit; turning the reply into SmsRechargeResponseModel is
     * the job of that instance's converter, not of this class.
     */
    override fun rechargeSmsCredits(token: String?, jsonObject: n_2?): l_2<SmsRechargeResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).rechargeSmsCredits(token, jsonObject)
    }

    /**
     * One of four methods yielding CreateLiveSessionResponseModel, together with
     * createLiveSession, updateLiveSession and createStudentLiveClass; all four route through
     * mainRetrofit with a token and a body.
     */
    override fun createLiveSessionSchedule(token: String?, jsonObject: n_2?): l_2<CreateLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createLiveSessionSchedule(token, jsonObject)
    }

    /**
     * Only the token and body are passed here; updateUserProfile adds a required resubmission Int
     * and updateUserDetails a required studentId, all on mainRetrofit.
     */
    override fun updateProfile(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateProfile(token, jsonObject)
    }

    override fun addOrgSmsRecharge(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addOrgSmsRecharge(token, jsonObject)
    }

    /**
     * There is no id argument, so whatever selects the documents to delete has to be carried
     * inside jsonObject.
     */
    override fun deleteDocuments(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteDocuments(token, jsonObject)
    }

    /**
     * deleteUrl, getUrl, putUrl and postUrl each take only the token and return BaseResponseModel
     * through mainRetrofit; they differ solely in the RemoteApi method they call.
     */
    override fun deleteUrl(token: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteUrl(token)
    }

    override fun updateCourseFeatureStatus(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateCourseFeatureStatus(token, jsonObject)
    }

    /**
     * All six arguments are nullable and forwarded as given; this method pages by page and limit,
     * whereas listCoursesWithFilters and listStoreCourses page by non-null offset and limit.
     */
    override fun listCourses(token: String?, search: String?, page: Int?, limit: Int?, status: Int?, sortBy: String?): l_2<CourseListResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listCourses(token, search, page, limit, status, sortBy)
    }

    /**
     * Returns ArchiveBatchesResponse instead of the plain BaseResponseModel most write calls in
     * this class return.
     */
    override fun archiveBatches(token: String?, jsonObject: n_2?): l_2<ArchiveBatchesResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).archiveBatches(token, jsonObject)
    }

    /**
     * Argument order is token, body, batchId; editBatch takes token, batchId, body, so call sites
     * for the two cannot be copied across even though both reach mainRetrofit.
     */
    override fun createBatch(token: String?, jsonObject: n_2?, batchId: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createBatch(token, jsonObject, batchId)
    }

    /**
     * Conversation listing goes through chatRetrofit. offset and limit are non-null Ints and
     * always supplied, while status and isDefault may be null; listConversationsFiltered is the
     * same call without status.
     */
    override fun listConversations(token: String?, offset: Int, limit: Int, status: String?, isDefault: Int?): l_2<ConversationModelV2> {
        return network.chatRetrofit().create(RemoteApi::class.java).listConversations(token, offset, limit, status, isDefault)
    }

    /**
     * sessionId is an Int? here, while endLiveSession requires a non-null Int sessionId.
     */
    override fun getLiveSessionDetails(token: String?, sessionId: Int?): l_2<GetLiveSessionDetailsResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLiveSessionDetails(token, sessionId)
    }

    /**
     * Takes tutorId as an Int?; getTotalBatchesByTutor returns the same TotalBatchesModel but
     * takes tutorId as a String? and adds userType.
     */
    override fun getTotalBatches(token: String?, tutorId: Int?): l_2<TotalBatchesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTotalBatches(token, tutorId)
    }

    /**
     * Returns a Retrofit Call from callRetrofit: nothing is sent until the caller runs execute()
     * or enqueue(), and a Call object runs only once, so a retry needs clone().
     */
    override fun createMultipleBatchAnnouncements(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).createMultipleBatchAnnouncements(token, jsonObject)
    }

    /**
     * testId is a non-null Int, so a test must already have an id before it can be updated;
     * deleteBatchTest has the identical signature and differs only in the RemoteApi method it
     * reaches.
     */
    override fun updateBatchTest(token: String?, testId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchTest(token, testId, jsonObject)
    }

    /**
     * Takes no access token; secretToken, body and hmacType are plain nullable strings forwarded
     * as they are, and this method computes nothing from them itself.
     */
    override fun getSurveyMonkeyHash(surveyId: String?, secretToken: String?, body: String?, hmacType: String?): l_2<SurveyMonkeyHash> {
        return network.mainRetrofit().create(RemoteApi::class.java).getSurveyMonkeyHash(surveyId, secretToken, body, hmacType)
    }

    /**
     * Token refresh exists in two forms: this Call on callRetrofit, which supports a synchronous
     * execute(), and refreshAccessTokenAsync, an Observable from mainRetrofit. Neither takes an
     * access token, so everything the refresh needs is inside the body.
     */
    override fun refreshAccessToken(refreshAccessTokenBody: n_2?): Call<AuthTokenModel> {
        return network.callRetrofit().create(RemoteApi::class.java).refreshAccessToken(refreshAccessTokenBody)
    }

    override fun deleteBatchTest(token: String?, testId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteBatchTest(token, testId, jsonObject)
    }

    override fun graphShareCardRefresh(data: n_2?, token: String?): l_2<ShareCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphShareCardRefresh(data, token)
    }

    override fun graphGamesCards(data: n_2?, token: String?): l_2<GamesCardResposeModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphGamesCards(data, token)
    }

    /**
     * Coupon queries on cardsRetrofit take only the payload and no token argument, so nothing from
     * this class supplies credentials for them.
     */
    override fun graphCouponRedemption(data: n_2?): l_2<CouponRedemptionBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponRedemption(data)
    }

    /**
     * Paged by nullable page and limit with optional search and testType; null values are
     * forwarded unchanged and their encoding is left to RemoteApi's annotations.
     */
    override fun listBatchTests(token: String?, batchCode: String?, page: Int?, search: String?, limit: Int?, testType: Int?): l_2<BatchTestModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listBatchTests(token, batchCode, page, search, limit, testType)
    }

    override fun editCourse(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).editCourse(token, jsonObject)
    }

    /**
     * Caretaker removal exists twice: this one takes a required id, deleteCaretaker takes a
     * required folderId; both return BaseResponseModel from mainRetrofit.
     */
    override fun removeCaretaker(token: String?, id: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).removeCaretaker(token, id)
    }

    /**
     * studentId is required; type and offset are optional and forwarded unchanged.
     */
    override fun getStudentFeeTransactions(token: String?, studentId: Int, type: String?, offset: Int?): l_2<FeeTransactionModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentFeeTransactions(token, studentId, type, offset)
    }

    /**
     * Counterpart of getGradesStats, which reads GradeResponse from the same mainRetrofit instance
     * with only the token.
     */
    override fun updateGradesStats(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateGradesStats(token, jsonObject)
    }

    /**
     * The caller passes lastId and lastSocialScore from the previous result instead of a page
     * number; getStudentTestStats returns the same StudentTestStatsModelv2 but pages with an
     * optional page.
     */
    override fun getCourseTestStats(token: String?, lastId: Int, lastSocialScore: String?, courseId: Int, batchId: Int?): l_2<StudentTestStatsModelv2> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseTestStats(token, lastId, lastSocialScore, courseId, batchId)
    }

    override fun graphContinueCard(data: n_2?, token: String?): l_2<ContinueBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphContinueCard(data, token)
    }

    /**
     * Four test-stats writers share one shape: updateBatchTestStats, postBatchTestStats,
     * postTestStats and updateTestStats each send a token and body to mainRetrofit and return
     * BaseResponseModel; only the RemoteApi method differs.
     */
    override fun updateBatchTestStats(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchTestStats(token, jsonObject)
    }

    /**
     * Marks one notification by a required id; markAllNotificationsRead takes only the token.
     */
    override fun markNotificationRead(token: String?, notificationId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).markNotificationRead(token, notificationId)
    }

    /**
     * courseId is an Int? placed between token and body; createVideoFolders takes no courseId and
     * returns BaseResponseModel instead of FreeResourceV2ApiModel.
     */
    override fun createVideoFolder(token: String?, courseId: Int?, jsonObject: n_2?): l_2<FreeResourceV2ApiModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createVideoFolder(token, courseId, jsonObject)
    }

    /**
     * Chat writes such as this one use chatRetrofit rather than mainRetrofit, so they follow that
     * instance's base URL and configuration.
     */
    override fun updateChatMessage(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).updateChatMessage(token, jsonObject)
    }

    override fun updateAttendanceRemarks(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateAttendanceRemarks(token, jsonObject)
    }

    /**
     * Takes no token and returns a raw Gson JsonObject inside a Call, so the caller both triggers
     * the request and reads fields out of the untyped result. verifyUserLive is the Observable
     * form on mainRetrofit.
     */
    override fun verifyUser(jsonObject: n_2?): Call<n_2> {
        return network.callRetrofit().create(RemoteApi::class.java).verifyUser(jsonObject)
    }

    /**
     * batchId is a non-null Int; startLiveSessionPatch takes the same batchId but no body and
     * returns BaseResponseModel instead of CreateOVLiveSessionResponseModel.
     */
    override fun startLiveSession(token: String?, batchId: Int, jsonObject: n_2?): l_2<CreateOVLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).startLiveSession(token, batchId, jsonObject)
    }

    /**
     * The two HashMaps are non-null and handed over as the same instances the caller built, so an
     * empty map is valid but null is not; how their entries turn into request parameters is
     * decided by RemoteApi's annotations.
     */
    override fun listCoursesWithFilters(token: String?, offset: Int, limit: Int, search: String?, params: HashMap<String, String>, filterparams: HashMap<String, String>): l_2<CourseListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listCoursesWithFilters(token, offset, limit, search, params, filterparams)
    }

    /**
     * Returns CreateOVLiveSessionResponseModel, like startLiveSession and createOvLiveSession, not
     * the CreateLiveSessionResponseModel that updateLiveSession returns.
     */
    override fun updateLiveSchedule(token: String?, jsonObject: n_2?): l_2<CreateOVLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateLiveSchedule(token, jsonObject)
    }

    override fun graphInlineVideo(data: n_2?, token: String?): l_2<InlineVideoResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphInlineVideo(data, token)
    }

    override fun getBottomTabs(token: String?): l_2<BottomTabsResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBottomTabs(token)
    }

    /**
     * Nine arguments in a fixed order: six String? filters forwarded as given, then required
     * offset and limit. name, email and mobile share the String? type, so mixing them up compiles
     * and sends the values under the wrong parameters.
     */
    override fun listChatUsers(token: String?, name: String?, email: String?, mobile: String?, role: String?, status: String?, userType: String?, offset: Int, limit: Int): l_2<ChatUsersResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).listChatUsers(token, name, email, mobile, role, status, userType, offset, limit)
    }

    override fun deleteVideoFolders(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteVideoFolders(token, jsonObject)
    }

    /**
     * Test-taking calls (getTestInstructions, startTest, evaluateTest, getTestSolutions) are the
     * only ones routed to testRetrofit, and testId is a String? there, unlike the Int test ids of
     * the mainRetrofit methods.
     */
    override fun getTestInstructions(token: String?, testId: String?): l_2<TestInstructionsResponse> {
        return network.testRetrofit().create(RemoteApi::class.java).getTestInstructions(token, testId)
    }

    /**
     * enquiryId is required while batchId may be null.
     */
    override fun deleteEnquiry(token: String?, enquiryId: Int, batchId: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteEnquiry(token, enquiryId, batchId)
    }

    override fun createLiveSession(token: String?, jsonObject: n_2?): l_2<CreateLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createLiveSession(token, jsonObject)
    }

    /**
     * all is an Int? flag forwarded as is; page and search may also be null.
     */
    override fun listTags(token: String?, page: Int?, search: String?, all: Int?): l_2<TagsListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listTags(token, page, search, all)
    }

    override fun getCreditsInfo(token: String?): l_2<CreditInfoModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCreditsInfo(token)
    }

    /**
     * isExport is an Int? forwarded without change, and the result type is BatchStatsModel
     * whatever its value.
     */
    override fun getBatchStats(token: String?, testId: Int?, page: Int?, isExport: Int?): l_2<BatchStatsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchStats(token, testId, page, isExport)
    }

    override fun deleteHomework(token: String?, homeworkId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteHomework(token, homeworkId)
    }

    /**
     * sessionId is required and liveSessionStatus optional; the result is SessionEndResponseModel,
     * a different type from the EndLiveClassResponseModel of endLiveClass.
     */
    override fun endLiveSession(token: String?, sessionId: Int, liveSessionStatus: Int?): l_2<SessionEndResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).endLiveSession(token, sessionId, liveSessionStatus)
    }

    override fun deleteCalendarEvent(token: String?, eventId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteCalendarEvent(token, eventId)
    }

    override fun startLiveSessionPatch(token: String?, batchId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).startLiveSessionPatch(token, batchId)
    }

    override fun graphListingWithoutFilter(data: n_2?, token: String?): l_2<ListingWithoutFilterBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphListingWithoutFilter(data, token)
    }

    /**
     * One of several live deletions: this one takes sessionId as Int?, deleteLiveSession takes
     * onlineClassId as Int?, deleteLiveClass a non-null onlineClassId, and deleteLiveVideo a
     * batchId.
     */
    override fun deleteLiveSessionCreate(token: String?, sessionId: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteLiveSessionCreate(token, sessionId)
    }

    override fun deleteVideos(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteVideos(token, jsonObject)
    }

    /**
     * courseId, offset and limit are required Ints; only search may be null.
     */
    override fun listCourseStudents(token: String?, courseId: Int, offset: Int, limit: Int, search: String?): l_2<StudentListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listCourseStudents(token, courseId, offset, limit, search)
    }

    /**
     * Distinct from getUpcomingLive, which returns UpcomingListResponseModel and needs a non-null
     * batchId with offset and limit paging.
     */
    override fun getUpcomingLiveClasses(token: String?, page: Int?, batchId: Int?): l_2<LiveDataResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUpcomingLiveClasses(token, page, batchId)
    }

    /**
     * Returns CreatedPracticeTestResponse, the same type as createPracticeTest, so create and
     * update results can be handled by the same code.
     */
    override fun updatePracticeTest(token: String?, id: Int, jsonObject: n_2?): l_2<CreatedPracticeTestResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).updatePracticeTest(token, id, jsonObject)
    }

    /**
     * Posts through mainRetrofit even though its result type comes from the chatV2 model package;
     * getOrgCategories is the matching read.
     */
    override fun mapOrgCategory(token: String?, jsonObject: n_2?): l_2<CategoryPostResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).mapOrgCategory(token, jsonObject)
    }

    /**
     * Sends the body to testRetrofit and returns TestGetResponse; evaluateTest takes a body on the
     * same instance and returns SubmitTestResponse.
     */
    override fun startTest(token: String?, body: n_2?): l_2<TestGetResponse> {
        return network.testRetrofit().create(RemoteApi::class.java).startTest(token, body)
    }

    override fun getPaymentAccounts(token: String?): l_2<TutorBankDetailsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getPaymentAccounts(token)
    }

    /**
     * isAllowCourseFee, page and limit are all Int? and forwarded unchanged; the same
     * isAllowCourseFee flag appears on several other fee methods here.
     */
    override fun getFeeStructures(token: String?, isAllowCourseFee: Int?, page: Int?, limit: Int?): l_2<FeeStructureModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeStructures(token, isAllowCourseFee, page, limit)
    }

    /**
     * Returns a Call from callRetrofit holding UploadResponseModel; getS3SignedProfileUrl is the
     * token-less variant that returns UploadResponseModelProfile.
     */
    override fun getS3SignedUrl(token: String?, fileData: n_2?): Call<UploadResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).getS3SignedUrl(token, fileData)
    }

    /**
     * id is required and isAllowCourseFee optional, the same shape deleteFeeRecord uses.
     */
    override fun deleteFeeStructure(token: String?, id: Int, isAllowCourseFee: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteFeeStructure(token, id, isAllowCourseFee)
    }

    /**
     * Same arguments as updateNotification, but returned as a Call from callRetrofit instead of an
     * Observable from mainRetrofit.
     */
    override fun updateNotificationCall(token: String?, id: Int, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).updateNotificationCall(token, id, jsonObject)
    }

    /**
     * The Int parameter named attachmentId is forwarded between the token and body; addAttachment
     * is the form with no id.
     */
    override fun addHomeworkAttachment(token: String?, attachmentId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addHomeworkAttachment(token, attachmentId, jsonObject)
    }

    /**
     * graphCouponBase and graphCouponStatus both return CouponBaseModel from cardsRetrofit with
     * only a payload argument.
     */
    override fun graphCouponBase(data: n_2?): l_2<CouponBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponBase(data)
    }

    /**
     * Search criteria travel inside the body; listTutorStudents returns the same
     * SearchStudentModel but takes its criteria as separate arguments.
     */
    override fun searchParentStudents(token: String?, jsonObject: n_2?): l_2<SearchStudentModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).searchParentStudents(token, jsonObject)
    }

    /**
     * Creates through chatRetrofit; checkConversation returns the same CreateConversationResponse
     * from a batchId alone.
     */
    override fun createConversation(token: String?, jsonObject: n_2?): l_2<CreateConversationResponse> {
        return network.chatRetrofit().create(RemoteApi::class.java).createConversation(token, jsonObject)
    }

    /**
     * The body comes before id here; patchFeeSettings takes a body plus fromAllowFeeCourse, and
     * getFeeSettings reads settings back with isAllowCourseFee.
     */
    override fun updateFeeSettings(token: String?, body: n_2?, id: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateFeeSettings(token, body, id)
    }

    override fun addFeeCaretaker(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addFeeCaretaker(token, jsonObject)
    }

    override fun updateNotification(token: String?, id: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateNotification(token, id, jsonObject)
    }

    /**
     * offset and limit are required; type and category are optional filters forwarded as given.
     */
    override fun listNotifications(token: String?, offset: Int, limit: Int, type: String?, category: Int?): l_2<NotificationResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listNotifications(token, offset, limit, type, category)
    }

    /**
     * courseId is a String? here, while most course methods in this class take courseId as an Int.
     */
    override fun getRecommendedCourses(token: String?, courseId: String?): l_2<BaseBundleModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getRecommendedCourses(token, courseId)
    }

    /**
     * getCourseCategoriesLevel1 has the same signature and return type; only the RemoteApi method
     * differs.
     */
    override fun getCourseCategories(token: String?, level: String?): l_2<GetCategoriesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseCategories(token, level)
    }

    override fun updateTimeTable(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateTimeTable(token, jsonObject)
    }

    /**
     * Takes a required courseId; acceptCourseContentUpdates takes the same courseId and returns
     * only BaseResponseModel.
     */
    override fun getCourseContentUpdates(token: String?, courseId: Int): l_2<GetCourseUpdatesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseContentUpdates(token, courseId)
    }

    /**
     * Returns an untyped JsonObject, so the caller reads the result fields by name.
     */
    override fun checkBatchCode(token: String?, query: String?): l_2<n_2> {
        return network.mainRetrofit().create(RemoteApi::class.java).checkBatchCode(token, query)
    }

    override fun getOrgCategories(token: String?, type: String?): l_2<CategoryResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getOrgCategories(token, type)
    }

    /**
     * Returns AddFacultyContactsModel, as do addBatchFaculty and createEnquiryCaretaker, rather
     * than BaseResponseModel.
     */
    override fun addCaretakers(token: String?, jsonObject: n_2?): l_2<AddFacultyContactsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addCaretakers(token, jsonObject)
    }

    /**
     * batchId is a String? here, while updateBatchResource takes batchId as a non-null Int.
     */
    override fun deleteResources(token: String?, batchId: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteResources(token, batchId, jsonObject)
    }

    /**
     * Six arguments, four of them String?; isDateAsc is a String rather than a Boolean and is
     * forwarded in whatever form the caller wrote it.
     */
    override fun getUpcomingFeeSummary(token: String?, startDate: String?, endDate: String?, tabSearch: String?, page: Int?, isDateAsc: String?): l_2<UpcomingSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUpcomingFeeSummary(token, startDate, endDate, tabSearch, page, isDateAsc)
    }

    override fun graphStatsTiles(data: n_2?, token: String?): l_2<StatsTilesResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphStatsTiles(data, token)
    }

    /**
     * studentId comes before homeworkId and homeworkId is nullable; getHomeworkStudentDetail takes
     * homeworkId then studentId, both required. All are Ints, so a swapped pair compiles and sends
     * the ids reversed.
     */
    override fun getStudentHomeworkDetail(token: String?, studentId: Int, homeworkId: Int?): l_2<AssignmentStudentDetailModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentHomeworkDetail(token, studentId, homeworkId)
    }

    override fun patchFeeSettings(token: String?, patchbody: n_2?, fromAllowFeeCourse: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).patchFeeSettings(token, patchbody, fromAllowFeeCourse)
    }

    override fun updateLiveSession(token: String?, jsonObject: n_2?): l_2<CreateLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateLiveSession(token, jsonObject)
    }

    /**
     * Returns NameIdModel, as do createBatchSubject, getTestChapters, getBatchSubjects,
     * getBatchCourses and getBatchCoowner.
     */
    override fun createCourseSubcategory(token: String?, jsonObject: n_2?): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createCourseSubcategory(token, jsonObject)
    }

    /**
     * parentId then studentId, both non-null Ints; because the types match, swapping them
     * compiles.
     */
    override fun removeParentLink(token: String?, parentId: Int, studentId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).removeParentLink(token, parentId, studentId)
    }

    override fun postStoreDeeplink(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postStoreDeeplink(token, jsonObject)
    }

    /**
     * A Call from callRetrofit returning NoticeHistoryEditModel; updateAnnouncementBody takes the
     * same ids as an Observable returning BaseResponseModel, and announcementId is nullable only
     * in this method.
     */
    override fun updateAnnouncement(token: String?, batchId: String?, announcementId: Int?, jsonObject: n_2?): Call<NoticeHistoryEditModel> {
        return network.callRetrofit().create(RemoteApi::class.java).updateAnnouncement(token, batchId, announcementId, jsonObject)
    }

    /**
     * Token-only read of MyVideosTemplatesModel; deleteMarketingVideo removes an entry by a
     * non-null String id.
     */
    override fun getMarketingVideos(token: String?): l_2<MyVideosTemplatesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getMarketingVideos(token)
    }

    /**
     * type and courseId are optional Int filters next to the nullable page, limit and search.
     */
    override fun listSignUps(token: String?, page: Int?, limit: Int?, type: Int?, search: String?, courseId: Int?): l_2<SignUpsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listSignUps(token, page, limit, type, search, courseId)
    }

    /**
     * onlineClassId is required and mobileSource optional.
     */
    override fun endLiveClass(token: String?, onlineClassId: Int, mobileSource: Int?): l_2<EndLiveClassResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).endLiveClass(token, onlineClassId, mobileSource)
    }

    override fun changeBatchStudentStatus(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).changeBatchStudentStatus(token, jsonObject)
    }

    /**
     * Returns DeleteUserApiModel and forwards userId, studentId, reason, feedback and isPermanent,
     * all nullable, to the RemoteApi method of the same name.
     */
    override fun listUsers(token: String?, userId: Int?, studentId: Int?, reason: String?, feedback: String?, isPermanent: Int?): l_2<DeleteUserApiModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listUsers(token, userId, studentId, reason, feedback, isPermanent)
    }

    /**
     * graphStoreTabs and graphStoreDeeplink both return FetchStoreTabsResponseModel from a
     * payload-only call to cardsRetrofit.
     */
    override fun graphStoreTabs(data: n_2?): l_2<FetchStoreTabsResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphStoreTabs(data)
    }

    /**
     * getStudentAttendanceAlt has the identical seven-argument signature and return type; only the
     * RemoteApi method differs. page and limit are required, the other filters may be null.
     */
    override fun getStudentAttendance(token: String?, studentId: Int?, batchId: Int?, fetchGraphData: Int?, subjectId: Int?, page: Int, limit: Int): l_2<StudentAttendanceModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentAttendance(token, studentId, batchId, fetchGraphData, subjectId, page, limit)
    }

    /**
     * Yields the user record as a plain Gson JsonObject with no typed model in between.
     */
    override fun getUserDetails(token: String?): l_2<n_2> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserDetails(token)
    }

    override fun graphCarouselFeatured(data: n_2?, token: String?): l_2<CarouselFeaturedCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCarouselFeatured(data, token)
    }

    override fun getMarketingPosters(token: String?): l_2<PostersModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getMarketingPosters(token)
    }

    /**
     * Reads TabsResponseModel for a student; getUserPayments, getUserBatchProgress,
     * getUserAssignments and getUserCourses each take the same studentId plus a required page.
     */
    override fun getProfileTabs(token: String?, studentId: Int): l_2<TabsResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getProfileTabs(token, studentId)
    }

    override fun graphPaymentCarousel(data: n_2?, token: String?): l_2<PaymentCarouselBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphPaymentCarousel(data, token)
    }

    override fun getCourseDetail(token: String?, courseId: Int): l_2<GetCourseDetailModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseDetail(token, courseId)
    }

    override fun updateSharedPermissions(token: String?, permissionId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateSharedPermissions(token, permissionId, jsonObject)
    }

    /**
     * Reads BatchTabsOrderSettings by a String? batchId; getBatchCourseTabs returns the same type
     * from an Int? batchId, and updateBatchTabs writes with the body before batchId.
     */
    override fun getBatchTabsOrder(token: String?, batchId: String?): l_2<BatchTabsOrderSettings> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchTabsOrder(token, batchId)
    }

    override fun getUserPayments(token: String?, studentId: Int, page: Int): l_2<PaymentsResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserPayments(token, studentId, page)
    }

    /**
     * The result is the generic TabListResponseDataModel typed with BatchProgressModel;
     * getUserAssignments and getUserAssignmentsFiltered use the same wrapper typed with
     * AssignmentModel.
     */
    override fun getUserBatchProgress(token: String?, studentId: Int, page: Int): l_2<TabListResponseDataModel<BatchProgressModel>> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserBatchProgress(token, studentId, page)
    }

    /**
     * createdBy is an optional filter; getTemplateTypes, getVideoTemplateForm and
     * createVideoTemplate are the other template calls on the same instance.
     */
    override fun getVideoTemplates(token: String?, createdBy: Int?): l_2<VideoTemplates> {
        return network.mainRetrofit().create(RemoteApi::class.java).getVideoTemplates(token, createdBy)
    }

    /**
     * Same leading arguments as getUnpaidFeeSummary but ends at page; the fee variant has sortBy
     * in place of tabSearch and adds a String? courseId.
     */
    override fun getUnpaidStudentSummary(token: String?, startDate: String?, endDate: String?, tabSearch: String?, page: Int?): l_2<UnpaidSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUnpaidStudentSummary(token, startDate, endDate, tabSearch, page)
    }

    override fun listConversationsFiltered(token: String?, offset: Int, limit: Int, isDefault: Int?): l_2<ConversationModelV2> {
        return network.chatRetrofit().create(RemoteApi::class.java).listConversationsFiltered(token, offset, limit, isDefault)
    }

    /**
     * Paged by required offset and limit and returns CounsellingModel.
     */
    override fun getChangemakers(token: String?, offset: Int, limit: Int): l_2<CounsellingModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getChangemakers(token, offset, limit)
    }

    override fun graphEzCredCard(data: n_2?, token: String?): l_2<EzCredCardResposeModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphEzCredCard(data, token)
    }

    override fun updateVirtualClassStatus(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateVirtualClassStatus(token, jsonObject)
    }

    /**
     * batchId is a String? and announcementId a required Int.
     */
    override fun deleteNoticeHistory(token: String?, batchId: String?, announcementId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteNoticeHistory(token, batchId, announcementId)
    }

    /**
     * videoId is a non-null Kotlin String, so a Java caller passing null gets a
     * NullPointerException on entry before any request is built.
     */
    override fun deleteMarketingVideo(token: String?, videoId: String): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteMarketingVideo(token, videoId)
    }

    override fun getUnpaidFeeSummary(token: String?, startDate: String?, endDate: String?, sortBy: String?, page: Int?, courseId: String?): l_2<UnpaidSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUnpaidFeeSummary(token, startDate, endDate, sortBy, page, courseId)
    }

    /**
     * courseId is required; addCoowner and listCourseCoowners take courseId in the same required
     * form.
     */
    override fun updateCourseCoowner(token: String?, courseId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateCourseCoowner(token, courseId, jsonObject)
    }

    override fun evaluateTest(token: String?, body: n_2?): l_2<SubmitTestResponse> {
        return network.testRetrofit().create(RemoteApi::class.java).evaluateTest(token, body)
    }

    override fun graphFeedbackCard(data: n_2?, token: String?): l_2<FeedbackBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphFeedbackCard(data, token)
    }

    /**
     * timestamp is an Int?, so it holds at most 2147483647; a Long value has to be narrowed by the
     * caller before it can be passed.
     */
    override fun getAttendanceHistory(token: String?, batchId: Int, date: String?, timestamp: Int?): l_2<GetAttendanceModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getAttendanceHistory(token, batchId, date, timestamp)
    }

    /**
     * All seven arguments are nullable; taggedContent and courseId are Int filters and sortBy a
     * String.
     */
    override fun listTutorStudents(token: String?, page: Int?, limit: Int?, search: String?, taggedContent: Int?, courseId: Int?, sortBy: String?): l_2<SearchStudentModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listTutorStudents(token, page, limit, search, taggedContent, courseId, sortBy)
    }

    override fun graphFetchCards(data: n_2?): l_2<FetchCardsResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphFetchCards(data)
    }

    /**
     * Payload-only query to cardsRetrofit returning CardTemplateResponse.
     */
    override fun postGraphQuery(data: n_2?): l_2<CardTemplateResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).postGraphQuery(data)
    }

    /**
     * Returns NameIdModelV1 rather than the NameIdModel used by createCourseSubcategory and
     * createBatchSubject.
     */
    override fun createTutorCourses(token: String?, jsonObject: n_2?): l_2<NameIdModelV1> {
        return network.mainRetrofit().create(RemoteApi::class.java).createTutorCourses(token, jsonObject)
    }

    /**
     * createStudentResources has the same four-argument signature and FreeResourceV2ApiModel
     * result; only the RemoteApi method differs.
     */
    override fun createResourceV2(token: String?, type: String?, courseId: Int?, body: n_2?): l_2<FreeResourceV2ApiModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createResourceV2(token, type, courseId, body)
    }

    /**
     * Observable counterpart of refreshAccessToken, routed to mainRetrofit instead of
     * callRetrofit, so it goes through whatever configuration mainRetrofit carries.
     */
    override fun refreshAccessTokenAsync(refreshAccessTokenBody: n_2?): l_2<AuthTokenModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).refreshAccessTokenAsync(refreshAccessTokenBody)
    }

    override fun updateUserSettings(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateUserSettings(token, jsonObject)
    }

    /**
     * getEnquirySources, getEnquirySubjects and getTutorsInfo all return GetTutorResponse from the
     * token alone.
     */
    override fun getEnquirySources(token: String?): l_2<GetTutorResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getEnquirySources(token)
    }

    override fun graphCouponListing(data: n_2?): l_2<CouponListingBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponListing(data)
    }

    override fun deleteLiveClass(token: String?, onlineClassId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteLiveClass(token, onlineClassId)
    }

    /**
     * Returns CreateTestOkModel; updateBatchTest and deleteBatchTest then address a test by its
     * Int id.
     */
    override fun createBatchTest(token: String?, jsonObject: n_2?): l_2<CreateTestOkModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createBatchTest(token, jsonObject)
    }

    /**
     * Sends a body and returns SmsCountModel; getSmsDetails reads SmsDetailsModel from the token
     * alone.
     */
    override fun getSmsLengthAsync(token: String?, jsonObject: n_2?): l_2<SmsCountModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getSmsLengthAsync(token, jsonObject)
    }

    override fun updateFolder(token: String?, folderId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateFolder(token, folderId, jsonObject)
    }

    override fun editBatch(token: String?, batchId: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).editBatch(token, batchId, jsonObject)
    }

    override fun postTestStats(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postTestStats(token, jsonObject)
    }

    /**
     * Same four non-null arguments as getOrgSettings but returns
     * LiveData<Resource<OrgSettingsResponse>>, which Retrofit can only build if mainRetrofit has a
     * call adapter producing LiveData; no token is taken.
     */
    override fun getOrgSettingsLogin(appCountryCode: String, appTimeZone: String, appVersion: Int, orgCode: String): LiveData<Resource<OrgSettingsResponse>> {
        return network.mainRetrofit().create(RemoteApi::class.java).getOrgSettingsLogin(appCountryCode, appTimeZone, appVersion, orgCode)
    }

    override fun graphCouponHistory(data: n_2?): l_2<CouponHistoryBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponHistory(data)
    }

    override fun getBlockedPackages(token: String?): l_2<BlockedPackagesResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBlockedPackages(token)
    }

    /**
     * Mirrors getUnpaidFeeSummary's arguments but keeps tabSearch where that method has sortBy,
     * and returns PaidSummaryModel.
     */
    override fun getPaidFeeSummary(token: String?, startDate: String?, endDate: String?, tabSearch: String?, page: Int?, courseId: String?): l_2<PaidSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getPaidFeeSummary(token, startDate, endDate, tabSearch, page, courseId)
    }

    override fun postBatchTestStats(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postBatchTestStats(token, jsonObject)
    }

    /**
     * A lead takes no token. Everything needed is carried in jsonObject.
     */
    override fun createLead(jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createLead(jsonObject)
    }

    /**
     * Five-argument form ending at page, returning the same PaidSummaryModel as getPaidFeeSummary.
     */
    override fun getPaidStudentSummary(token: String?, startDate: String?, endDate: String?, tabSearch: String?, page: Int?): l_2<PaidSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getPaidStudentSummary(token, startDate, endDate, tabSearch, page)
    }

    /**
     * Call form on callRetrofit with no homework id argument; editHomework takes the id separately
     * and returns an Observable from mainRetrofit.
     */
    override fun updateHomework(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).updateHomework(token, jsonObject)
    }

    override fun addAttachment(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addAttachment(token, jsonObject)
    }

    override fun editHomework(token: String?, homeworkId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).editHomework(token, homeworkId, jsonObject)
    }

    /**
     * The subscriber activity update has two forms. This Call on callRetrofit is the blocking one,
     * and updateSubscriberActivity uses mainRetrofit and returns the async type.
     */
    override fun updateSubscriberActivityCall(token: String?, jsonObject: n_2?): Call<SubscriberUpdateResponse> {
        return network.callRetrofit().create(RemoteApi::class.java).updateSubscriberActivityCall(token, jsonObject)
    }

    override fun getGradesStats(token: String?): l_2<GradeResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getGradesStats(token)
    }

    /**
     * type is a String? and id a required Int; updateBatchResource instead takes folderType, a
     * batchId Int and a body.
     */
    override fun deleteBatchResource(token: String?, type: String?, id: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteBatchResource(token, type, id)
    }

    /**
     * Returns AddCoownerResponseV2 and takes a String? batchId, while deleteBatchCoowner takes
     * batchId as a non-null Int.
     */
    override fun addBatchCoowners(token: String?, batchId: String?, jsonObject: n_2?): l_2<AddCoownerResponseV2> {
        return network.mainRetrofit().create(RemoteApi::class.java).addBatchCoowners(token, batchId, jsonObject)
    }

    override fun getTotalBatchesByTutor(token: String?, tutorId: String?, userType: Int?): l_2<TotalBatchesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTotalBatchesByTutor(token, tutorId, userType)
    }

    /**
     * addEnquiryCaretakers and addEnquiryCaretaker share the token-plus-body signature and
     * BaseResponseModel result; only the RemoteApi method differs.
     */
    override fun addEnquiryCaretakers(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addEnquiryCaretakers(token, jsonObject)
    }

    override fun getBatchSettings(token: String?, batchId: String?): l_2<BatchSettingsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchSettings(token, batchId)
    }

    override fun graphCarouselCardsWithText(data: n_2?, token: String?): l_2<CarouselCardsWithTextBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCarouselCardsWithText(data, token)
    }

    /**
     * getLiveVideoList has the identical signature and return type. pageNo and limitPerPage may be
     * null but source and status are required Ints.
     */
    override fun getLiveListVideos(token: String?, pageNo: Int?, limitPerPage: Int?, search: String?, source: Int, status: Int): l_2<LiveClassListingResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLiveListVideos(token, pageNo, limitPerPage, search, source, status)
    }

    /**
     * Uses chatRetrofit; conversationId is a String?, unlike the Int ids used for mainRetrofit
     * resources.
     */
    override fun listParticipants(token: String?, conversationId: String?, search: String?, offset: Int, limit: Int): l_2<ParticipantsResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).listParticipants(token, conversationId, search, offset, limit)
    }

    /**
     * status comes after the body; patchEnquiryTutor has the same signature and return type and
     * differs only in the RemoteApi method.
     */
    override fun updateEnquiry(token: String?, enquiryId: Int, jsonObject: n_2?, status: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateEnquiry(token, enquiryId, jsonObject, status)
    }

    /**
     * batchId is required and timingId optional; postEnquiryMessage sends only a token and body.
     */
    override fun addEnquiryMessage(token: String?, batchId: Int, timingId: Int?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addEnquiryMessage(token, batchId, timingId, jsonObject)
    }

    /**
     * batchId may be null while offset and limit are required; folderType and folderId are
     * optional.
     */
    override fun getBatchContent(token: String?, batchId: Int?, offset: Int, limit: Int, search: String?, folderType: Int?, folderId: Int?): l_2<GetBatchContentModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchContent(token, batchId, offset, limit, search, folderType, folderId)
    }

    /**
     * Call form on callRetrofit; updateCourseAnnouncement and deleteCourseAnnouncement are
     * Observables on mainRetrofit.
     */
    override fun addCourseAnnouncement(token: String?, courseId: Int, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).addCourseAnnouncement(token, courseId, jsonObject)
    }

    override fun getTutorDashboard(token: String?): l_2<TutorDashboardModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTutorDashboard(token)
    }

    /**
     * Returns GetExistingSessionResponseModel, the same type createLiveStudent returns.
     */
    override fun getExistingSession(token: String?, batchId: Int?): l_2<GetExistingSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getExistingSession(token, batchId)
    }

    override fun postEnquiryMessage(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postEnquiryMessage(token, jsonObject)
    }

    /**
     * Call twin of createFolder, which also takes a path and returns an Observable from
     * mainRetrofit.
     */
    override fun createFolderCall(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).createFolderCall(token, jsonObject)
    }

    override fun getS3SignedProfileUrl(fileData: n_2?): Call<UploadResponseModelProfile> {
        return network.callRetrofit().create(RemoteApi::class.java).getS3SignedProfileUrl(fileData)
    }

    /**
     * batchId, offset and limit are required and status is an optional Int; getBatchHomeworks has
     * the same leading arguments without status.
     */
    override fun listStudentHomeworks(token: String?, batchId: Int, offset: Int, limit: Int, search: String?, status: Int?): l_2<HomeworkListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listStudentHomeworks(token, batchId, offset, limit, search, status)
    }

    override fun graphLiveClassesNew(data: n_2?, token: String?): l_2<LiveClassesNewResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphLiveClassesNew(data, token)
    }

    /**
     * graphCardDetails, graphCardL, graphCardK, graphCardM and graphCardAlt all return
     * CardListResponse from a payload-only call to cardsRetrofit; which query each sends is set in
     * RemoteApi.
     */
    override fun graphCardDetails(data: n_2?): l_2<CardListResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardDetails(data)
    }

    override fun getTestLink(token: String?, studentId: Int): l_2<TestLinkModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTestLink(token, studentId)
    }

    /**
     * Returns CardItemResponse; graphCardExtras returns CardDetailResponse, both from
     * cardsRetrofit without a token.
     */
    override fun graphCardI(data: n_2?): l_2<CardItemResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardI(data)
    }

    /**
     * Seven arguments: batchId, offset and limit are required, and date, day and createdAtDate are
     * nullable strings passed in the caller's format.
     */
    override fun getBatchTiming(token: String?, batchId: Int, date: String?, day: String?, offset: Int, limit: Int, createdAtDate: String?): l_2<BatchTimingModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchTiming(token, batchId, date, day, offset, limit, createdAtDate)
    }

    /**
     * Call form on callRetrofit; deleteDeviceLegacy sends the same token and body as an Observable
     * through mainRetrofit.
     */
    override fun deleteDevice(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).deleteDevice(token, jsonObject)
    }

    /**
     * recordId is a required Int forwarded with the body.
     */
    override fun bulkApproveHomework(token: String?, recordId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).bulkApproveHomework(token, recordId, jsonObject)
    }

    /**
     * Takes no token; retryOtp returns the same GenerateOtp type from the same instance.
     */
    override fun generateOtp(param: n_2?): l_2<GenerateOtp> {
        return network.mainRetrofit().create(RemoteApi::class.java).generateOtp(param)
    }

    override fun graphStaggeredText(data: n_2?, token: String?): l_2<StaggeredTextBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphStaggeredText(data, token)
    }

    /**
     * All four parameters are non-null Kotlin types, so every call must supply a country code,
     * time zone, version Int and org code; a Java caller passing null fails on entry.
     */
    override fun getOrgSettings(appCountryCode: String, appTimeZone: String, appVersion: Int, orgCode: String): l_2<OrgSettingsResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getOrgSettings(appCountryCode, appTimeZone, appVersion, orgCode)
    }

    override fun createStudentLiveClass(token: String?, jsonObject: n_2?): l_2<CreateLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createStudentLiveClass(token, jsonObject)
    }

    /**
     * Eight arguments with the required offset and limit last; tabSlug, categorySlug, level,
     * search and sortBy may be null.
     */
    override fun listStoreCourses(token: String?, tabSlug: String?, categorySlug: String?, level: Int?, search: String?, sortBy: String?, offset: Int, limit: Int): l_2<CourseListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listStoreCourses(token, tabSlug, categorySlug, level, search, sortBy, offset, limit)
    }

    override fun graphInfoCard(data: n_2?, token: String?): l_2<InfoBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphInfoCard(data, token)
    }

    /**
     * parentId is a required Int.
     */
    override fun getAttachmentFolder(token: String?, parentId: Int): l_2<FolderDetailModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getAttachmentFolder(token, parentId)
    }

    /**
     * courseId then subjectId, both required Ints; getTopics has the same shape and returns
     * TopicsModel instead.
     */
    override fun getTestChapters(token: String?, courseId: Int, subjectId: Int): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTestChapters(token, courseId, subjectId)
    }

    /**
     * The body is an org.json JSONObject rather than the Gson JsonObject used everywhere else
     * here, so how it is written out depends on what callRetrofit's converters accept.
     */
    override fun postYoutubeSubscriberActivity(token: String?, jsonObject: JSONObject?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).postYoutubeSubscriberActivity(token, jsonObject)
    }

    override fun patchEnquiryTutor(token: String?, enquiryId: Int, jsonObject: n_2?, status: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).patchEnquiryTutor(token, enquiryId, jsonObject, status)
    }

    /**
     * batchIds is a single String? forwarded as is, so any list of ids has to be put into one
     * string by the caller.
     */
    override fun listAllStudents(token: String?, page: Int?, taggedContent: Int?, search: String?, batchIds: String?): l_2<AllStudentsResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).listAllStudents(token, page, taggedContent, search, batchIds)
    }

    /**
     * status is a String? here, unlike the Int? status of listStudentHomeworks.
     */
    override fun listHomeworkStudents(token: String?, homeworkId: Int, offset: Int, limit: Int, search: String?, status: String?): l_2<AssignmentStudentModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listHomeworkStudents(token, homeworkId, offset, limit, search, status)
    }

    /**
     * Returns LikeResponseModel rather than BaseResponseModel.
     */
    override fun updateCourseLike(token: String?, jsonObject: n_2?): l_2<LikeResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateCourseLike(token, jsonObject)
    }

    override fun graphSafetyNet(data: n_2?, token: String?): l_2<SafetyNetBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphSafetyNet(data, token)
    }

    override fun graphCourseFeedback(data: n_2?, token: String?): l_2<CourseFeedbackBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCourseFeedback(data, token)
    }

    /**
     * eventId is required; markAttendance takes an optional batchId instead.
     */
    override fun markAttendanceBatch(token: String?, eventId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).markAttendanceBatch(token, eventId, jsonObject)
    }

    override fun getTopics(token: String?, courseId: Int, subjectId: Int): l_2<TopicsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTopics(token, courseId, subjectId)
    }

    /**
     * Unlike the graph* calls this takes the token first, yet it still goes to cardsRetrofit
     * rather than mainRetrofit.
     */
    override fun getJwSignedUrl(token: String?, videoId: String?): l_2<JWSignatureData> {
        return network.cardsRetrofit().create(RemoteApi::class.java).getJwSignedUrl(token, videoId)
    }

    /**
     * Same AddBatchVideoResponseModel result as addBatchVideo, which also takes a String? batchId.
     */
    override fun addBatchVideos(token: String?, jsonObject: n_2?): l_2<AddBatchVideoResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addBatchVideos(token, jsonObject)
    }

    /**
     * isMini is a Boolean? here, while getBatchOverview takes isMini as an Int?.
     */
    override fun getOverview(token: String?, courseId: Int?, isMini: Boolean?, batchId: Int?): l_2<GetOverviewModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getOverview(token, courseId, isMini, batchId)
    }

    /**
     * tutorId then batchId, both required Ints, so a swapped pair compiles.
     */
    override fun getBatchSubjects(token: String?, tutorId: Int, batchId: Int): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchSubjects(token, tutorId, batchId)
    }

    /**
     * getCourseFilters, getCourseFilterValues and getCourseFiltersByScreen all return
     * CourseFiltersResponse but take different arguments.
     */
    override fun getCourseFilters(token: String?, type: String?, folderId: Int?): l_2<CourseFiltersResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseFilters(token, type, folderId)
    }

    /**
     * The body is a Gson JsonElement rather than a JsonObject, so a JSON array or primitive can be
     * sent too; updateFeeStructure takes the same type.
     */
    override fun createFeeStructure(token: String?, body: com.google.gson.JsonElement?, courseId: Int?): l_2<FeeStructurePostModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createFeeStructure(token, body, courseId)
    }

    /**
     * Sends no body; isEdit is a required Int, and as a Call from callRetrofit the request only
     * goes out on execute() or enqueue().
     */
    override fun updateCourseAnnouncementReseller(token: String?, courseId: Int, announcementId: Int, isEdit: Int): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).updateCourseAnnouncementReseller(token, courseId, announcementId, isEdit)
    }

    /**
     * path is a String? forwarded unchanged; addResources and createFolder share this token, path,
     * body shape.
     */
    override fun addStudyMaterial(token: String?, path: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addStudyMaterial(token, path, jsonObject)
    }

    override fun updateBatchResource(token: String?, folderType: String?, batchId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchResource(token, folderType, batchId, jsonObject)
    }

    /**
     * A suspend function returning Response, so it must be called from a coroutine; Retrofit does
     * not throw on an HTTP error status for this return type, leaving the caller to check
     * isSuccessful and body(), while network failures still surface as exceptions.
     */
    override suspend fun verifyDeviceToken(token: String?, safetynetData: SafetynetData?): Response<DeviceAttestationResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).verifyDeviceToken(token, safetynetData)
    }

    /**
     * Returns AddStudentErrorModel instead of BaseResponseModel.
     */
    override fun addBatchStudents(token: String?, batchId: String?, jsonObject: n_2?): l_2<AddStudentErrorModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addBatchStudents(token, batchId, jsonObject)
    }

    /**
     * Seven arguments; folderId comes before type here, the reverse of getCourseFilters.
     */
    override fun getCourseFilterValues(token: String?, folderId: Int?, type: String?, page: Int?, limit: Int?, search: String?, level: Int?): l_2<CourseFiltersResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseFilterValues(token, folderId, type, page, limit, search, level)
    }

    override fun markAttendance(token: String?, batchId: Int?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).markAttendance(token, batchId, jsonObject)
    }

    override fun getUrl(token: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUrl(token)
    }

    /**
     * Overload with an isMini Int?; the two-argument getBatchOverview returns the same
     * BatchDetailResponseModel, and Kotlin picks between them by argument count.
     */
    override fun getBatchOverview(token: String?, batchId: String?, isMini: Int?): l_2<BatchDetailResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchOverview(token, batchId, isMini)
    }

    /**
     * Routed to chatRetrofit like the other conversation writes.
     */
    override fun leaveConversation(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).leaveConversation(token, jsonObject)
    }

    /**
     * clientFilterTags is a single String? passed unchanged.
     */
    override fun getNotificationRecipients(token: String?, clientFilterTags: String?): l_2<NotificationRecipientsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getNotificationRecipients(token, clientFilterTags)
    }

    override fun graphOnboarding(data: n_2?, token: String?): l_2<OnboardingProcessModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphOnboarding(data, token)
    }

    override fun getLandingPages(token: String?): l_2<LandingScreenBaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLandingPages(token)
    }

    override fun updateFeeStructure(token: String?, body: com.google.gson.JsonElement?, id: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateFeeStructure(token, body, id)
    }

    /**
     * courseId, offset and limit are required and status is an optional String filter.
     */
    override fun listCourseCoowners(token: String?, courseId: Int, offset: Int, limit: Int, status: String?): l_2<AllFacultiesResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listCourseCoowners(token, courseId, offset, limit, status)
    }

    override fun graphCourseCouponApply(data: n_2?): l_2<CourseCouponApplyModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCourseCouponApply(data)
    }

    /**
     * The body parameter is named json but is the same Gson JsonObject type as elsewhere.
     */
    override fun registerTutor(token: String?, json: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).registerTutor(token, json)
    }

    override fun updateUserDetails(token: String?, studentId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateUserDetails(token, studentId, jsonObject)
    }

    /**
     * Uses chatRetrofit and returns GetBatchesModel, the same type getTutorBatches reads from
     * mainRetrofit.
     */
    override fun getBatchesChatList(token: String?, offset: Int): l_2<GetBatchesModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).getBatchesChatList(token, offset)
    }

    /**
     * Takes no token; the raw JsonObject result is returned untouched, as with guestLogin.
     */
    override fun registerUser(jsonObject: n_2?): l_2<n_2> {
        return network.mainRetrofit().create(RemoteApi::class.java).registerUser(jsonObject)
    }

    override fun submitAttendanceFeedback(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).submitAttendanceFeedback(token, jsonObject)
    }

    /**
     * graphCouponStudent and graphCouponStudentList share the payload-only signature and
     * CouponStudentBaseModel result.
     */
    override fun graphCouponStudent(data: n_2?): l_2<CouponStudentBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponStudent(data)
    }

    /**
     * courseId then studentId, both required Ints.
     */
    override fun getProfileInfo(token: String?, courseId: Int, studentId: Int): l_2<InfoResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getProfileInfo(token, courseId, studentId)
    }

    /**
     * The first Int is named homeworkId and the second studentId, both required; status is
     * optional after the body.
     */
    override fun updateEnquiryActivity(token: String?, homeworkId: Int, studentId: Int, jsonObject: n_2?, status: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateEnquiryActivity(token, homeworkId, studentId, jsonObject, status)
    }

    override fun graphTextList(data: n_2?, token: String?): l_2<TextListBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphTextList(data, token)
    }

    /**
     * batchId is required; returns CreateHomeworkResponseModel.
     */
    override fun createHomework(token: String?, batchId: Int, jsonObject: n_2?): l_2<CreateHomeworkResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createHomework(token, batchId, jsonObject)
    }

    override fun putUrl(token: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).putUrl(token)
    }

    override fun getEnquirySubjects(token: String?): l_2<GetTutorResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getEnquirySubjects(token)
    }

    /**
     * Seven arguments; batchId is a String? and search comes before limit, whereas
     * listTutorStudents puts limit before search.
     */
    override fun listBatchStudents(token: String?, batchId: String?, page: Int?, search: String?, limit: Int?, taggedContent: Int?, sortBy: String?): l_2<StudentListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listBatchStudents(token, batchId, page, search, limit, taggedContent, sortBy)
    }

    /**
     * Reads EzCreditSchemesResponse from mainRetrofit; createEzCredLead posts and returns
     * CreateLeadResponse, while graphEzCredCard is a card query on cardsRetrofit.
     */
    override fun getEzCreditSchemes(token: String?): l_2<EzCreditSchemesResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getEzCreditSchemes(token)
    }

    override fun getCourseTabs(token: String?): l_2<TabsListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseTabs(token)
    }

    override fun deleteBatch(token: String?, batchId: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteBatch(token, batchId)
    }

    override fun getCourseCategoriesLevel1(token: String?, level: String?): l_2<GetCategoriesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseCategoriesLevel1(token, level)
    }

    override fun updateBatchTabs(token: String?, jsonObject: n_2?, batchId: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchTabs(token, jsonObject, batchId)
    }

    override fun updateChatParticipants(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).updateChatParticipants(token, jsonObject)
    }

    override fun addResources(token: String?, path: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addResources(token, path, jsonObject)
    }

    override fun addStudentsMultiple(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addStudentsMultiple(token, jsonObject)
    }

    override fun checkConversation(token: String?, batchId: Int): l_2<CreateConversationResponse> {
        return network.chatRetrofit().create(RemoteApi::class.java).checkConversation(token, batchId)
    }

    /**
     * studentId is required; pageNo, limitPerPage and userId are optional.
     */
    override fun getEnquiryHistory(token: String?, studentId: Int, pageNo: Int?, limitPerPage: Int?, userId: Int?): l_2<EnquiryHistoryList> {
        return network.mainRetrofit().create(RemoteApi::class.java).getEnquiryHistory(token, studentId, pageNo, limitPerPage, userId)
    }

    override fun graphCouponStatus(data: n_2?): l_2<CouponBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponStatus(data)
    }

    override fun getCaretakers(token: String?): l_2<GetCaretakersModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCaretakers(token)
    }

    override fun getSmsDetails(token: String?): l_2<SmsDetailsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getSmsDetails(token)
    }

    /**
     * pageNo and limitPerPage are required; getBatchAnnouncements takes the same paging with a
     * String? batchId.
     */
    override fun getCourseAnnouncements(token: String?, courseId: Int, pageNo: Int, limitPerPage: Int, type: String?): l_2<GetAnnouncementResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseAnnouncements(token, courseId, pageNo, limitPerPage, type)
    }

    override fun updateCourseAnnouncement(token: String?, courseId: Int, announcementId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateCourseAnnouncement(token, courseId, announcementId, jsonObject)
    }

    /**
     * recordId then studentId, both required; returns SendReminderModel.
     */
    override fun getFeeReminder(token: String?, recordId: Int, studentId: Int, isAllowCourseFee: Int?): l_2<SendReminderModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeReminder(token, recordId, studentId, isAllowCourseFee)
    }

    /**
     * The second suspend method; like verifyDeviceToken it yields
     * Response<DeviceAttestationResponse>, so the same status check applies.
     */
    override suspend fun getDeviceStatus(token: String?, id: String?): Response<DeviceAttestationResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getDeviceStatus(token, id)
    }

    /**
     * type and count are required Ints.
     */
    override fun getCredits(token: String?, type: Int, count: Int): l_2<CreditsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCredits(token, type, count)
    }

    override fun graphCardExtras(data: n_2?): l_2<CardDetailResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardExtras(data)
    }

    override fun updateBatchesAppDownloads(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchesAppDownloads(token, jsonObject)
    }

    /**
     * Returns CartResponseModel; subscribeCart sends a body and returns only BaseResponseModel.
     */
    override fun addCourseCart(token: String?, jsonObject: n_2?): l_2<CartResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addCourseCart(token, jsonObject)
    }

    /**
     * Token-only read returning BatchListModel.
     */
    override fun getBatchDetailsTutors(@Header("x-access-token") token: String?): l_2<BatchListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchDetailsTutors(token)
    }

    override fun postUrl(token: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postUrl(token)
    }

    override fun createOvLiveSession(token: String?, jsonObject: n_2?): l_2<CreateOVLiveSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createOvLiveSession(token, jsonObject)
    }

    /**
     * batchId and courseId are both optional.
     */
    override fun getLiveVideos(token: String?, batchId: Int?, courseId: Int?): l_2<LiveClassInfoResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLiveVideos(token, batchId, courseId)
    }

    override fun createBatchSubject(token: String?, jsonObject: n_2?): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createBatchSubject(token, jsonObject)
    }

    override fun createVideoFolders(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createVideoFolders(token, jsonObject)
    }

    /**
     * page is optional; getStudentDashboard takes a userId instead of a batch.
     */
    override fun getStudentBatchDashboard(token: String?, batchId: String?, page: Int?): l_2<StudentBatchTestModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentBatchDashboard(token, batchId, page)
    }

    override fun getUpcomingLive(token: String?, batchId: Int, courseId: Int?, offset: Int, limit: Int): l_2<UpcomingListResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUpcomingLive(token, batchId, courseId, offset, limit)
    }

    /**
     * getCaretakerTutorsList has the same signature and GetTutorsModel result; only the RemoteApi
     * method differs.
     */
    override fun getCaretakerTutors(token: String?): l_2<GetTutorsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCaretakerTutors(token)
    }

    /**
     * Returns FacultyAddedResponseModel.
     */
    override fun addCoowner(token: String?, courseId: Int, jsonObject: n_2?): l_2<FacultyAddedResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addCoowner(token, courseId, jsonObject)
    }

    /**
     * Eight arguments; withSlot, offset and limit are required Ints while expand, batchId and both
     * dates may be null.
     */
    override fun listEvents(token: String?, expand: String?, batchId: Int?, offset: Int, limit: Int, startDate: String?, endDate: String?, withSlot: Int): l_2<TimetableEventModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listEvents(token, expand, batchId, offset, limit, startDate, endDate, withSlot)
    }

    override fun updateChatConversation(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).updateChatConversation(token, jsonObject)
    }

    /**
     * homeworkId then studentId, both required.
     */
    override fun updateHomeworkStatus(token: String?, homeworkId: Int, studentId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateHomeworkStatus(token, homeworkId, studentId, jsonObject)
    }

    /**
     * Observable form; createNotification takes the same token and body but returns a Call from
     * callRetrofit.
     */
    override fun postNotification(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postNotification(token, jsonObject)
    }

    /**
     * Goes to chatRetrofit with a token and body.
     */
    override fun sendTutorBroadcast(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).sendTutorBroadcast(token, jsonObject)
    }

    override fun deleteFeeRecord(token: String?, id: Int, isAllowCourseFee: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteFeeRecord(token, id, isAllowCourseFee)
    }

    override fun getBatchAnnouncements(token: String?, batchId: String?, pageNo: Int, limitPerPage: Int, type: String?): l_2<NoticeHistoryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchAnnouncements(token, batchId, pageNo, limitPerPage, type)
    }

    override fun getFeeSettings(token: String?, isAllowCourseFee: Int?): l_2<FeeSettingsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeSettings(token, isAllowCourseFee)
    }

    override fun getBatchCourses(token: String?, batchId: Int): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchCourses(token, batchId)
    }

    override fun createStudentResources(token: String?, type: String?, courseId: Int?, body: n_2?): l_2<FreeResourceV2ApiModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createStudentResources(token, type, courseId, body)
    }

    /**
     * Call on callRetrofit, unlike trackEvent, which takes no token and goes through
     * eventsRetrofit.
     */
    override fun trackUserEvent(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).trackUserEvent(token, jsonObject)
    }

    override fun getCategoryDeeplink(token: String?, categoryId: Int?): l_2<GetCategoryResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCategoryDeeplink(token, categoryId)
    }

    override fun deleteLiveVideo(token: String?, batchId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteLiveVideo(token, batchId)
    }

    /**
     * getDate is a String? passed unchanged, and offset and limit are optional here, unlike the
     * required paging of the other chat lists.
     */
    override fun getChatFilters(token: String?, filterType: String?, getDate: String?, offset: Int?, limit: Int?): l_2<FiltersData> {
        return network.chatRetrofit().create(RemoteApi::class.java).getChatFilters(token, filterType, getDate, offset, limit)
    }

    /**
     * The body parameter is named map but is a Gson JsonObject.
     */
    override fun liveVideoRecharge(token: String?, map: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).liveVideoRecharge(token, map)
    }

    override fun updateTutorProfile(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateTutorProfile(token, jsonObject)
    }

    override fun createEzCredLead(token: String?, jsonObject: n_2?): l_2<CreateLeadResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).createEzCredLead(token, jsonObject)
    }

    override fun graphStoreDeeplink(data: n_2?): l_2<FetchStoreTabsResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphStoreDeeplink(data)
    }

    /**
     * enquiryId is required and page optional.
     */
    override fun getCreatedActivities(token: String?, enquiryId: Int, page: Int?): l_2<EnquiryListActivityModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCreatedActivities(token, enquiryId, page)
    }

    /**
     * batchId then studentId, both required; removeStudentFromBatch uses a userId and a String?
     * batchCode instead.
     */
    override fun makeStudentInactive(token: String?, batchId: Int, studentId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).makeStudentInactive(token, batchId, studentId)
    }

    override fun createPracticeTest(token: String?, jsonObject: n_2?): l_2<CreatedPracticeTestResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).createPracticeTest(token, jsonObject)
    }

    /**
     * folderType, then a required folderId, then the body.
     */
    override fun updateResourcesFolder(token: String?, folderType: String?, folderId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateResourcesFolder(token, folderType, folderId, jsonObject)
    }

    override fun getStudentAttendanceAlt(token: String?, studentId: Int?, batchId: Int?, fetchGraphData: Int?, subjectId: Int?, page: Int, limit: Int): l_2<StudentAttendanceModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentAttendanceAlt(token, studentId, batchId, fetchGraphData, subjectId, page, limit)
    }

    override fun deleteDeviceLegacy(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteDeviceLegacy(token, jsonObject)
    }

    /**
     * Sends a caller-built OkHttp RequestBody to the given url with a contentType string and
     * returns the raw ResponseBody in a Call; no converter parses it, and OkHttp requires the
     * caller to close the ResponseBody after reading it.
     */
    override fun getFileUpload(url: String?, bodyRequest: RequestBody?, contentType: String?): Call<ResponseBody> {
        return network.callRetrofit().create(RemoteApi::class.java).getFileUpload(url, bodyRequest, contentType)
    }

    override fun deleteBatchCoowner(token: String?, batchId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteBatchCoowner(token, batchId, jsonObject)
    }

    /**
     * Returns BatchTimingModel like getBatchTiming but pages by a single required page.
     */
    override fun getBatchClass(token: String?, batchId: Int, page: Int): l_2<BatchTimingModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchClass(token, batchId, page)
    }

    /**
     * The url String? is forwarded unchanged; the result is the same CourseListModel that
     * listStoreCourses returns.
     */
    override fun getCourseListUrl(token: String?, url: String?): l_2<CourseListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseListUrl(token, url)
    }

    override fun graphCardL(data: n_2?): l_2<CardListResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardL(data)
    }

    override fun graphStatsCard(data: n_2?, token: String?): l_2<StatsCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphStatsCard(data, token)
    }

    /**
     * id is required and isAllowCourseFee optional; createFeeRecord and updateFeeRecord return
     * FeeRecordResponse instead of FeeRecordModel.
     */
    override fun getFeeRecord(token: String?, id: Int, isAllowCourseFee: Int?): l_2<FeeRecordModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeRecord(token, id, isAllowCourseFee)
    }

    override fun graphCardK(data: n_2?): l_2<CardListResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardK(data)
    }

    override fun createDocument(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createDocument(token, jsonObject)
    }

    /**
     * endDate comes before startDate, here and in getFeeTransactions; both are String?, so a
     * swapped pair compiles and sends the range reversed.
     */
    override fun getFeeTransactionsStudent(token: String?, sortBy: String?, paymentStatus: String?, pageNo: Int, limitPerPage: Int, endDate: String?, startDate: String?, fetchCardInfo: Int?): l_2<FeeTransactionModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeTransactionsStudent(token, sortBy, paymentStatus, pageNo, limitPerPage, endDate, startDate, fetchCardInfo)
    }

    override fun getTutorBatches(token: String?, taggedContent: Int?): l_2<GetBatchesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTutorBatches(token, taggedContent)
    }

    override fun guestLogin(jsonObject: n_2?): l_2<n_2> {
        return network.mainRetrofit().create(RemoteApi::class.java).guestLogin(jsonObject)
    }

    /**
     * Nine arguments; adds isAllowCourseFee and search where getFeeTransactionsStudent has
     * fetchCardInfo.
     */
    override fun getFeeTransactions(token: String?, sortBy: String?, paymentStatus: String?, pageNo: Int, limitPerPage: Int, endDate: String?, startDate: String?, isAllowCourseFee: Int?, search: String?): l_2<FeeTransactionModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getFeeTransactions(token, sortBy, paymentStatus, pageNo, limitPerPage, endDate, startDate, isAllowCourseFee, search)
    }

    /**
     * The body comes before the trailing required Int, which is named homeworkId.
     */
    override fun addStudentParents(token: String?, jsonObject: n_2?, homeworkId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addStudentParents(token, jsonObject, homeworkId)
    }

    override fun loadShareCardConfig(data: n_2?, token: String?): l_2<ShareCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).loadShareCardConfig(data, token)
    }

    /**
     * courseId is optional and placed after the body.
     */
    override fun createFeeRecord(token: String?, body: n_2?, courseId: Int?): l_2<FeeRecordResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).createFeeRecord(token, body, courseId)
    }

    override fun graphCardAlt(data: n_2?): l_2<CardListResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardAlt(data)
    }

    override fun createLiveStudent(token: String?, jsonObject: n_2?): l_2<GetExistingSessionResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createLiveStudent(token, jsonObject)
    }

    /**
     * path is a String? forwarded unchanged with an optional page.
     */
    override fun getBatchCoowner(token: String?, path: String?, page: Int?): l_2<NameIdModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchCoowner(token, path, page)
    }

    /**
     * origin is a required Int; returns MultilevelFolderResponse.
     */
    override fun createFolderMultilevel(token: String?, origin: Int, jsonObject: n_2?): l_2<MultilevelFolderResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).createFolderMultilevel(token, origin, jsonObject)
    }

    /**
     * Parameters named deletebody and fromAllowFeeCourse are forwarded unchanged in that order,
     * the same shape as patchFeeSettings.
     */
    override fun payFeeRecord(token: String?, deletebody: n_2?, fromAllowFeeCourse: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).payFeeRecord(token, deletebody, fromAllowFeeCourse)
    }

    override fun graphSimpleCtaHeadingCard(data: n_2?, token: String?): l_2<SimpleCtaHeadingResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphSimpleCtaHeadingCard(data, token)
    }

    override fun graphKycVideos(data: n_2?, token: String?): l_2<KycVideoCardResposeModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphKycVideos(data, token)
    }

    override fun createTutorEvent(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createTutorEvent(token, jsonObject)
    }

    override fun graphCardM(data: n_2?): l_2<CardListResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCardM(data)
    }

    /**
     * batchId is a String?, testId a required Int and page optional.
     */
    override fun getStudentTestStats(token: String?, batchId: String?, testId: Int, page: Int?): l_2<StudentTestStatsModelv2> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentTestStats(token, batchId, testId, page)
    }

    /**
     * studentId is required and isAllowCourseFee optional.
     */
    override fun getStudentFeeSummary(token: String?, studentId: Int, isAllowCourseFee: Int?): l_2<StudentSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentFeeSummary(token, studentId, isAllowCourseFee)
    }

    override fun updateAnnouncementBody(token: String?, batchId: String?, announcementId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateAnnouncementBody(token, batchId, announcementId, jsonObject)
    }

    /**
     * offset and limit are required; archived and tutorId are optional Int filters.
     */
    override fun listBatchesDetails(token: String?, offset: Int, limit: Int, search: String?, sortBy: String?, archived: Int?, tutorId: Int?): l_2<BatchesListingModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listBatchesDetails(token, offset, limit, search, sortBy, archived, tutorId)
    }

    /**
     * Returns CourseCouponsModel; graphCourseCouponApply returns CourseCouponApplyModel from the
     * same instance.
     */
    override fun graphCourseCoupons(data: n_2?): l_2<CourseCouponsModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCourseCoupons(data)
    }

    /**
     * filters is a nullable read-only Map, unlike the non-null HashMaps of listCoursesWithFilters.
     */
    override fun listRecommendUsers(token: String?, courseId: Int, offset: Int, limit: Int, search: String?, filters: Map<String, String>?): l_2<RecommendUserResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listRecommendUsers(token, courseId, offset, limit, search, filters)
    }

    /**
     * updateBatchClass and createBatchClass take a token and body; deleteBatchClass takes a
     * required eventId instead.
     */
    override fun updateBatchClass(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchClass(token, jsonObject)
    }

    override fun getLiveVideoList(token: String?, pageNo: Int?, limitPerPage: Int?, search: String?, source: Int, status: Int): l_2<LiveClassListingResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLiveVideoList(token, pageNo, limitPerPage, search, source, status)
    }

    override fun createFolder(token: String?, path: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createFolder(token, path, jsonObject)
    }

    override fun graphCouponStudentList(data: n_2?): l_2<CouponStudentBaseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCouponStudentList(data)
    }

    /**
     * appVersion is a String? here, whereas getOrgSettings takes appVersion as a non-null Int.
     */
    override fun checkForceUpdate(token: String?, appVersion: String?, platform: String?): l_2<ForceUpdateModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).checkForceUpdate(token, appVersion, platform)
    }

    override fun createBatchClass(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createBatchClass(token, jsonObject)
    }

    override fun addBatchVideo(token: String?, batchId: String?, jsonObject: n_2?): l_2<AddBatchVideoResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addBatchVideo(token, batchId, jsonObject)
    }

    /**
     * initialType is an optional Int after the body.
     */
    override fun createEnquiry(token: String?, jsonObject: n_2?, initialType: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createEnquiry(token, jsonObject, initialType)
    }

    override fun notifyCourseRecommend(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).notifyCourseRecommend(token, jsonObject)
    }

    /**
     * The first Int is named id; getUserPerformanceFiltered names it studentId and adds filter,
     * date and search strings.
     */
    override fun getUserPerformance(token: String?, id: Int, courseId: Int, batchId: Int): l_2<PerformanceResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserPerformance(token, id, courseId, batchId)
    }

    override fun graphLiveClassesMain(data: n_2?, token: String?): l_2<LiveClassesMainResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphLiveClassesMain(data, token)
    }

    /**
     * Returns NewAddedTagModel; listTags reads tags back as TagsListModel.
     */
    override fun addTag(token: String?, jsonObject: n_2?): l_2<NewAddedTagModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addTag(token, jsonObject)
    }

    override fun graphCourseListingCard(data: n_2?, token: String?): l_2<CourseListingCardBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCourseListingCard(data, token)
    }

    override fun getBatchOverview(token: String?, batchId: String?): l_2<BatchDetailResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchOverview(token, batchId)
    }

    override fun subscribeCart(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).subscribeCart(token, jsonObject)
    }

    override fun getCourseFiltersByScreen(token: String?, level: String?): l_2<CourseFiltersResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCourseFiltersByScreen(token, level)
    }

    override fun deleteCourse(token: String?, courseId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteCourse(token, courseId)
    }

    /**
     * Returns PublishUnpublishResponseModel rather than BaseResponseModel.
     */
    override fun updatePublishStatus(token: String?, jsonObject: n_2?): l_2<PublishUnpublishResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updatePublishStatus(token, jsonObject)
    }

    override fun getTemplateTypes(token: String?): l_2<TemplateTypesModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTemplateTypes(token)
    }

    override fun acceptCourseContentUpdates(token: String?, courseId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).acceptCourseContentUpdates(token, courseId)
    }

    /**
     * courseId is optional and sits between token and body.
     */
    override fun postCourseEvent(token: String?, courseId: Int?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).postCourseEvent(token, courseId, jsonObject)
    }

    override fun graphFixedCard(data: n_2?, token: String?): l_2<FixedBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphFixedCard(data, token)
    }

    /**
     * The required Int is named testId and is forwarded unchanged.
     */
    override fun resubmitHomework(token: String?, testId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).resubmitHomework(token, testId, jsonObject)
    }

    /**
     * The required Int here is onlineClassId.
     */
    override fun updateVideoFolder(token: String?, onlineClassId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateVideoFolder(token, onlineClassId, jsonObject)
    }

    /**
     * tag and id are both optional.
     */
    override fun requestJoinBatch(token: String?, tag: String?, id: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).requestJoinBatch(token, tag, id)
    }

    override fun deleteBatchClass(token: String?, eventId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteBatchClass(token, eventId)
    }

    /**
     * Eight arguments with four String? filters and search; getUserAssignments is the paged form
     * with only studentId and page.
     */
    override fun getUserAssignmentsFiltered(token: String?, studentId: Int, courseId: Int, filter: String?, timeFilter: String?, startDate: String?, endDate: String?, search: String?): l_2<TabListResponseDataModel<AssignmentModel>> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserAssignmentsFiltered(token, studentId, courseId, filter, timeFilter, startDate, endDate, search)
    }

    override fun addParentStudent(token: String?, params: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addParentStudent(token, params)
    }

    override fun getEnquiryCaretakers(token: String?): l_2<GetCaretakersModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getEnquiryCaretakers(token)
    }

    /**
     * batchId then studentId, both required.
     */
    override fun notifyHomework(token: String?, batchId: Int, studentId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).notifyHomework(token, batchId, studentId)
    }

    override fun verifyUserLive(jsonObject: n_2?): l_2<n_2> {
        return network.mainRetrofit().create(RemoteApi::class.java).verifyUserLive(jsonObject)
    }

    /**
     * Observable on mainRetrofit; deleteDevice and deleteDeviceLegacy are the removal calls.
     */
    override fun registerDevice(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).registerDevice(token, jsonObject)
    }

    override fun graphActionCarousel(data: n_2?, token: String?): l_2<ActionCarouselBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphActionCarousel(data, token)
    }

    /**
     * conversationId and messageId are String? values passed unchanged through chatRetrofit.
     */
    override fun getConversationMessages(token: String?, conversationId: String?, messageId: String?): l_2<ConversationMessagesResponse> {
        return network.chatRetrofit().create(RemoteApi::class.java).getConversationMessages(token, conversationId, messageId)
    }

    override fun deleteAttachments(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteAttachments(token, jsonObject)
    }

    override fun graphEmptyResource(data: n_2?, token: String?): l_2<EmptyResourceBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphEmptyResource(data, token)
    }

    /**
     * Returns YoutubeItemModel for the body sent.
     */
    override fun checkYoutubeUrl(token: String?, body: n_2?): l_2<YoutubeItemModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).checkYoutubeUrl(token, body)
    }

    /**
     * batchCode is a String? placed before the body; updateBatchPermissions has the same shape.
     */
    override fun updateBatchRequests(token: String?, batchCode: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchRequests(token, batchCode, jsonObject)
    }

    override fun graphCarouselEvents(data: n_2?, token: String?): l_2<CarouselEventsBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCarouselEvents(data, token)
    }

    override fun deleteFolders(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteFolders(token, jsonObject)
    }

    /**
     * studentId is required and batchId a String?.
     */
    override fun getStudentBatchDetails(token: String?, studentId: Int, batchId: String?): l_2<StudentDetailsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentBatchDetails(token, studentId, batchId)
    }

    /**
     * Nine arguments; studentId, courseId and batchId are required Ints in that order, so a swap
     * between them compiles.
     */
    override fun getUserPerformanceFiltered(token: String?, studentId: Int, courseId: Int, batchId: Int, filter: String?, timeFilter: String?, startDate: String?, endDate: String?, search: String?): l_2<PerformanceResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserPerformanceFiltered(token, studentId, courseId, batchId, filter, timeFilter, startDate, endDate, search)
    }

    override fun deleteLiveSession(token: String?, onlineClassId: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteLiveSession(token, onlineClassId)
    }

    override fun graphCarouselCardNew(data: n_2?, token: String?): l_2<CarouselCardNewResponse> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphCarouselCardNew(data, token)
    }

    override fun getUserAssignments(token: String?, studentId: Int, page: Int): l_2<TabListResponseDataModel<AssignmentModel>> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserAssignments(token, studentId, page)
    }

    override fun deleteNotification(token: String?, notificationId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteNotification(token, notificationId)
    }

    override fun removeStudentFromBatch(token: String?, userId: Int, batchCode: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).removeStudentFromBatch(token, userId, batchCode)
    }

    /**
     * Same arguments as getUpcomingFeeSummary minus isDateAsc.
     */
    override fun getUpcomingStudentFees(token: String?, startDate: String?, endDate: String?, tabSearch: String?, page: Int?): l_2<UpcomingSummaryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUpcomingStudentFees(token, startDate, endDate, tabSearch, page)
    }

    /**
     * getTutorBatchesWithId adds an optional limitPerPage; both return BatchBaseListModel.
     */
    override fun getTutorBatchesFiltered(token: String?, path: String?, page: Int?): l_2<BatchBaseListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTutorBatchesFiltered(token, path, page)
    }

    /**
     * testId is a String? here, unlike the Int testId of getStudentTestStats.
     */
    override fun getBatchTestStudents(token: String?, testId: String?, batchId: Int?): l_2<StudentsArrayModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchTestStudents(token, testId, batchId)
    }

    /**
     * id is optional and placed after the body.
     */
    override fun updateFeeRecord(token: String?, body: n_2?, id: Int?): l_2<FeeRecordResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateFeeRecord(token, body, id)
    }

    override fun getStudentDashboard(token: String?, userId: Int?): l_2<StudentDashboardModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getStudentDashboard(token, userId)
    }

    override fun getTutorBatchesWithId(token: String?, path: String?, page: Int?, limitPerPage: Int?): l_2<BatchBaseListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTutorBatchesWithId(token, path, page, limitPerPage)
    }

    override fun updateChatPermissions(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).updateChatPermissions(token, jsonObject)
    }

    override fun markAllNotificationsRead(token: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).markAllNotificationsRead(token)
    }

    override fun getHomeworkStudentDetail(token: String?, homeworkId: Int, studentId: Int): l_2<AssignmentStudentDetailModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getHomeworkStudentDetail(token, homeworkId, studentId)
    }

    /**
     * path is placed before the body.
     */
    override fun addBatchFaculty(token: String?, path: String?, jsonObject: n_2?): l_2<AddFacultyContactsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addBatchFaculty(token, path, jsonObject)
    }

    override fun updateSubscriberActivity(token: String?, jsonObject: n_2?): l_2<SubscriberUpdateResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateSubscriberActivity(token, jsonObject)
    }

    override fun graphFocusContent(data: n_2?, token: String?): l_2<FocusContentBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphFocusContent(data, token)
    }

    /**
     * templateId is a non-null String, so a Java caller's null fails on entry; xFields and
     * mediaType may be null.
     */
    override fun getVideoTemplateForm(token: String?, templateId: String, xFields: String?, mediaType: String?): l_2<GrowVideoTemplateFormModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getVideoTemplateForm(token, templateId, xFields, mediaType)
    }

    /**
     * id is optional and placed before the body.
     */
    override fun payStudentFees(token: String?, id: Int?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).payStudentFees(token, id, jsonObject)
    }

    /**
     * The required Int is named subjectId.
     */
    override fun completeHomework(token: String?, subjectId: Int, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).completeHomework(token, subjectId, jsonObject)
    }

    override fun graphContentCarousel(data: n_2?, token: String?): l_2<ContentCarouselBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphContentCarousel(data, token)
    }

    /**
     * Takes a non-null typed ReportAbusiveChat instead of a JsonObject; getReportMeta reads
     * ReportConversationModel from the same chatRetrofit.
     */
    override fun reportChat(token: String?, reportChat: ReportAbusiveChat): l_2<BaseResponseModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).reportChat(token, reportChat)
    }

    /**
     * Although its result is a chat model, it is read through mainRetrofit, not chatRetrofit.
     */
    override fun getConversationContacts(token: String?): l_2<ChatContactApiModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getConversationContacts(token)
    }

    override fun createNotification(token: String?, jsonObject: n_2?): Call<BaseResponseModel> {
        return network.callRetrofit().create(RemoteApi::class.java).createNotification(token, jsonObject)
    }

    /**
     * Returns ConversationModelV2, the same type as the conversation list calls.
     */
    override fun getConversation(token: String?, conversationId: String?): l_2<ConversationModelV2> {
        return network.chatRetrofit().create(RemoteApi::class.java).getConversation(token, conversationId)
    }

    override fun graphWebView(data: n_2?, token: String?): l_2<WebViewBaseResponseModel> {
        return network.cardsRetrofit().create(RemoteApi::class.java).graphWebView(data, token)
    }

    /**
     * Call on callRetrofit returning OfflineActivityResponse.
     */
    override fun logOfflineActivity(token: String?, jsonObject: n_2?): Call<OfflineActivityResponse> {
        return network.callRetrofit().create(RemoteApi::class.java).logOfflineActivity(token, jsonObject)
    }

    override fun getHomework(token: String?, homeworkId: Int): l_2<AssignmentDetailModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getHomework(token, homeworkId)
    }

    /**
     * Returns LiveStreamResponseModel; liveVideoRecharge is the write on the same instance.
     */
    override fun getLiveRecharge(token: String?): l_2<LiveStreamResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLiveRecharge(token)
    }

    override fun getReportMeta(token: String?): l_2<ReportConversationModel> {
        return network.chatRetrofit().create(RemoteApi::class.java).getReportMeta(token)
    }

    override fun updateBatchPermissions(token: String?, batchCode: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateBatchPermissions(token, batchCode, jsonObject)
    }

    override fun updateTestStats(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateTestStats(token, jsonObject)
    }

    override fun createEnquiryCaretaker(token: String?, jsonObject: n_2?): l_2<AddFacultyContactsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createEnquiryCaretaker(token, jsonObject)
    }

    override fun getCaretakerTutorsList(token: String?): l_2<GetTutorsModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getCaretakerTutorsList(token)
    }

    /**
     * studentId, courseId and batchId are required; dateType and dateConfig are optional strings.
     */
    override fun getLeaderboard(token: String?, studentId: Int, courseId: Int, batchId: Int, dateType: String?, dateConfig: String?): l_2<LeaderboardResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getLeaderboard(token, studentId, courseId, batchId, dateType, dateConfig)
    }

    override fun addCourseToLibrary(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addCourseToLibrary(token, jsonObject)
    }

    /**
     * Takes a batchCode String? and no user id argument.
     */
    override fun deleteUsers(token: String?, batchCode: String?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteUsers(token, batchCode)
    }

    override fun getBatchCourseTabs(token: String?, batchId: Int?): l_2<BatchTabsOrderSettings> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchCourseTabs(token, batchId)
    }

    /**
     * enquiryType is an optional Int after the body.
     */
    override fun createEnquiryActivity(token: String?, enquiryId: Int, jsonObject: n_2?, enquiryType: Int?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createEnquiryActivity(token, enquiryId, jsonObject, enquiryType)
    }

    override fun addEnquiryCaretaker(token: String?, jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).addEnquiryCaretaker(token, jsonObject)
    }

    /**
     * Call from callRetrofit returning NoticeHistoryModel, the type getBatchAnnouncements reads.
     */
    override fun createAnnouncements(token: String?, batchId: String?, jsonObject: n_2?): Call<NoticeHistoryModel> {
        return network.callRetrofit().create(RemoteApi::class.java).createAnnouncements(token, batchId, jsonObject)
    }

    override fun getOrgDetails(token: String?): l_2<OrgDetailsResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getOrgDetails(token)
    }

    override fun deleteCaretaker(token: String?, folderId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteCaretaker(token, folderId)
    }

    /**
     * Adds an optional userId to getBatchAnnouncements' arguments.
     */
    override fun getBatchAnnouncementsStudent(token: String?, batchId: String?, pageNo: Int, limitPerPage: Int, type: String?, userId: Int?): l_2<NoticeHistoryModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchAnnouncementsStudent(token, batchId, pageNo, limitPerPage, type, userId)
    }

    /**
     * The only method that uses eventsRetrofit; it takes no token.
     */
    override fun trackEvent(jsonObject: n_2?): l_2<BaseResponseModel> {
        return network.eventsRetrofit().create(RemoteApi::class.java).trackEvent(jsonObject)
    }

    override fun getUserCourses(token: String?, studentId: Int, page: Int): l_2<CoursesTabResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getUserCourses(token, studentId, page)
    }

    /**
     * The second required Int is named studentId.
     */
    override fun deleteCourseAnnouncement(token: String?, courseId: Int, studentId: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).deleteCourseAnnouncement(token, courseId, studentId)
    }

    /**
     * Fourteen arguments forwarded in order, all nullable and eleven of them String?, so a filter
     * passed in the wrong position compiles and is sent under the wrong parameter.
     */
    override fun listEnquiries(token: String?, pageNo: Int?, limitPerPage: Int?, search: String?, startDate: String?, endDate: String?, sortBy: String?, createdBy: Int?, statuses: String?, sources: String?, grades: String?, subjects: String?, assignedTo: String?, followUpDate: String?): l_2<EnquiryListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).listEnquiries(token, pageNo, limitPerPage, search, startDate, endDate, sortBy, createdBy, statuses, sources, grades, subjects, assignedTo, followUpDate)
    }

    override fun getTutorsInfo(token: String?): l_2<GetTutorResponse> {
        return network.mainRetrofit().create(RemoteApi::class.java).getTutorsInfo(token)
    }

    override fun retryOtp(jsonObject: n_2?): l_2<GenerateOtp> {
        return network.mainRetrofit().create(RemoteApi::class.java).retryOtp(jsonObject)
    }

    override fun getBatchHomeworks(token: String?, batchId: Int, offset: Int, limit: Int, search: String?): l_2<HomeworkListModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).getBatchHomeworks(token, batchId, offset, limit, search)
    }

    /**
     * resubmission is a required Int after the body.
     */
    override fun updateUserProfile(token: String?, jsonObject: n_2?, resubmission: Int): l_2<BaseResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).updateUserProfile(token, jsonObject, resubmission)
    }

    /**
     * Returns CreateVideoTemplateResponseModel.
     */
    override fun createVideoTemplate(token: String?, jsonObject: n_2?): l_2<CreateVideoTemplateResponseModel> {
        return network.mainRetrofit().create(RemoteApi::class.java).createVideoTemplate(token, jsonObject)
    }

    /**
     * testId and studentId are both String? here and go to testRetrofit.
     */
    override fun getTestSolutions(token: String?, testId: String?, studentId: String?): l_2<TestSolutionResponse> {
        return network.testRetrofit().create(RemoteApi::class.java).getTestSolutions(token, testId, studentId)
    }
}
