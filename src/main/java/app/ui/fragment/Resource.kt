/*
 * Wraps a request's status, data and error in one value for screens to observe, with a factory
 * method for each case.
 */
package app.ui.fragment

/** A request's state as screens observe it: its status, the data and, on failure, the error. */
data class Resource<T>(val status: ResourceStatus, val data: T?, val error: Error?) {
    companion object {
        fun <T> loading(): Resource<T> = Resource(ResourceStatus.LOADING, null, null)
        fun <T> pending(data: T?): Resource<T> = Resource(ResourceStatus.LOADING, data, null)
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)
        fun <T> error(apiError: Throwable?): Resource<T> =
            Resource(ResourceStatus.ERROR, null, apiError as? Error ?: apiError?.let { ExceptionError(it) })
        fun <T> failure(apiError: ApiError?): Resource<T> = Resource(ResourceStatus.ERROR, null, apiError)
        fun <T> errorWithData(apiError: ApiError?, data: T?): Resource<T> = Resource(ResourceStatus.ERROR, data, apiError)
    }
}
