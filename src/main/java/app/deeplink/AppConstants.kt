/*
 * Groups the enums that stand for the codes the app stores, sends or compares. Each constant
 * carries its code in a property, and code compares that property rather than the constant's
 * ordinal: UserRole.TUTOR.value is 3, while its ordinal is 2. The object also offers logEvent and
 * trackEvent, which only write the event name to the Timber log and ignore the context.
 */
package app.deeplink

import android.content.Context
import timber.log.Timber

/** The app's shared constants: the enums its screens, presenters and prefs compare with. */
object AppConstants {

    /**
     * type is the stored code: 0 means logged out and 1 means logged in.
     */
    enum class LoginMode(val type: Int) { MODE_LOGGED_OUT(0), MODE_LOGGED_IN(1) }

    enum class UserRole(val value: Int) { STUDENT(1), PARENT(2), TUTOR(3), GUEST(4) }

    enum class YesNo(val value: Int) { NO(0), YES(1) }

    /**
     * Adds INVALID as -1 beside the 0 and 1 that YesNo also uses.
     */
    enum class ToggleOption(val value: Int) { INVALID(-1), NO(0), YES(1) }

    /** Test types: 1 online, 2 offline, 3 practice (the filter codes of PerformanceFragment). */
    enum class TestType(val value: Int) { Online(1), Offline(2), Practice(3) }

    enum class OnlineTestType(val value: Int) { CLP_CMS(1) }

    /**
     * The value is lower case, so a match against server text must use value, not the constant's
     * name CURRENT.
     */
    enum class BatchStatus(val value: String) { CURRENT("current") }

    enum class ContactType(val value: String) { EMAIL("email"), MOBILE("mobile"), SMS("sms") }

    enum class ContentType(val value: Int) { VIDEO(1) }

    enum class LiveType(val value: Int) { BATCH(1), COURSE(2) }

    /** 1 is the one-to-one chat (RemoteApi's conversation check). */
    enum class ConversationType(val value: Int) { ONE_TO_ONE(1), GROUP(2), BROADCAST(3) }

    /** Positions and places of help videos, all matched against HelpVideoData's type. */
    enum class HelpVideoPosition(val value: Int) { HOME_BOTTOM(1), HOME_CENTER(2) }

    enum class HelpVideoType(val value: Int) { NOTIFICATION_CENTER(3) }

    /**
     * These constants carry no code and are compared as constants.
     */
    enum class PlayerAction { PLAYER_ACTION, PLAYER_ACTION_PAUSE, PLAYER_ACTION_STOP }

    /**
     * dayNumber counts from Sunday as 0, the same index that DateUtils2.formatDay uses for its
     * short names.
     */
    enum class WeekDay(val dayNumber: Int) {
        SUNDAY(0), MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6)
    }

    /**
     * dayString is the full English name; DayLabel.MONDAY.dayString, for example, is "Monday".
     */
    enum class DayLabel(val dayString: String) {
        SUNDAY("Sunday"), MONDAY("Monday"), TUESDAY("Tuesday"), WEDNESDAY("Wednesday"),
        THURSDAY("Thursday"), FRIDAY("Friday"), SATURDAY("Saturday")
    }

    /** Home card types; each retry dispatches on its own string. */
    enum class CardType(val type: String) {
        ACTION_CAROUSEL("ACTION_CAROUSEL"), BANNER_CAROUSEL("BANNER_CAROUSEL"),
        CAROUSEL_CARDS_WITH_TEXT_1("CAROUSEL_CARDS_WITH_TEXT_1"), CAROUSEL_CARDS_WITH_TEXT_3("CAROUSEL_CARDS_WITH_TEXT_3"),
        CAROUSEL_EVENTS("CAROUSEL_EVENTS"), CONTINUE("CONTINUE"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG("COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG"),
        COURSE_IMAGE_CAROUSEL_NEW("COURSE_IMAGE_CAROUSEL_NEW"), COURSE_LISTING_FILTER_SORT_1("COURSE_LISTING_FILTER_SORT_1"),
        EMPTY_RESOURCE("EMPTY_RESOURCE"), EZ_CREDIT("EZ_CREDIT"), FEEDBACK_CONTENT_RATING("FEEDBACK_CONTENT_RATING"),
        FEEDBACK_STAR("FEEDBACK_STAR"), FIXED("FIXED"), FOCUS_CONTENT("FOCUS_CONTENT"), GAMES_LISTING("GAMES_LISTING"),
        INFO_1("INFO_1"), JW_INLINE_LIST("JW_INLINE_LIST"), LISTING_VIDEOS("LISTING_VIDEOS"),
        LISTING_WITHOUT_FILTER_SORT("LISTING_WITHOUT_FILTER_SORT"), LIVE("LIVE"), ONBOARDING_PROGESS("ONBOARDING_PROGESS"),
        PAYMENT_CAROUSEL_CARDS("PAYMENT_CAROUSEL_CARDS"), SHARE("SHARE"), SHARE_APP_NEW("SHARE_APP_NEW"),
        SIMPLE_CTA_HEADING("SIMPLE_CTA_HEADING"), STAGGERED_TEXT("STAGGERED_TEXT"), STATS("STATS"),
        STATS_TILES_CARD("STATS_TILES_CARD"), TEXT_LIST("TEXT_LIST"), UPCOMING_LIVE_CLASSES("UPCOMING_LIVE_CLASSES"),
        WEB_VIEW("WEB_VIEW")
    }

    /** Records an analytics event (no analytics service here: it goes to the log). */
    @JvmStatic
    fun logEvent(context: Context?, eventName: String) {
        // Logs at info level and never reads context, so a null context is accepted.
        Timber.i("event: %s", eventName)
    }

    @JvmStatic
    fun trackEvent(context: Context?, eventName: String) = logEvent(context, eventName)
}
