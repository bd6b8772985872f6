package app.login.otp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.ui.fragment.Resource
import app.ui.fragment.ResourceStatus
import co.classplus.app.data.model.splash.OrgSettingsResponse

/** Hands the login org settings on to [target], then stops observing once the request has ended. */
class OrgSettingsObserver(
    private val source: LiveData<Resource<OrgSettingsResponse>>,
    private val target: MutableLiveData<Resource<OrgSettingsResponse>>
) : Observer<Resource<OrgSettingsResponse>> {
    override fun onChanged(value: Resource<OrgSettingsResponse>?) {
        target.value = value
        // A null or LOADING value keeps the observer attached. A success or error value is passed
        // on first; after that, the observer removes itself.
        if (value != null && value.status != ResourceStatus.LOADING) source.removeObserver(this)
    }
}
