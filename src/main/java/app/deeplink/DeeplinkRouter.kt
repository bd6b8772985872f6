/*
 * Maps a DeeplinkModel to either an Android Intent or an immediate action; its screen string picks
 * the target and paramOne to paramFive carry the arguments. handleDeeplink is the entry point. It
 * drops models with a blank screen, posts a DeeplinkEvent and an optional analytics event, and
 * performs in place the screens that need no activity intent, such as image saving, support chat
 * and scheduled-live checks. Every other screen goes to buildDeeplinkIntent, which turns each
 * known screen into an intent with named extras and falls back to the login landing activity for
 * unknown screens or missing required params. The only mutable state is the hash stored by
 * setHash, which replaces a {hash} placeholder in URL params and is written back into the model.
 * Role decisions read the user type from shared preferences at call time.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.widget.Toast
import app.bus.events.DeeplinkEvent
import app.data.analytics.AnalyticsHelper
import app.deeplink.ViewUtils
import app.deeplink.HlsSourceFactory.HlsSourceFactoryProvider
import app.ui.util.dialog.SmallScreenDialog
import co.classplus.app.ClassplusApplication
import co.classplus.app.data.model.chat.DbParticipant
import co.classplus.app.data.model.chatV2.ChatUser
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.jwplayer.HelpVideoData
import co.classplus.app.data.model.videostore.content.ContentBaseModel
import co.classplus.app.data.model.videostore.content.ContentTrackingModel
import co.classplus.app.ui.base.BottomSheetBaseActivity
import co.classplus.app.ui.common.aboutus.CommonRefreshWebViewActivity
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity
import co.classplus.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.classplus.app.ui.common.chatV2.createBroadcast.CreateBroadcastActivity
import co.classplus.app.ui.common.chatV2.options.CategoryActivity
import co.classplus.app.ui.common.chatV2.selectrecipient.SelectRecipientActivity
import co.classplus.app.ui.common.counselling.CounsellingActivity
import co.classplus.app.ui.common.creditmanagement.CreditManagementActivity
import co.classplus.app.ui.common.dynamicscreen.DynamicScreenActivity
import co.classplus.app.ui.common.freeLiveWebview.FreeLiveWebViewActivity
import co.classplus.app.ui.common.freeresources.FreeResourcesActivity
import co.classplus.app.ui.common.fullscreen.FullScreenActivity
import co.classplus.app.ui.common.game.GameZopWebViewActivity
import co.classplus.app.ui.common.liveClasses.AgoraLiveClassesActivity
import co.classplus.app.ui.common.loginV2.LoginBottomSheetActivity
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.classplus.app.ui.common.notifications.create.CreateNotificationsActivity
import co.classplus.app.ui.common.offline.download.OfflineDownloadActivity
import co.classplus.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.classplus.app.ui.common.pdfview.PdfViewerActivity
import co.classplus.app.ui.common.pickcontact.PickContactActivity
import co.classplus.app.ui.common.settings.SettingsActivity
import co.classplus.app.ui.common.splash.KSplashActivity
import co.classplus.app.ui.common.userprofile.UserProfileActivity
import co.classplus.app.ui.common.utils.CommonOnlinePayActivity
import co.classplus.app.ui.common.videostore.batchdetail.ContentActivity
import co.classplus.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity
import co.classplus.app.ui.common.videostore.categoryListing.CategoryListingActivity
import co.classplus.app.ui.common.videostore.courseListing.CourseListingActivity
import co.classplus.app.ui.common.zoom.ZoomWebViewActivity
import co.classplus.app.ui.live.GoLiveActivity
import co.classplus.app.ui.openvidu.ui.session.activities.LiveSessionActivity
import co.classplus.app.ui.parent.home.ParentHomeActivity
import co.classplus.app.ui.parent.linkstudent.SearchStudentActivity
import co.classplus.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.classplus.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.classplus.app.ui.student.cms.web.CMSWebviewActivity
import co.classplus.app.ui.student.home.StudentHomeActivity
import co.classplus.app.ui.student.peerchallenge.PeerChallengeWebViewActivity
import co.classplus.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.classplus.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.classplus.app.ui.tutor.batchdetails.homework.studenthw.StudentHwActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.classplus.app.ui.tutor.composemessage.CreateMessageActivity
import co.classplus.app.ui.tutor.couponManagement.couponCreationDiscountType.CouponCreateDiscountType
import co.classplus.app.ui.tutor.couponManagement.couponListing.CouponListing
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.classplus.app.ui.tutor.createbatch.CreateBatchActivity
import co.classplus.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.classplus.app.ui.tutor.enquiry.list.EnquiriesActivity
import co.classplus.app.ui.tutor.feemanagement.PaymentsActivity
import co.classplus.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.classplus.app.ui.tutor.grow.posters.PostersActivity
import co.classplus.app.ui.tutor.grow.videos.GrowTemplateCategoryActivity
import co.classplus.app.ui.tutor.grow.videos.GrowVideosActivity
import co.classplus.app.ui.tutor.home.HomeActivity
import co.classplus.app.ui.tutor.home.batcheslist.allbatches.AllBatchesActivity
import co.classplus.app.ui.tutor.home.chatslist.StudentGroupsActivity
import co.classplus.app.ui.tutor.referearn.ReferEarnActivity
import co.classplus.app.ui.tutor.signups.SignUpsActivity
import co.classplus.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.sansa.opszl.R
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.gson.Gson
import io.intercom.android.sdk.Intercom
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Calendar

/**
 * Turns deeplink models into intents or directly performs the requested action.
 */
object DeeplinkRouter {

    /**
     * Evaluated once, when the object is first accessed; the cast assumes the application context
     * is the app's own application class, and the resulting singleton receives the paramUxcam
     * events logged in handleDeeplink.
     */
    private val uxCam = (ClassplusApplication.context.applicationContext as ClassplusApplication).uxCamSingleton
    /**
     * Replaces the {hash} placeholder in web URLs; until setHash stores a non-empty value, URLs
     * keep the placeholder text. As a field of a singleton object it is shared by every caller in
     * the process.
     */
    private var hash: String = ""
    /**
     * Returns the object itself, so code written against an instance accessor reaches the same
     * singleton.
     */
    val instance: DeeplinkRouter get() = this

