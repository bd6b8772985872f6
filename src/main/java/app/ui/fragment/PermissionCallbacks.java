/*
 * Declares what a list row or similar element can ask of its host screen: progress and loading
 * indicators, messages, toasts and snackbars, hiding the keyboard, and session expiry or clearing.
 * It also has hooks for empty data, a created lead, loaded fee settings, the start and end of
 * loading, a network retry, resetting a permission cache and restored saved state.
 */
package app.ui.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.classplus.app.data.model.payments.settings.FeeSettingsModel;

public interface PermissionCallbacks {

    void showProgress(int resId);
    Context getContext2();
    Application getApplication();
    void showMessage(String message);
    void showLoading();

    void hideKeyboard();

    void showMessageResource(int resId);
    void showErrorResource(int resId);
    void onDataEmpty();
    void clearSession();
    boolean isAttached();
    void hideProgress();
    Integer getRequestCode();
    void showToast(String message);

    void showSnackbar(String message);
    void onSessionExpired();

    void onLoadingFinished();

    void onNetworkRetry();

    void onLeadCreated(CreateLeadResponse salesLead);

    void onFeeSettingsLoaded(FeeSettingsModel feeSettings);
    void resetPermissionCache();

    void onLoadingStarted();

    void onSavedStateRestored(Bundle savedInstanceState, String viewType);

}
