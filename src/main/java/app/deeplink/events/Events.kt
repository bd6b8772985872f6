package app.deeplink.events

/** Posted on the app's bus when a batch is added, joined or changed: batch lists reload. */
class BatchEvent

/** Posted when a batch's attendance dates change: the attendance screen reloads its dates. */
class DatesRefreshEvent

/** Posted when a batch's events change: the attendance screen reloads its events. */
class EventsRefreshEvent
