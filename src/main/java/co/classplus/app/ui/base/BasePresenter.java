package co.classplus.app.ui.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.data.DataManager;
import app.deeplink.AppConstants;
import app.deeplink.rx.SchedulerProvider;
import app.ui.fragment.PermissionCallbacks;
import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails;
import co.classplus.app.data.network.retrofit.RetrofitException;
import co.sansa.opszl.R;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * Base of the screens' presenters: holds the data manager, the schedulers and the subscriptions,
 * the attached view, and the shared error handling. A 401 refreshes the access token and then
 * repeats the failed call through the retry hooks, by the bundle and tag it was made with.
 */
public class BasePresenter<V> {
    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V view;

    /**
     * The composite is shared by every call the presenter starts; detachView() clears it.
     */
    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void onAttach(V view) {
        attachView(view);
    }

    public void attach(V view) {
        attachView(view);
    }

    public void detachView() {
        // clear() rather than dispose(), so the composite accepts new calls once a view is
        // attached again.
        compositeDisposable.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public V getMvpView() {
        return view;
    }

    public V mvpView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public DataManager dm() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isTutor() {
        // Compares the stored user type with the role's numeric value.
        return dataManager.getUserType() == AppConstants.UserRole.TUTOR.getValue();
    }

    public boolean isStudent() {
        return dataManager.getUserType() == AppConstants.UserRole.STUDENT.getValue();
    }

    public boolean isStudentUser() {
        return isStudent();
    }

    /** The organisation the user is in, as stored at login; null before. */
    public OrganizationDetails getOrganizationDetails() {
        String json = dataManager.getCachedOrgDetails();
        // A null or empty cache gives null instead of a parse.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, OrganizationDetails.class);
    }

    /** The logged-in user is the one with this id (e.g. a batch's owner). */
    public boolean isOwner(int userId) {
        return dataManager.getUserId() == userId;
    }

    /** Permissions the user has denied: false after one denial, true after more (open settings). */
    public Map<String, Boolean> getPermissionMap() {
        return dataManager.getBooleanMapPreference();
    }

    public void setPermissionMap(Map<String, Boolean> permissionMap) {
        dataManager.setFlagsMap(permissionMap);
    }

    private PermissionCallbacks callbacks() {
        return view instanceof PermissionCallbacks ? (PermissionCallbacks) view : null;
    }

    /** Refreshes the token on a 401 and retries; else hides the progress and shows the error. */
    public void handleApiError(RetrofitException e, Bundle bundle, String tag) {
        // A 401 goes to the token refresh before the view check, so the refresh runs even with no
        // view attached.
        if (e != null && e.getStatusCode() == 401) {
            refreshAuthToken(bundle, tag);
            return;
        }
        PermissionCallbacks v = callbacks();
        // With no view that takes permission callbacks, nothing is shown.
        if (v == null) {
            return;
        }
        v.onLoadingFinished();
        String message = e != null ? e.getErrorMessage() : null;
        // Falls back to the generic API error when the body has no usable "message".
        if (TextUtils.isEmpty(message)) {
            v.showErrorResource(R.string.base_api_error);
        } else {
            v.showMessage(message);
        }
    }

    public void handleError(RetrofitException e, Bundle bundle, String tag) {
        handleApiError(e, bundle, tag);
    }

    public void handleThrowable(RetrofitException e, Bundle bundle, String tag) {
        handleApiError(e, bundle, tag);
    }

    /** For work the user did not start: only the token refresh, no message. */
    public void handleBackgroundThrowable(RetrofitException e, Bundle bundle, String tag) {
        if (e != null && e.getStatusCode() == 401) {
            refreshAuthToken(bundle, tag);
        }
    }

    public void refreshAuthToken(Bundle bundle, String tag) {
        // The refresh is added to the presenter's composite, so detaching cancels it.
        compositeDisposable.add(dataManager.refreshAccessTokenAsync(getTokenRefreshParams())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(model -> {
                    // The new token and its expiry are stored before the retry, so the repeated
                    // call uses them.
                    dataManager.setStoredStringQ(model.getAuthToken().getToken());
                    dataManager.setSecondaryString(model.getAuthToken().getTokenExpiryTime());
                    onTokenRefreshed(bundle, tag);
                }, t -> handleRefreshFailure(t instanceof RetrofitException
                        && ((RetrofitException) t).getStatusCode() == 401)));
    }

    /** The body of the token refresh: the stored refresh token and this build's organisation. */
    public JsonObject getTokenRefreshParams() {
        JsonObject params = new JsonObject();
        params.addProperty("refreshToken", dataManager.getRefreshToken());
        // Parsed from the org id string resource, which must be numeric.
        params.addProperty("orgId", Integer.valueOf(ClassplusApplication.context.getString(R.string.classplus_org_id)));
        return params;
    }

    /**
     * The bundle and tag of the original call reach the retry hooks unchanged.
     */
    public void onTokenRefreshed(Bundle bundle, String tag) {
        onRetry(bundle, tag);
    }

    public void handleRefreshFailure(boolean sessionExpired) {
        PermissionCallbacks v = callbacks();
        if (v != null) {
            v.onLoadingFinished();
            if (sessionExpired) {
                v.onSessionExpired();
            }
        }
    }

    /* Retry hooks: subclasses override the one under the name they use; each passes on to the next. */

    public void onRetry(Bundle bundle, String tag) {
        onRetryApi(bundle, tag);
    }

    public void onRetryApi(Bundle bundle, String tag) {
        retryApi(bundle, tag);
    }

    public void retryApi(Bundle bundle, String tag) {
        retryFailedApi(bundle, tag);
    }

    public void retryFailedApi(Bundle bundle, String tag) {
        retryFromBundle(bundle, tag);
    }

    public void retryFromBundle(Bundle bundle, String tag) {
        handleApiResult(bundle, tag);
    }

    public void handleApiResult(Bundle bundle, String tag) {
        handleApiRetry(bundle, tag);
    }

    public void handleApiRetry(Bundle bundle, String tag) {
        retryRequest(bundle, tag);
    }

    public void retryRequest(Bundle bundle, String tag) {
        restoreRetry(bundle, tag);
    }

    public void restoreRetry(Bundle bundle, String tag) {
        retryPendingRequest(bundle, tag);
    }

    public void retryPendingRequest(Bundle bundle, String tag) {
    }
}
