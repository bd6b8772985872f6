package app.ui.student.performance

import app.ui.fragment.BaseView
import co.classplus.app.data.model.studentprofile.batch.BatchProgressModel
import co.classplus.app.data.model.studentprofile.course.CourseModel
import co.classplus.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO

/** The profile's performance tab: its tests, the filters' batches and courses, loading and empty states. */
interface PerformanceView : BaseView {
    fun hideLoading()
    fun showPerformance(performanceResponseModel: PerformanceResponseModel)
    fun showEmptyState()
    /**
     * Gets the raw batches; showBatchFilters gets them as sheet entries through loadBatchProgress.
     */
    fun showBatchProgress(batchData: ArrayList<BatchProgressModel>)
    fun showBatchFilters(itemList: List<MyBottomSheetDTO>)
    fun showCourseFilters(listCourse: ArrayList<CourseModel>)
}
