/*
 * Fetches a batch's classes for the selected day in pages of PAGE_SIZE and keeps them in one
 * growing list that the tab's adapter copies. loadEvents sends the current filter, the date of the
 * day last set with setSelectedDay and an offset. onEventsLoaded merges the page, updates hasMore
 * and the event dates, and then has the view show either the list or the empty state.
 */
package app.tutor.attendance

import android.os.Bundle
import app.data.DataManager
import app.deeplink.DateUtils2
import app.deeplink.rx.SchedulerProvider
import co.classplus.app.data.model.batch.batchtiming.BatchTimingModel
import co.classplus.app.data.model.batch.overview.Timing
import co.classplus.app.data.model.calendarview.VerticalDayModelSelected
import co.classplus.app.data.network.retrofit.RetrofitException
import co.classplus.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The attendance tab's classes of one date (yyyy-MM-dd), a page at a time, all or only the
 * user's own (filter "1"), and the days from the batch's start to today to pick the date from.
 */
class AttendancePresenter<V : AttendanceView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    private val events = ArrayList<Timing>()
    private var eventDates = ArrayList<String>()
    private var selectedDay: VerticalDayModelSelected? = null
    private var filter = "0"
    private var loading = false
    /**
     * True after a full page. A 20-item page leaves it set and a 13-item page clears it, so a last
     * page of exactly 20 costs one more request, which comes back empty.
     */
    private var hasMore = true
    private val dayFormat = SimpleDateFormat("EEE", Locale.US)
    /**
     * Locale.US keeps yyyy-MM-dd in ASCII digits, so comparing these strings follows calendar
     * order, which getDateList relies on.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun getEvents() = events
    fun getEventDates() = eventDates
    fun isLoading() = loading
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun hasMoreItems() = hasMore
    fun isBatchOwner(ownerId: Int) = isOwner(ownerId)
    fun isAnalyticsEnabled() = true
    fun setFilter(id: String) {
        filter = id
    }

    fun getSelectedDay() = selectedDay
    fun setSelectedDay(day: VerticalDayModelSelected) {
        selectedDay = day
    }

    /** Loads the selected date's classes: from the first page when [reset], else the next page. */
    fun loadEvents(batchId: Int, showProgress: Boolean, reset: Boolean, search: String) {
        if (reset) hasMore = true
        loading = true
        if (showProgress || reset) view?.onLoadingStarted()
        // With 40 classes loaded and no reset, the next request asks from offset 40.
        val offset = if (reset) 0 else events.size
        compositeDisposable.add(
            dataManager.getBatchTiming(dataManager.accessToken, batchId, selectedDay?.date, filter, PAGE_SIZE, offset, search.ifEmpty { null })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ onEventsLoaded(reset, it) }, {
                    // loading is cleared before the view check, so it is false after a failure
                    // whether or not the view is attached.
                    loading = false
                    if (!isViewAttached) return@subscribe
                    view.onLoadingFinished()
                    handleApiError(it as? RetrofitException, Bundle(), "API_ATTENDANCE_EVENTS")
                })
        )
    }

    private fun onEventsLoaded(reset: Boolean, model: BatchTimingModel) {
        val page = model.data?.timings.orEmpty()
        // On reset the old list is cleared only at this point, so it stays in place until the
        // first page arrives.
        if (reset) events.clear()
        events.addAll(page)
        hasMore = page.size == PAGE_SIZE
        model.data?.eventDates?.let { eventDates = it }
        loading = false
        if (!isViewAttached) return
        view.onLoadingFinished()
        // An empty result shows the empty state, flagged as filtered when filter is "1".
        if (events.isEmpty()) view.showEmptyState(model.data?.totalCount, model.data?.studentCount, filter == "1")
        else view.onEventsLoaded(reset, model.data?.totalCount, model.data?.studentCount)
    }

    /** "2024-06-10" as "10 Jun 2024". */
    fun getFormattedDate(date: String) = DateUtils2.formatDate(date, "yyyy-MM-dd", "dd MMM yyyy")

    /** Each day from [start] (the batch's creation) to today, the last MAX_DAYS of them, the selected one marked. */
    fun getDateList(start: Date?): ArrayList<VerticalDayModelSelected> {
        val days = ArrayList<VerticalDayModelSelected>()
        // first is 365 days before today, so the strip holds at most MAX_DAYS days and ends on
        // today.
        val first = Calendar.getInstance().apply { add(Calendar.DATE, 1 - MAX_DAYS) }
        // The strip starts at the later of start and first. A null start, or one in the future,
        // starts it at that day, and the loop ends after one entry because that day is already on
        // or after today.
        val day = Calendar.getInstance().apply { time = maxOf(start ?: Date(), first.time) }
        val today = dateFormat.format(Date())
        while (days.size < MAX_DAYS) {
            val date = dateFormat.format(day.time)
            days.add(VerticalDayModelSelected(dayFormat.format(day.time), day.get(Calendar.DAY_OF_MONTH), date, date == selectedDay?.date))
            // A batch created three days ago gives four entries, the last of them today.
            if (date >= today) break
            day.add(Calendar.DATE, 1)
        }
        return days
    }

    /**
     * Falls back to the last day, which is today in a normal strip, when the selected date is not
     * in the list; an empty list gives -1.
     */
    fun getSelectedPosition(days: ArrayList<VerticalDayModelSelected>): Int =
        days.indexOfFirst { it.date == selectedDay?.date }.takeIf { it >= 0 } ?: days.lastIndex

    fun parseDate(date: String?, format: String): Calendar? =
        DateUtils2.parseDate(date, format)?.let { Calendar.getInstance().apply { time = it } }

    companion object {
        const val PAGE_SIZE = 20
        const val MAX_DAYS = 366
    }
}