    /**
     * Builds an ACTION_DIAL intent for a tel: URI, which opens the dialer with the number filled
     * in rather than placing a call. Any exception during construction is printed and becomes
     * null, and UTIL_PHONE treats that null like an intent no activity can resolve.
     */
    fun createDialIntent(phoneNo: String): Intent? {
        return try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNo")
            intent
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    /**
     * Thin delegate used by handleDeeplink's UTIL_COPY branch; a null text is passed on unchanged.
     */
    fun copyToClipboard(text: String?, context: Context) {
        ErrorLogger.copyText(context, text)
    }

    /**
     * Decodes the JSON carried in a model's paramFour into a ContentTrackingModel with Gson. Null
     * or empty input returns null without parsing. Malformed JSON is caught, its stack trace
     * printed and null returned, so callers handle a missing payload and a broken one the same way
     * and keep the URL-only content model.
     */
    fun parseContentTrackingModel(jwPlayerTrackingStr: String?): ContentTrackingModel? {
        if (ViewUtils.isNotNullOrEmpty(jwPlayerTrackingStr)) {
            try {
                val gson = Gson()
                return gson.fromJson(jwPlayerTrackingStr, ContentTrackingModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Maps a screen name to an Intent. Most branches only build the intent, but several also track
     * analytics, and UTIL_APP_LINK/UTIL_BROWSER may start an extra activity through
     * showOnHoldModal. Branches that need a param but get null or empty text return the
     * LoginLandingActivity intent. Several branches call toInt on params without a guard, so
     * non-numeric text there throws NumberFormatException out of this method.
     */
    fun buildDeeplinkIntent(context: Context, deeplinkModel: DeeplinkModel, userType: Int? = null): Intent? {
        return when (deeplinkModel.screen) {

            "JW_PLAYER_VIDEOS", "JW_PLAYER_VIDEOS_POTRAIT" -> {
                // JW player links need a video URL in paramOne; without one the user is sent to
                // the login landing screen.
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {

                    // The URL alone is enough to build the player intent; the tracking payload
                    // below only enriches the model.
                    val contentBaseModel = ContentBaseModel().apply {
                        url = deeplinkModel.paramOne
                    }

                    // When paramFour holds valid tracking JSON, its fields overwrite the model,
                    // including name and host. Sampling fields are copied only when present, so a
                    // payload without isSamplingEnabled leaves the model's default.
                    // samplingDuration is widened to Long, so 30 becomes 30L.
                    parseContentTrackingModel(deeplinkModel.paramFour)?.let { trackingModel ->
                        contentBaseModel.apply {
                            id = trackingModel.contentId
                            courseId = trackingModel.sourceId
                            type = trackingModel.contentType
                            videoDurationAvailable = trackingModel.videoDurationAvailable
                            videoMaxCount = trackingModel.videoMaxCount
                            videoMaxDuration = trackingModel.videoMaxDuration
                            lastSeek = trackingModel.lastSeek
                            name = trackingModel.name
                            host = trackingModel.host
                            trackingModel.isSamplingEnabled?.let { samplingEnabled = it }
                            trackingModel.samplingDuration?.let { samplingDuration = it.toLong() }
                            videoCountAvailable = trackingModel.videoCountAvailable
                            // sourceType is converted through toSourceType only when the payload
                            // carries one.
                            trackingModel.sourceType?.let { sourceType = it.toSourceType() }
                        }
                    }

                    // All three player branches pass the same constant 2 to the player's intent
                    // factory; this one leaves orientation to the factory's default.
                    OnlineExoPlayerActivity.createIntent(context, contentBaseModel, 2)

                }

            }
            "CONTENT_DETAILS" -> Intent(context, ContentActivity::class.java).apply {
                // paramOne and paramTwo are parsed as folder and course ids. A null param gives a
                // null Int extra, while non-numeric text throws. PARAM_AMOUNT is fixed at -1 for
                // this screen.
                putExtra("PARAM_FOLDER_ID", deeplinkModel.paramOne?.toInt())
                putExtra("PARAM_COURSE_ID", deeplinkModel.paramTwo?.toInt())
                putExtra("PARAM_AMOUNT", -1)
            }
            "CHAT_DETAILS_CREATE" -> {
                // Without paramOne there is no participant to open a chat with, so the login
                // landing intent is returned.
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // paramOne holds four ','-separated values: userId, name, conversation source and one more;
                    // paramTwo is the user id, paramThree the default text, paramFour the conversation source id

                    val getValues = deeplinkModel.paramOne
                    // The comma check only proves there are at least two parts; the exact-count
                    // check below decides. For example, "12,Tutor,PROFILE,7" splits into four
                    // values, giving userId 12, name "Tutor" and source "PROFILE". "12,Tutor"
                    // splits into two and falls back to login landing, and so does a name
                    // containing a comma, which yields five parts.
                    if (!getValues.isNullOrEmpty() && getValues.contains(",")) {
                        val participantFullValues = mutableListOf<Any?>()
                        // The list is typed Any?, which is why each element is read back with
                        // toString().
                        participantFullValues.addAll(getValues.split(",").map { it })
                        if (participantFullValues.size == 4) {
                            val _participant = DbParticipant().apply {
                                // toInt throws on a non-numeric first part, and nothing in this
                                // branch catches it.
                                userId = participantFullValues[0].toString().toInt()
                                name = participantFullValues[1].toString()
                            }
                            Intent(context, ChatWindowActivity::class.java).apply {
                                putExtra("Participant_Parcel", _participant)
                                putExtra("CONVERSATION_SOURCE", participantFullValues[2].toString())
                                // The conversation source id comes from paramFour; the fourth
                                // comma-separated part of paramOne is not read.
                                putExtra("CONVERSATION_SOURCE_ID", deeplinkModel.paramFour)
                                putExtra("PARAM_USER_ID", deeplinkModel.paramTwo?.toInt())
                                putExtra("PARAM_DEFAULT_TEXT", deeplinkModel.paramThree)
                            }
                        } else {
                            Intent(context, LoginLandingActivity::class.java)
                        }
                    } else {
                        Intent(context, LoginLandingActivity::class.java)
                    }
                }

            }
            "CHAT_BROADCAST" -> {
                // Builds a broadcast composer preloaded with recipients taken from the
                // comma-separated ids in paramOne.
                val i = Intent(context, CreateBroadcastActivity::class.java)
                val _selectedUserIds = arrayListOf<Int>()
                var _selectedCount = 0
                val _selectedList = arrayListOf<ChatUser>()
                // A null paramOne skips parsing and leaves empty lists with a count of 0. An entry
                // is kept only if it is non-empty and passes ViewUtils.isNumeric; in "5,,9" the
                // empty middle entry is dropped before the numeric check. Each kept entry is added
                // both as an Int id and as a ChatUser whose itemId is the raw string, so the count
                // always equals the size of both lists.
                deeplinkModel.paramOne?.split(",")?.let { tempList ->
                    _selectedCount = 0
                    return@let tempList.forEach {
                        if (it.isNotEmpty() && ViewUtils.isNumeric(it)) {
                            _selectedUserIds.add(it.toInt())
                            _selectedCount++
                            val user = ChatUser()
                            user.itemId = it
                            _selectedList.add(user)
                        }
                    }
                }

                // The recipient extras are put even when nothing was parsed, as empty lists and a
                // count of 0.
                i.putExtra("PARAM_SELECTED_LIST", _selectedList)
                i.putExtra("PARAM_USER_IDS", _selectedUserIds)
                i.putExtra("PARAM_SELECTED_COUNT", _selectedCount)
                // Tags the composer launch with this deeplink's screen name.
                i.putExtra("PARAM_OPEN_DEEPLINK", "CHAT_BROADCAST")

                // A prefilled message goes under extra_message only when paramTwo has text.
                if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramTwo))
                    i.putExtra("extra_message", deeplinkModel.paramTwo)
                i
            }
            "CHAT_DETAILS" -> {
                // Opens an existing conversation by the id in paramFour. paramTwo must be numeric
                // or null, since toInt throws on other text.
                Intent(context, ChatWindowActivity::class.java).apply {
                    putExtra("PARAM_CONVERSATION_ID", deeplinkModel.paramFour)
                    putExtra("PARAM_USER_ID", deeplinkModel.paramTwo?.toInt())
                    putExtra("PARAM_DEFAULT_TEXT", deeplinkModel.paramThree)
                }

            }

            "COUPON_LIST" -> {
                //OPEN COUPON MANAGEMENT SCREEN
                Intent(context, CouponListing::class.java)
            }

            "COUPON_CREATE" -> {
                Intent(context, CouponCreateDiscountType::class.java)
            }

            "COUPON_OVERVIEW" -> {
                // The coupon code is read from paramTwo, not paramOne; an empty or null code falls
                // back to login landing.
                if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                    Intent(context, CouponDetails::class.java).apply {
                        putExtra("PARAM_COUPON_CODE", deeplinkModel.paramTwo)
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "SCREEN_CREDIT" -> {
                //CREDIT MANAGEMENT
                Intent(context, CreditManagementActivity::class.java)
            }

            "BASIC_EXO_PLAYER_VIDEOS" -> {
                // Follows the JW player flow, except that paramTwo can name the video and
                // paramThree can turn on sampling.
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {

                    val contentBaseModel = ContentBaseModel().apply {
                        // paramTwo is applied only when non-null; otherwise the model's default
                        // name stays.
                        url = deeplinkModel.paramOne
                        deeplinkModel.paramTwo?.let {
                            name = it
                        }
                    }

                    // Unlike the other player branches, this copy never sets name, so the paramTwo
                    // title survives. Sampling fields are not copied from the payload here either.
                    parseContentTrackingModel(deeplinkModel.paramFour)?.let { trackingModel ->
                        contentBaseModel.apply {
                            id = trackingModel.contentId
                            courseId = trackingModel.sourceId
                            type = trackingModel.contentType
                            videoDurationAvailable = trackingModel.videoDurationAvailable
                            videoMaxCount = trackingModel.videoMaxCount
                            videoMaxDuration = trackingModel.videoMaxDuration
                            lastSeek = trackingModel.lastSeek
                            videoCountAvailable = trackingModel.videoCountAvailable
                            host = trackingModel.host
                            trackingModel.sourceType?.let { sourceType = it.toSourceType() }
                        }
                    }

                    // Always opens in portrait (isLandscape = false). paramThree is parsed as a
                    // Long sampling duration: "30" adds a duration of 30 and enables sampling.
                    // "0", "-5" and non-numeric text, which toLongOrNull turns into null and then
                    // 0, add neither extra.
                    OnlineExoPlayerActivity.createIntent(context, contentBaseModel, 2, isLandscape = false).also { intent ->
                        deeplinkModel.paramThree?.let {
                            val samplingDuration = it.toLongOrNull() ?: 0L
                            if (samplingDuration > 0) {
                                intent.putExtra("PARAM_SAMPLING_DURATION", samplingDuration)
                                intent.putExtra("PARAM_SAMPLING_ENABLED", true)
                            }
                        }
                    }

                }

            }

            "CREATE_PAYMENT" -> Intent(context, FeeRecordActivity::class.java)

            "CREATE_ENQUIRY" -> Intent(context, AddEnquiryActivity::class.java)

            "CREATE_NOTIFICATIONS" -> Intent(context, CreateNotificationsActivity::class.java).apply {
                // Title, detail and banner URL are passed straight through; null params become
                // null extras.
                putExtra("PARAM_NOTIFICATION_TITLE_TEXT", deeplinkModel.paramOne)
                putExtra("PARAM_NOTIFICATION_DETAIL_TEXT", deeplinkModel.paramTwo)
                putExtra("PARAM_NOTIFICATION_BANNER_IMAGE_URL", deeplinkModel.paramThree)
            }

            "SCREEN_BATCHES" -> {
                //OPEN HOME ACTIVITY (BATCH TAB)
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_TAB_NAME", "SCREEN_BATCHES")
            }
            "SCREEN_BATCHES_ARCHIVE" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    // With no paramOne, the archive list opens on tab 1.
                    AllBatchesActivity.createIntent(context, 1)
                } else {
                    try {
                        // Unlike most branches, a parse failure is caught here. "2" opens tab 2,
                        // while "x" throws NumberFormatException, which is swallowed, and tab 1 is
                        // used.
                        val getTabType = deeplinkModel.paramOne!!.toInt()
                        AllBatchesActivity.createIntent(context, getTabType)
                    } catch (e: Exception) {
                        AllBatchesActivity.createIntent(context, 1)
                    }

                }
            }

            "SCREEN_DOUBTS" -> {
                // Routed to the login landing screen with no tab extra.
                Intent(context, LoginLandingActivity::class.java)
            }

            "SCREEN_CHATS" -> {
                //OPEN Conversations
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_TAB_NAME", "SCREEN_CHATS")
            }

            "SCREEN_STUDENT_GROUPS" -> {
                // Analytics is tracked while the intent is built, so an intent that is built but
                // never started is still counted.
                AnalyticsHelper.track(context, AnalyticsHelper.studentGroupsEvent(), null)
                Intent(context, StudentGroupsActivity::class.java)
            }

            "SCREEN_START_CONVERSATION" -> {
                AnalyticsHelper.track(context, AnalyticsHelper.startConversationEvent(), null)
                Intent(context, SelectRecipientActivity::class.java).putExtra("extra_type", "start_a_conversation")
            }

            "SCREEN_START_BROADCAST" -> {
                AnalyticsHelper.track(context, AnalyticsHelper.broadcastEvent(), null)
                Intent(context, SelectRecipientActivity::class.java).putExtra("extra_type", "broadcast")
            }

            "SCREEN_CREATE_GROUP_CHAT" -> {
                // track analytics

                if (getCurrentUserType(context) == AppConstants.UserRole.TUTOR.value) {
                    // The stored role picks the event. The tutor event is tracked when the
                    // preference equals the TUTOR role value, and the student event for every
                    // other stored value.
                    AnalyticsHelper.track(context, AnalyticsHelper.tutorGroupEvent(), null)
                } else {
                    AnalyticsHelper.track(context, AnalyticsHelper.studentGroupEvent(), null)
                }

                // The three recipient-selection screens all open SelectRecipientActivity and
                // differ only in the extra_type string.
                Intent(context, SelectRecipientActivity::class.java).putExtra("extra_type", "start_group_chat")
            }

            "SCREEN_CHAMPIONS" -> {
                Intent(context, CounsellingActivity::class.java)
            }

            "SCREEN_HOME", "SCREEN_GROW" -> {
                //OPEN HOME ACTIVITY (HOME TAB)
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_TAB_NAME", "SCREEN_HOME")
                        .putExtra("PARAM_TAB_NAME", deeplinkModel.screen)
            }

            "SCREEN_ENQUIRY" -> {
                // The enquiry id is attached only when paramOne has text; otherwise the plain list
                // opens.
                Intent(context, EnquiriesActivity::class.java).apply {
                    if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                        putExtra("PARAM_ENQUIRY_ID", deeplinkModel.paramOne)
                    }
                }
            }

            "SCREEN_PROFILE" -> {
                // OPEN PROFILE SCREEN
                Intent(context, UserProfileActivity::class.java)
            }

            "ASSIGNMENT_DETAILS" -> {
                // All three params are required. paramOne and paramTwo are converted with toInt,
                // so they must be numeric, while paramThree is passed as the batch code string.
                if (deeplinkModel.paramOne.isNullOrEmpty() || deeplinkModel.paramTwo.isNullOrEmpty() || deeplinkModel.paramThree.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    //OPEN HOMEWORK DETAIL SCREEN
                    Intent(context, HomeworkDetailActivity::class.java).apply {
                        putExtra("PARAM_HOMEWORK_ID", deeplinkModel.paramOne?.toInt())
                        putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                        putExtra("PARAM_BATCH_CODE", deeplinkModel.paramThree)
                    }
                }
            }
            "ASSIGNMENT_STATUS" -> {
                // All three params are required on both role paths, although the student path
                // reads only the first two.
                if (deeplinkModel.paramOne.isNullOrEmpty() || deeplinkModel.paramTwo.isNullOrEmpty() || deeplinkModel.paramThree.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {

                    // When the stored type equals the TUTOR role value, the per-student submission
                    // screen opens with all three ids. Every other stored type gets the student's
                    // own homework detail screen.
                    if (getCurrentUserType(context) == AppConstants.UserRole.TUTOR.value) {
                        //OPEN STUDENT HOMEWORK SCREEN
                        Intent(context, StudentHwActivity::class.java).apply {
                            putExtra("PARAM_HW_ID", deeplinkModel.paramOne?.toInt())
                            putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                            putExtra("PARAM_STUDENT_HW_ID", deeplinkModel.paramThree?.toInt())
                        }
                    } else {
                        //OPEN HOMEWORK DETAIL SCREEN
                        Intent(context, StudentHomeworkDetailActivity::class.java).apply {
                            putExtra("PARAM_HOMEWORK_ID", deeplinkModel.paramOne?.toInt())
                            putExtra("PARAM_BATCH_ID", deeplinkModel.paramTwo?.toInt())
                        }
                    }
                }

            }

            "COURSE_DETAILS" -> {
                // The course id is always put, as null when paramOne is null. The name, the share
                // flag parsed from paramFour by ViewUtils.toBoolean and the click source are added
                // only when present.
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramTwo)) putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramFour)) putExtra("PARAM_COURSE_SHOW_SHARE", ViewUtils.toBoolean(deeplinkModel.paramFour))
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.clickSource)) putExtra("PARAM_CLICKED_SOURCE", deeplinkModel.clickSource)
                }
            }

            "COURSE_LIVE_CLASSES" -> {
                // The COURSE_* tab branches open the same course screen and differ only in
                // PARAM_TAB, which holds a localized tab title from string resources rather than a
                // fixed key.
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(R.string.view_pager_batch_details_live))
                }
            }
            "COURSE_CONTENT" -> {
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(R.string.view_pager_batch_details_content))
                }
            }
            "COURSE_UPDATES" -> {
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(R.string.view_pager_batch_details_updates))
                }
            }
            "COURSE_ANNOUNCEMENTS" -> {
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(R.string.view_pager_batch_details_announcements))
                }
            }

            "COURSE_STUDENTS" -> {
                Intent(context, OnlineBatchDetailActivity::class.java).apply {
                    putExtra("PARAM_COURSE_ID", deeplinkModel.paramOne?.toInt())
                    putExtra("PARAM_COURSE_NAME", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB", context.getString(R.string.view_pager_batch_details_students))
                }
            }

            "COURSE_LIST" -> {
                // paramOne is passed as a String category id, without conversion.
                Intent(context, CourseListingActivity::class.java).putExtra("PARAM_TAB_CATEGORY_ID", deeplinkModel.paramOne)
            }

            "USER_PROFILE" -> {
                // A user id in paramOne is required; paramTwo optionally selects a profile tab.
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    Intent(context, UserProfileActivity::class.java).apply {
                        putExtra("EXTRA_USER_ID", deeplinkModel.paramOne)
                        if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                            putExtra("EXTRA_TAB_NAME", deeplinkModel.paramTwo)
                        }
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "SCREEN_CATEGORY" -> {
                Intent(context, CategoryActivity::class.java)
            }

            "SCREEN_CATEGORY_LISTING" -> {
                //OPEN CATEGORY LISTING SCREEN
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // The !! cannot fail after the emptiness check, but toInt still throws on
                    // non-numeric text, and nothing here catches it.
                    CategoryListingActivity.createIntent(context, deeplinkModel.paramOne!!.toInt(), deeplinkModel.clickSource)
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "SCREEN_PAYMENTS" -> {
                //OPEN PAYMENTS ACTIVITY
                Intent(context, PaymentsActivity::class.java)
                        .putExtra("EXTRA_TAB_NAME", deeplinkModel.paramOne)
            }

            "SCREEN_MARKETING_COLLATERAL" -> {
                //OPEN MARKETING COLLATERAL SCREEN
                // POSTERS
               Intent(context, PostersActivity::class.java)
            }

            "SCREEN_GROW_TEMPLATES" -> {
                // paramOne picks a template type, paramTwo a toolbar heading and paramThree a
                // starting position.
                val templateType = deeplinkModel.paramOne
                val toolbarHeading = deeplinkModel.paramTwo
                val screenPosition = deeplinkModel.paramThree
                // Without a template type, the general videos screen opens at the given position,
                // which defaults to "0" when paramThree is null or empty. With a type, the
                // category screen opens with that type and any heading.
                if (templateType.isNullOrEmpty()) {
                    Intent(context, GrowVideosActivity::class.java)
                            .putExtra("PARAM_SCREEN_POSITION", if (screenPosition.isNullOrEmpty()) "0" else screenPosition)
                } else {
                    Intent(context, GrowTemplateCategoryActivity::class.java).apply {
                        if (ViewUtils.isNotNullOrEmpty(templateType)) putExtra("PARAM_VIDEO_TEMPLATE_TYPE", deeplinkModel.paramOne)
                        if (ViewUtils.isNotNullOrEmpty(toolbarHeading)) putExtra("PARAM_TOOLBAR_HEADING", deeplinkModel.paramTwo)
                    }
                }
            }

            "SCREEN_SETTINGS" -> {
                //OPEN SETTINGS SCREEN
                Intent(context, SettingsActivity::class.java)
            }

            "SCREEN_REFER" -> {
                //OPEN REFERRAL SCREEN
                Intent(context, ReferEarnActivity::class.java)
            }

            "SCREEN_RECHARGE" -> {
                //OPEN RECHARGE SCREEN
                Intent(context, SmsRechargeActivity::class.java)
            }

            "SCREEN_LIVE_STREAM_RECHARGE" -> {
                Intent(context, SmsRechargeActivity::class.java).apply {
                    // The live flag is the only difference from the plain recharge screen; both
                    // open the same activity.
                    putExtra("live", true)
                }
            }

            "SCREEN_BATCH_RESOURCES" -> {
                Intent(context, LoginLandingActivity::class.java)
            }

            "SCREEN_OFFLINE_DOWNLOAD" -> {
                Intent(context, OfflineDownloadActivity::class.java)
            }

            "SCREEN_APP_DOWNLOADS" -> {
                Intent(context, SignUpsActivity::class.java)
            }

            "SCREEN_LINK_STUDENT" ->
                Intent(context, SearchStudentActivity::class.java)

            "SCREEN_STORE" -> {
                //OPEN CONTENT STORE SCREEN
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_TAB_NAME", "SCREEN_STORE").apply {
                    // A null paramOne becomes an empty tab id, so the extra is always present.
                    putExtra("PARAM_TAB_ID", deeplinkModel.paramOne ?: "")
                }
            }

            "SCREEN_STORE_LISTING" -> {
                //OPEN STORE LISTING SCREEN
                Intent(context, CourseListingActivity::class.java).apply {
                    // Query, category id and category name are always put, possibly as null.
                    // Coupon name, coupon discount and click source are put only when present.
                    putExtra("PARAM_QUERY_PARAM", deeplinkModel.paramOne)
                    putExtra("PARAM_TAB_CATEGORY_ID", deeplinkModel.paramTwo)
                    putExtra("PARAM_TAB_CATEGORY_NAME", deeplinkModel.paramThree)
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramFour)) putExtra("PARAM_COUPON_NAME", deeplinkModel.paramFour)
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramFive)) putExtra("PARAM_COUPON_DISCOUNT", deeplinkModel.paramFive)
                    if (ViewUtils.isNotNullOrEmpty(deeplinkModel.clickSource)) putExtra("PARAM_CLICKED_SOURCE", deeplinkModel.clickSource)
                }
            }

            "SCREEN_CONTENT" -> {
                //OPEN PDF (PDF VIEWER SCREEN)
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // The document URL is required; name and description are optional and added
                    // only when non-empty.
                    Intent(context, PdfViewerActivity::class.java).apply {
                        putExtra("PARAM_DOC_URL", deeplinkModel.paramOne)
                        if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                            putExtra("PARAM_DOC_NAME", deeplinkModel.paramTwo)
                        }
                        if (deeplinkModel.paramThree.orEmpty().isNotEmpty()) {
                            putExtra("PARAM_DOC_DESCRIPTION", deeplinkModel.paramThree)
                        }
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "SCREEN_BATCH_DETAILS" -> {
                // handleDeeplink starts this screen itself and does not pass it here. Stored user
                // type 3 opens BatchDetailsActivity and every other value opens
                // StudentBatchDetailsActivity. Each gets the batch code, the optional tab
                // (param_open_tab) and the optional paramThree.
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    //OPEN BATCH DETAIL SCREEN
                    if (getCurrentUserType(context) == 3) {
                        val i = Intent(context, BatchDetailsActivity::class.java)
                        i.putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                        if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                            i.putExtra("param_open_tab", deeplinkModel.paramTwo)
                        }
                        if (deeplinkModel.paramThree.isNullOrEmpty().not()) {
                            i.putExtra("PARAM_THREE", deeplinkModel.paramThree)
                        }
                        i
                    } else {
                        val i = Intent(context, StudentBatchDetailsActivity::class.java)
                        i.putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                        if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                            i.putExtra("param_open_tab", deeplinkModel.paramTwo)
                        }
                        if (deeplinkModel.paramThree.isNullOrEmpty().not()) {
                            i.putExtra("PARAM_THREE", deeplinkModel.paramThree)
                        }
                        i
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "AGORA_LIVE" -> {
                if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramFour)) {
                    // paramFour, when present, is preferred over paramThree as the fourth
                    // argument. paramOne is converted with toInt, where null stays null. The last
                    // argument is whether the stored role equals TUTOR.
                    GoLiveActivity.createLiveIntent(context, deeplinkModel.paramOne?.toInt(), true, deeplinkModel.paramFour, getCurrentUserType(context) == AppConstants.UserRole.TUTOR.value)
                } else {
                    GoLiveActivity.createLiveIntent(context, deeplinkModel.paramOne?.toInt(), true, deeplinkModel.paramThree, getCurrentUserType(context) == AppConstants.UserRole.TUTOR.value)
                }
            }

            "OPEN_VIDU_LIVE" -> {
                // paramOne.toString() turns a null param into the text "null" rather than null.
                // The caller's context class name is passed as the final argument.
                LiveSessionActivity.createLiveIntent(context, getCurrentUserType(context) == 3
                        , deeplinkModel.paramOne.toString(), true, deeplinkModel.paramFour, context.javaClass.name)
            }

            "OPEN_VIDU_NEW" -> {
                // The four AGORA_NEW and OPEN_VIDU_NEW variants call the same factory and differ
                // in two arguments. The boolean is false for OPEN_VIDU_* and true for AGORA_*. The
                // int is 1 for the plain screen and 0 for the _SCHEDULED one.
                AgoraLiveClassesActivity.createIntent(context, deeplinkModel.paramOne, deeplinkModel.paramTwo
                        , false, deeplinkModel.paramThree, 1, context.javaClass.name)
            }

            "OPEN_VIDU_NEW_SCHEDULED" -> {
                AgoraLiveClassesActivity.createIntent(context, deeplinkModel.paramOne, deeplinkModel.paramTwo
                        , false, deeplinkModel.paramThree, 0, context.javaClass.name)
            }

            "AGORA_NEW" -> {
                AgoraLiveClassesActivity.createIntent(context, deeplinkModel.paramOne, deeplinkModel.paramTwo
                        , true, deeplinkModel.paramThree, 1, context.javaClass.name)
            }

            "AGORA_NEW_SCHEDULED" -> {
                AgoraLiveClassesActivity.createIntent(context, deeplinkModel.paramOne, deeplinkModel.paramTwo
                        , true, deeplinkModel.paramThree, 0, context.javaClass.name)
            }

            "PEER_CHALLENGE" -> {
                // paramOne is the challenge URL; an empty one falls back to login landing.
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // replace the {hash} placeholder with the stored hash
                    if (deeplinkModel.paramOne!!.indexOf("{hash}") > -1) {
                        // Substitution happens only when a placeholder exists and a hash has been
                        // stored. The result is written back into deeplinkModel.paramOne, so the
                        // caller's model keeps the substituted URL afterwards. For example,
                        // "page?h={hash}" with the hash "ab12" becomes "page?h=ab12"; with no
                        // stored hash, the placeholder stays in the URL.
                        if (hash.isNotEmpty())
                            deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", hash)
                    }
                    Intent(context, PeerChallengeWebViewActivity::class.java).apply {
                        putExtra("PARAM_TITLE", deeplinkModel.paramTwo)
                        putExtra("PARAM_URL", deeplinkModel.paramOne)
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "ZOOM_LIVE" -> {
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // Applies the same {hash} substitution and write-back as PEER_CHALLENGE, to
                    // the meeting URL.
                    if (deeplinkModel.paramOne!!.indexOf("{hash}") > -1) {
                        if (hash.isNotEmpty())
                            deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", hash)
                    }
                    Intent(context, ZoomWebViewActivity::class.java).apply {
                        putExtra("PARAM_ZOOM_URL", deeplinkModel.paramOne)
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }

            }

            "EXO_PLAYER_VIDEOS" -> {
                // Unlike the JW and basic branches, paramOne is not checked for null or empty
                // here, so the player receives whatever URL is given.
                val contentBaseModel = ContentBaseModel().apply {
                    url = deeplinkModel.paramOne
                }

                // Copies the same tracking fields as the JW branch, without the sampling fields.
                parseContentTrackingModel(deeplinkModel.paramFour)?.let { trackingModel ->
                    contentBaseModel.apply {
                        id = trackingModel.contentId
                        courseId = trackingModel.sourceId
                        type = trackingModel.contentType
                        videoDurationAvailable = trackingModel.videoDurationAvailable
                        videoMaxCount = trackingModel.videoMaxCount
                        videoMaxDuration = trackingModel.videoMaxDuration
                        lastSeek = trackingModel.lastSeek
                        videoCountAvailable = trackingModel.videoCountAvailable
                        name = trackingModel.name
                        host = trackingModel.host

                        trackingModel.sourceType?.let { sourceType = it.toSourceType() }
                    }
                }

                // Landscape is used only when paramTwo is "1"; openHelpVideo routes through this
                // branch with paramTwo set from the NO toggle's toString.
                OnlineExoPlayerActivity.createIntent(context, contentBaseModel, 2, isLandscape = deeplinkModel.paramTwo.equals("1", ignoreCase = true))
            }

            "SCREEN_DYNAMIC" -> {
                // Passes the first three params and paramSource through under generic keys; the
                // dynamic screen decides what they mean.
                Intent(context, DynamicScreenActivity::class.java).apply {
                    putExtra("EXTRA_PARAM_ONE", deeplinkModel.paramOne)
                    putExtra("EXTRA_PARAM_TWO", deeplinkModel.paramTwo)
                    putExtra("EXTRA_PARAM_THREE", deeplinkModel.paramThree)
                    putExtra("EXTRA_PARAM_SOURCE", deeplinkModel.paramSource)
                }
            }

            "MAKE_ANNOUNCEMENT" -> {
                // The announcement event is tracked as soon as the intent is built. The message
                // type is always passed, and PARAM_TWO only when paramTwo has text.
                AnalyticsHelper.track(context, AnalyticsHelper.announcementEvent(), null)
                if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                    Intent(context, CreateMessageActivity::class.java)
                            .putExtra("param_message_type", deeplinkModel.paramOne)
                            .putExtra("PARAM_TWO", deeplinkModel.paramTwo)
                } else {
                    Intent(context, CreateMessageActivity::class.java)
                            .putExtra("param_message_type", deeplinkModel.paramOne)
                }
            }

            "SCREEN_MATERIAL" -> {
                Intent(context, FreeResourcesActivity::class.java)
            }

            "UTIL_PHONE" -> {
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // The dial intent is used only if some installed activity resolves it. A null
                    // intent from createDialIntent and a device with no dialer both fall back to
                    // login landing.
                    val dialIntent = createDialIntent(deeplinkModel.paramOne!!)
                    if (dialIntent?.resolveActivity(context.packageManager) != null) {
                        dialIntent
                    } else {
                        Intent(context, LoginLandingActivity::class.java)
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "UTIL_APP_LINK", "UTIL_BROWSER" -> {
                //OPEN BROWSER FOR EXTERNAL LINK
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    // Applies the same {hash} substitution and write-back as the other URL
                    // branches.
                    if (deeplinkModel.paramOne!!.indexOf("{hash}") > -1) {
                        if (hash.isNotEmpty())
                            deeplinkModel.paramOne = deeplinkModel.paramOne!!.replace("{hash}", hash)
                    }
                    val webPage: Uri = Uri.parse(deeplinkModel.paramOne)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = webPage
                    // paramTwo can name an app package. The VIEW intent is pinned to it with
                    // setPackage only when ErrorLogger.isPackageInstalled reports it installed;
                    // otherwise any handler for the URL may open it.
                    if (deeplinkModel.paramTwo.isNullOrEmpty().not()) {
                        val isInstalled = ErrorLogger.isPackageInstalled(deeplinkModel.paramTwo, context.packageManager)
                        if (isInstalled) {
                            intent.setPackage(deeplinkModel.paramTwo)
                        }
                    }
                    // Side effect during building: when paramThree is OPEN_ONHOLD_MODAL, the
                    // bottom sheet is started here, before the caller starts the returned VIEW
                    // intent.
                    showOnHoldModal(context, deeplinkModel)
                    intent
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "UTIL_STORE" -> {
                // A null package becomes empty text, and a market details URI is still built and
                // returned; this branch has no login-landing fallback.
                val appPackageName = deeplinkModel.paramOne ?: ""
                val uri = Uri.parse("market://details?id=$appPackageName")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                intent
            }

            "UTIL_APP_LAUNCH" -> {
                // NEW_TASK combined with CLEAR_TASK clears the existing task's activities, so the
                // app restarts from the splash screen.
                Intent(context, KSplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }

            "UTIL_WEBVIEW" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // Applies the same {hash} substitution. paramTwo and paramThree are parsed
                    // with toIntOrNull, so non-numeric or missing values become null extras
                    // instead of throwing.
                    if (deeplinkModel.paramOne!!.indexOf("{hash}") > -1) {
                        if (hash.isNotEmpty())
                            deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", hash)
                    }

                    Intent(context, CommonWebViewActivity::class.java)
                            .putExtra("PARAM_URL", deeplinkModel.paramOne)
                            .putExtra("PARAM_ENABLE_SECURE", deeplinkModel.paramTwo?.toIntOrNull())
                            .putExtra("PARAM_FULL_SCREEN_WEBVIEW", deeplinkModel.paramThree?.toIntOrNull())
                }

            }

            "UTIL_WEBVIEW_V2" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // This variant does no {hash} substitution; the last argument is whether the
                    // stored user type is 3.
                    FreeLiveWebViewActivity.createIntent(context, deeplinkModel.paramOne!!, getCurrentUserType(context) == 3)
                }
            }

            "UTIL_REFRESH_WEBVIEW" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // Applies the same {hash} substitution and PARAM_ENABLE_SECURE parsing as
                    // UTIL_WEBVIEW, without the full-screen option.
                    if (deeplinkModel.paramOne!!.indexOf("{hash}") > -1) {
                        if (hash.isNotEmpty())
                            deeplinkModel.paramOne = deeplinkModel.paramOne?.replace("{hash}", hash)
                    }

                    Intent(context, CommonRefreshWebViewActivity::class.java)
                            .putExtra("PARAM_URL", deeplinkModel.paramOne)
                            .putExtra("PARAM_ENABLE_SECURE", deeplinkModel.paramTwo?.toIntOrNull())
                }
            }

            "UTIL_FULL_SCREEN" -> {
                // The whole model is serialized with Gson, so the full-screen activity receives
                // every param as one JSON string.
                Intent(context, FullScreenActivity::class.java).putExtra("PARAM_DEEP_LINK", Gson().toJson(deeplinkModel))
            }

            "UTIL_BOTTOMSHEET" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // The model itself is the extra, so the bottom sheet can read every param; a
                    // missing paramOne sends the user to login landing instead.
                    Intent(context, BottomSheetBaseActivity::class.java).apply { putExtra("DEEPLINK_MODEL", deeplinkModel) }
                }
            }

            "UTIL_LOGIN_REGISTRATION" -> {
                // No param is required; the model is forwarded as it is.
                Intent(context, LoginBottomSheetActivity::class.java).apply { putExtra("DEEPLINK_MODEL", deeplinkModel) }
            }

            "UTIL_WHATSAPP" -> {
                // Only the message text is URL-encoded; the phone number from paramTwo is appended
                // raw. For example, paramOne "Hi there" becomes text=Hi+there, because URLEncoder
                // uses form encoding. handleDeeplink opens UTIL_WHATSAPP through
                // HlsSourceFactoryProvider instead of this intent.
                val url = "https://api.whatsapp.com/send?phone=" + (deeplinkModel.paramTwo ?: "") + "&text=" + URLEncoder.encode(deeplinkModel.paramOne ?: "", "UTF-8")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                intent
            }

            "UTIL_SURVEY_MONKEY" -> {
                val surveyHash = deeplinkModel.paramOne ?: ""

                // A null paramOne becomes an empty hash, so the extra is always present.
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_SURVEY_HASH", surveyHash)
            }

            "UTIL_PAYMENTS" -> {
                // Both the amount (paramOne) and the payment data (paramTwo) are required; the id
                // label is fixed as orderId.
                if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramOne) && ViewUtils.isNotNullOrEmpty(deeplinkModel.paramTwo)) {
                    Intent(context, CommonOnlinePayActivity::class.java).apply {
                        putExtra("PARAM_AMOUNT", deeplinkModel.paramOne)
                        putExtra("PARAM_ID_LABEL", "orderId")
                        putExtra("PARAM_UTIL_PAYMENT_DATA", deeplinkModel.paramTwo)
                    }
                } else {
                    Intent(context, LoginLandingActivity::class.java)
                }
            }

            "SCREEN_REPORTS" -> {
                //OPEN REPORTS SCREEN
                Intent(context, LoginLandingActivity::class.java).putExtra("PARAM_TAB_NAME", "SCREEN_REPORTS")
            }

            "UTIL_CONTACTS" -> {
                Intent(context, PickContactActivity::class.java)
            }

            "UTIL_TEST" -> {

                //OPEN CMS WEBVIEW SCREEN
                val url = deeplinkModel.paramOne ?: ""
                // A null paramOne becomes an empty CMS URL rather than a fallback screen.
                Intent(context, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", url)
            }

            "UTIL_GAME_WEBVIEW" -> {
                if (deeplinkModel.paramOne.isNullOrEmpty()) {
                    Intent(context, LoginLandingActivity::class.java)
                } else {
                    // The game URL is required, and no {hash} substitution is applied to it.
                    val i = Intent(context, GameZopWebViewActivity::class.java)
                    i.putExtra("EXT_GAME_URL", deeplinkModel.paramOne)
                    i
                }
            }

            else -> Intent(context, LoginLandingActivity::class.java)

        }
    }

    /**
     * Read from the shared preferences file on every call. Returns null when no premium type was
     * stored, which makes CREATE_BATCH return silently.
     */
    fun getCurrentTutorPremiumType(context: Context): String? {
        val prefs: SharedPreferences = context.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return prefs.getString("PREF_KEY_CURRENT_TUTOR_PREMIUM_TYPE", null)
    }

    /**
     * Returns -1 when nothing is stored; CREATE_BATCH compares the result against 1.
     */
    fun getCurrentTutorPremiumStatus(context: Context): Int {
        val prefs: SharedPreferences = context.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return prefs.getInt("PREF_KEY_CURRENT_TUTOR_PREMIUM_STATUS", -1)
    }

    /**
     * Every role check in this object goes through here, so a role saved to preferences applies to
     * the next deeplink. Returns -1 when nothing is stored.
     */
    fun getCurrentUserType(context: Context): Int {
        val prefs: SharedPreferences = context.getSharedPreferences("classplus_pref", Context.MODE_PRIVATE)
        return prefs.getInt("PREF_KEY_CURRENT_USER_TYPE", -1)
    }

    /**
     * Opens the Freshchat FAQ screens with every contact-us entry point turned off; the userType
     * argument does not change these options.
     */
    fun showFaqs(context: Context, userType: Int?) {
        Freshchat.showFAQs(context, FaqOptions()
                .showContactUsOnAppBar(false)
                .showContactUsOnFaqScreens(false)
                .showContactUsOnFaqNotHelpful(false)
        )
    }

    /**
     * Wraps a help video in an EXO_PLAYER_VIDEOS model and sends it through handleDeeplink, so the
     * usual event posting runs and the player opens through buildDeeplinkIntent. No tracking
     * payload is set, so only the URL reaches the player.
     */
    fun openHelpVideo(context: Context, videData: HelpVideoData) {
        val model = DeeplinkModel()
        model.screen = "EXO_PLAYER_VIDEOS"
        model.paramOne = videData.url
        model.paramTwo = AppConstants.ToggleOption.NO.toString()
        handleDeeplink(context, model)
    }


    fun openSupportChat(context: Context, deeplinkModel: DeeplinkModel, userType: Int?) {
        // A null or non-tutor user type opens Freshchat conversations filtered by the support tag
        // and titled with the app name; tutors get Intercom instead.
        if (userType == null || userType != AppConstants.UserRole.TUTOR.value) {
            val tags = ArrayList<String>()
            tags.add("support")
            Freshchat.showConversations(context, ConversationOptions().filterByTags(tags, context.getString(R.string.app_name)))
        } else {
            // Only the tutor path logs the side-menu event. paramTwo, when present, pre-fills the
            // Intercom composer; otherwise the full messenger opens.
            AppConstants.trackEvent(context, "H&S Side Menu Click")
            if (deeplinkModel.paramTwo.isNullOrEmpty().not()) {
                Intercom.client().displayMessageComposer(deeplinkModel.paramTwo!!)
            } else {
                Intercom.client().displayMessenger()
            }
        }
    }

    /**
     * Uses the same role split as openSupportChat, but without the tracking event. Tutors always
     * land in the composer, pre-filled from paramTwo or empty.
     */
    fun openHelpChat(context: Context, deeplinkModel: DeeplinkModel, userType: Int?) {
        if (userType == null || userType != AppConstants.UserRole.TUTOR.value) {
            val tags = ArrayList<String>()
            tags.add("support")
            Freshchat.showConversations(context, ConversationOptions().filterByTags(tags, context.getString(R.string.app_name)))
        } else {
            if (deeplinkModel.paramTwo.isNullOrEmpty().not()) {
                Intercom.client().displayMessageComposer(deeplinkModel.paramTwo!!)
            } else
                Intercom.client().displayMessageComposer("")
        }
    }

    /**
     * A null or blank screen returns before anything happens, so no event or analytics is sent for
     * it. For every other model, a DeeplinkEvent is posted and, when paramUxcam is set, logged
     * before the screen is examined, so even branches that end up doing nothing emit both.
     */
    fun handleDeeplink(context: Context, deeplinkModel: DeeplinkModel, userType: Int? = null) {
        if (deeplinkModel.screen.isNullOrBlank()) return


        (context.applicationContext as ClassplusApplication).eventBus.post(DeeplinkEvent(deeplinkModel))

        //analytics
        deeplinkModel.paramUxcam?.also {
            uxCam.logEvent(it, null)
        }

        // This local shadows the userType parameter, so the FAQ and chat helpers and
        // buildDeeplinkIntent receive the role stored in preferences.
        val userType = getCurrentUserType(context)

        // Screens listed here are handled in place and each returns; any unmatched screen falls
        // through to buildDeeplinkIntent at the end.
        when (deeplinkModel.screen) {

            "UTIL_BASE64_TO_IMAGE" -> {
                // A missing paramOne ends handling silently. If decoding yields null, nothing is
                // saved and no message is shown. paramTwo is passed on as the name argument.
                val imageStringEncoded = deeplinkModel.paramOne ?: return
                val savedBitmap = ImageHelper.decodeBase64Image(imageStringEncoded)

                if (savedBitmap != null) {
                    ImageHelper.saveBitmapWithName(savedBitmap, context, deeplinkModel.paramTwo)
                }

                return
            }

            "UTIL_DOWNLOAD_IMAGE" -> {
                // The action string tells ImageHelper.handleImageAction to save; UTIL_SHARE_IMAGE
                // uses the same helper with the share action.
                val imageUrl = deeplinkModel.paramOne ?: return
                ImageHelper.handleImageAction(imageUrl, context, "ACTION_IMAGE_SAVE", deeplinkModel.paramTwo)
                return
            }

            "UTIL_SHARE_IMAGE" -> {
                val imageUrl = deeplinkModel.paramOne ?: return
                ImageHelper.handleImageAction(imageUrl, context, "ACTION_IMAGE_SHARE", deeplinkModel.paramTwo)
                return
            }

            "UTIL_SHARE_IMAGE_BASE64" -> {
                // Decodes like UTIL_BASE64_TO_IMAGE, but saves through saveBitmap without a name.
                val imageStringEncoded = deeplinkModel.paramOne ?: return
                val savedBitmap = ImageHelper.decodeBase64Image(imageStringEncoded)

                if (savedBitmap != null) {
                    ImageHelper.saveBitmap(savedBitmap, context)
                }

                return
            }

            "AGORA_SCHEDULED" -> {
                try {
                    // paramOne is a start time in epoch milliseconds, compared with the current
                    // time. A start 60000 ms in the future gives a positive difference, so only
                    // the paramThree message is toasted. A past start, or a null paramOne, which
                    // counts as 0, opens the scheduled session. Non-numeric paramOne or paramTwo
                    // throws inside the try and is only logged.
                    val start_time_in_epochs: Long = Calendar.getInstance().timeInMillis
                    if ((deeplinkModel.paramOne ?: "0").toLong() - start_time_in_epochs > 0) {
                        Toast.makeText(context, deeplinkModel.paramThree, Toast.LENGTH_SHORT).show()
                    } else {
                        // paramFive defaults to "0" before ViewUtils.toBoolean; the fourth
                        // argument is whether the stored user type is 3.
                        context.startActivity(GoLiveActivity.createScheduledIntent(context, deeplinkModel.paramTwo?.toInt()
                                , true, null, getCurrentUserType(context) == 3
                                , ViewUtils.toBoolean(deeplinkModel.paramFive ?: "0")))
                    }
                } catch (ex: Exception) {
                    // The exception is logged and the user sees no message.
                    ErrorLogger.logError(ex)
                }
                return
            }

            "SCREEN_BATCH_DETAILS" -> {
                // Unlike the builder's branch for this screen, a missing batch code opens nothing
                // instead of the login landing screen.
                if (deeplinkModel.paramOne.isNullOrEmpty()) return
                if (getCurrentUserType(context) == 3) {
                    val i = Intent(context, BatchDetailsActivity::class.java)
                    i.putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                    if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                        i.putExtra("param_open_tab", deeplinkModel.paramTwo)
                    }
                    if (deeplinkModel.paramThree.isNullOrEmpty().not()) {
                        i.putExtra("PARAM_THREE", deeplinkModel.paramThree)
                    }
                    context.startActivity(i)
                } else {
                    val i = Intent(context, StudentBatchDetailsActivity::class.java)
                    i.putExtra("PARAM_BATCH_CODE", deeplinkModel.paramOne)
                    if (deeplinkModel.paramTwo.orEmpty().isNotEmpty()) {
                        i.putExtra("param_open_tab", deeplinkModel.paramTwo)
                    }
                    if (deeplinkModel.paramThree.isNullOrEmpty().not()) {
                        i.putExtra("PARAM_THREE", deeplinkModel.paramThree)
                    }
                    context.startActivity(i)
                }
                return
            }

            "SCREEN_GROW_TEMPLATES" -> {
                // The builder is called without userType; its SCREEN_GROW_TEMPLATES branch does
                // not read it.
                context.startActivity(buildDeeplinkIntent(context, deeplinkModel))
                return
            }

            "OPEN_VIDU_SCHEDULED" -> {
                try {
                    // Uses the same future-start check as AGORA_SCHEDULED. Here
                    // paramTwo.toString() turns a null into the text "null", and paramFive
                    // defaults to "0".
                    val start_time_in_epochs: Long = Calendar.getInstance().timeInMillis
                    if ((deeplinkModel.paramOne ?: "0").toLong() - start_time_in_epochs > 0) {
                        Toast.makeText(context, deeplinkModel.paramThree, Toast.LENGTH_SHORT).show()
                    } else {
                        context.startActivity(LiveSessionActivity.createScheduledIntent(context, getCurrentUserType(context) == 3
                                , deeplinkModel.paramTwo.toString(), true, deeplinkModel.paramFour, context.javaClass.name, ViewUtils.toBoolean(deeplinkModel.paramFive ?: "0")))

                    }
                } catch (ex: Exception) {
                    ErrorLogger.logError(ex)
                }
                return
            }

            "UTIL_WHATSAPP" -> {

                val message = deeplinkModel.paramOne
                val phoneNumber = deeplinkModel.paramTwo

                // WhatsApp is opened through HlsSourceFactoryProvider with the raw message and
                // phone, so the builder's URL-encoded UTIL_WHATSAPP intent is not used on this
                // path.
                HlsSourceFactoryProvider
                        .instance()
                        .openWhatsApp(context, message, phoneNumber)

                return
            }

            "UTIL_SMALL_SCREEN" -> {
                // The dialog needs paramOne; without it this screen does nothing.
                if (deeplinkModel.paramOne.isNullOrEmpty().not()) {
                    val small = SmallScreenDialog(context, deeplinkModel)
                    small.show()
                }
                return
            }

            "UTIL_VIDEO" -> {
                if (ViewUtils.isNotNullOrEmpty(deeplinkModel.paramOne)) {
                    // Only the tracking payload's sourceId is used here, as a string; a missing or
                    // broken payload gives a null source id.
                    val trackingModel = parseContentTrackingModel(deeplinkModel.paramFour)
                    val sourceId = trackingModel?.sourceId?.toString()
                    // ViewUtils.isTrue on paramTwo chooses the external player path, and a YouTube
                    // video is recognised when paramTwo equals the YOUTUBE_HTML source type
                    // string. paramThree equal to the string of the YES toggle value becomes the
                    // limited-play flag. The other path passes false for every flag.
                    if (ViewUtils.isTrue(deeplinkModel.paramTwo)) {
                        val isNonLimitedVideoPlay = deeplinkModel.paramThree == AppConstants.ToggleOption.YES.value.toString()
                        val isYoutubeVideo = deeplinkModel.paramTwo?.contentEquals(HlsSourceFactoryProvider.SourceType.YOUTUBE_HTML.type) ?: false
                        context.startActivity(createVideoIntent(context,
                                isNonLimitedVideoPlay,
                                deeplinkModel.paramOne, true, isYoutubeVideo, sourceId))
                    } else {
                        context.startActivity(createVideoIntent(context,
                                false,
                                deeplinkModel.paramOne, false, false, sourceId))
                    }
                } else {
                    // An empty video link starts login landing, whereas most in-place branches do
                    // nothing on missing input.
                    context.startActivity(Intent(context, LoginLandingActivity::class.java))
                }

                return
            }

            "UTIL_EMAIL" -> {
                // ErrorLogger.sendEmail receives paramOne only when it has text; otherwise nothing
                // happens.
                if (deeplinkModel.paramOne.orEmpty().isNotEmpty()) {
                    ErrorLogger.sendEmail(context, deeplinkModel.paramOne)
                }
                return
            }

            "SCREEN_FAQ" -> {
                // SCREEN_FAQ and SCREEN_HOW open the same FAQ screens.
                showFaqs(context, userType)
                return
            }

            "SCREEN_HOW" -> {
                showFaqs(context, userType)
                return
            }

            "SCREEN_HELP" -> {
                // The role passed here is the Int read from preferences above, so the helpers'
                // null-role case does not arise on this path.
                openSupportChat(context, deeplinkModel, userType)
                return
            }

            "SCREEN_HELP_CHAT" -> {
                openHelpChat(context, deeplinkModel, userType)
                return
            }

            "EXECUTE_QUERY" -> {
                // Both params are required; without them the screen is silently ignored. With
                // them, the query runs through the presenter only when the context is one of the
                // three home activities; any other context does nothing.
                if (deeplinkModel.paramOne.isNullOrEmpty() || deeplinkModel.paramTwo.isNullOrEmpty()) {
                } else {

                    when (context) {
                        is HomeActivity -> {
                            context.presenter.executeQuery(deeplinkModel)
                        }
                        is StudentHomeActivity -> {
                            context.presenter.executeQuery(deeplinkModel)
                        }
                        is ParentHomeActivity -> {
                            context.presenter.executeQuery(deeplinkModel)
                        }
                    }

                }
                return
            }

            "UTIL_COPY" -> {
                // The toast is shown before the copy is attempted, so it appears whatever the copy
                // does.
                Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show()
                copyToClipboard(deeplinkModel.paramOne, context)
                return
            }

            "CREATE_BATCH" -> {
                // With no stored premium type, handling ends silently.
                val premiumType = getCurrentTutorPremiumType(context) ?: return
                // Only the "premium" type with status 1 opens batch creation. A premium tutor with
                // any other status sees the expired prompt, and only when the context is
                // HomeActivity. Any other type gets the faculty access toast.
                if (premiumType.contentEquals("premium")) {
                    if (getCurrentTutorPremiumStatus(context) == 1) {
                        context.startActivity(Intent(context, CreateBatchActivity::class.java))
                    } else {
                        if (context is HomeActivity) {
                            context.showPremiumExpired()
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.faculty_access_error, Toast.LENGTH_SHORT).show()
                }
                return
            }

            "BATCH_REQUEST" -> {
                // Reuses the open student home when possible; otherwise starts it with paramOne as
                // OPEN_BATCH_REQUEST.
                if (context is StudentHomeActivity) {
                    context.openBatchRequests(null)
                } else {
                    context.startActivity(Intent(context, StudentHomeActivity::class.java).putExtra("OPEN_BATCH_REQUEST", deeplinkModel.paramOne))
                }
                return
            }

            "CREATE_LEAD" -> {
                // The tutor home creates a lead, while the student and parent homes call
                // executeQuery with null. Other contexts do nothing.
                when (context) {
                    is HomeActivity -> {
                        context.presenter.createLead(null)
                    }
                    is StudentHomeActivity -> {
                        context.presenter.executeQuery(null)
                    }
                    is ParentHomeActivity -> {
                        context.presenter.executeQuery(null)
                    }
                }
                return
            }

        }

        // Fall-through for every screen not handled above, including unknown ones, which the
        // builder maps to login landing.
        context.startActivity(buildDeeplinkIntent(context, deeplinkModel, userType))
    }

    /**
     * External URLs go to YTPlayerActivity with the player type and limited-play flag. Anything
     * else goes to PlayVideoActivity with the URL as PARAM_VIDEO_ID. Both paths tag the source as
     * Deeplink, and PARAM_SOURCE_ID is added only when sourceId is non-null.
     */
    fun createVideoIntent(context: Context, isLimitedVideoPlay: Boolean, url: String?, isExternalUrl: Boolean, isYouTubePlayer: Boolean, sourceId: String?): Intent {
        val substring = url?.take(5)
        var contUrl = url
        if (substring?.contains("http") == true) {
            contUrl = url.ensureHttps()
        }
        if (isExternalUrl) {
            return YTPlayerActivity.createIntent(context, isYouTubePlayer, isLimitedVideoPlay, contUrl, sourceId, "Deeplink", 0, null)
        } else {
            return Intent(context, PlayVideoActivity::class.java).putExtra("PARAM_SOURCE", "Deeplink").putExtra("PARAM_VIDEO_ID", contUrl).apply {
                sourceId?.also { putExtra("PARAM_SOURCE_ID", it) }
            }
        }
    }

    /**
     * Stores the value used for {hash} substitution. It affects only links built after this call;
     * models substituted earlier have already been rewritten.
     */
    fun setHash(hash: String) {
        this.hash = hash
    }

    fun showOnHoldModal(context: Context, deeplinkModel: DeeplinkModel) {
        // The comparison ignores case, so "open_onhold_modal" also matches, and a null paramThree
        // never matches. The whole model is handed to the bottom sheet.
        if (deeplinkModel.paramThree.equals("OPEN_ONHOLD_MODAL", true)) {
            Intent(context, BottomSheetBaseActivity::class.java)
                    .putExtra("DEEPLINK_MODEL", deeplinkModel)
                    .let { context.startActivity(it) }
        }
    }


}
