package app.ui.fragment

import co.classplus.app.data.model.base.BaseResponseModel
import co.classplus.app.data.network.retrofit.RetrofitException
import com.google.gson.Gson

/** A failed API request; data is the server's error body (its message) when it sent one. */
class ApiError(val error: RetrofitException?) : Error(error?.errorMessage, error) {
    /**
     * Parsed again on every read. A missing or unparsable body gives null, not an exception.
     */
    val data: BaseResponseModel?
        get() = error?.errorBody?.let { runCatching { Gson().fromJson(it, BaseResponseModel::class.java) }.getOrNull() }
}
