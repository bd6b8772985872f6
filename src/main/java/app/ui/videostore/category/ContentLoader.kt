package app.ui.videostore.category

import android.os.Bundle
import com.google.gson.JsonObject

/** What the edit-course screen asks of its presenter. */
interface ContentLoader<V : CourseView> {
    /**
     * Both arguments may be null, so implementations must handle either missing.
     */
    fun retryRequest(args: Bundle?, requestTag: String?)
    fun updateCourse(updateModel: JsonObject)
    fun fetchOverview(courseId: Int, refresh: Boolean)
    fun fetchCategories(categoryId: Int)
}
