/*
 * Connects each screen to the application component: onCreate takes the data manager, builds a
 * BasePresenter with the component's schedulers and a new CompositeDisposable, and attaches the
 * activity as its view, while onDestroy hides any dialog and detaches. A single ProgressDialog
 * field serves every loading call, so showing one replaces the last. Null message texts are
 * dropped, not shown. Session expiry wipes the stored session and restarts the task at the splash
 * screen.
 */
package co.classplus.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import app.data.DataManager;
import app.di.component.ApplicationComponent;
import app.ui.fragment.BaseView;
import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.classplus.app.data.model.payments.settings.FeeSettingsModel;
import co.classplus.app.ui.common.splash.KSplashActivity;
import co.sansa.opszl.R;
import io.reactivex.disposables.CompositeDisposable;
import permission.PermissionManager;

/**
 * Base of the app's screens. Its fragments and list rows forward their view calls here: messages,
 * progress, keyboard, title, settings, session expiry. onLoadingStarted() shows the progress
 * dialog and onLoadingFinished() hides it.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Assigned in onCreate and used by onSessionExpired; null until onCreate has run.
     */
    public DataManager dataManager;
    /** Holds what the whole screen shares, such as the denied-permission map. */
    public BasePresenter<BaseView> presenter;
    /**
     * References the one dialog on screen, or null when none is up.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationComponent component = ((ClassplusApplication) getApplication()).getApplicationComponent();
        dataManager = component.getDataManager();
        // A CompositeDisposable per activity, so the clear in detachView drops only this screen's
        // subscriptions.
        presenter = new BasePresenter<>(dataManager, component.getSchedulerProvider(), new CompositeDisposable());
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog goes first, while the window still exists; detaching then clears the
        // presenter's subscriptions and its reference to this view.
        hideProgress();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    public void onFragmentAttached() {
    }

    @Override
    public boolean isAttached() {
        // Finishing or destroyed counts as detached, so callers can skip UI work on a screen that
        // is closing.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public Integer getRequestCode() {
        // Parses the organisation id string resource; a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(getString(R.string.classplus_org_id));
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageResource(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showErrorResource(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String message) {
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showSnackbar(String message) {
        if (message != null) {
            // Anchored on the window's content view, so it works with whatever layout a subclass
            // sets.
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
        showProgress(R.string.base_please_wait);
    }

    /** Shows the progress dialog. */
    @Override
    public void onLoadingStarted() {
        showProgress(R.string.base_please_wait);
    }

    /** Hides the progress dialog. */
    @Override
    public void onLoadingFinished() {
        hideProgress();
    }

    @Override
    public void showProgress(@StringRes int resId) {
        // Closing the current dialog first keeps one on screen: two onLoadingStarted calls in a
        // row leave one dialog, and one onLoadingFinished removes it.
        hideProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(resId));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is dropped every time, so a dismissed dialog is never reused or held.
        progressDialog = null;
    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token to close the keyboard for, so nothing
        // happens.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Back to the start, logged out, with the session-expired message. */
    @Override
    public void onSessionExpired() {
        hideProgress();
        // Stored session state is cleared first, so it is gone by the time the splash screen
        // starts.
        dataManager.clearSessionState();
        showToast(getString(R.string.base_session_expired));
        startActivity(new Intent(this, KSplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    public void openSettings() {
        // Opens the system's app details page for this package, where the user can change its
        // permissions.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    public void showTitle(String title, boolean showBack) {
        ActionBar bar = getSupportActionBar();
        // Screens without an action bar get the window title instead, and no back arrow.
        if (bar != null) {
            bar.setTitle(title);
            bar.setDisplayHomeAsUpEnabled(showBack);
        } else {
            setTitle(title);
        }
    }

    @Override
    public void clearSession() {
    }

    @Override
    public void onDataEmpty() {
    }

    @Override
    public void onEmptyState() {
    }

    @Override
    public void onNetworkRetry() {
    }

    @Override
    public void onLeadCreated(CreateLeadResponse salesLead) {
        // the lead's link opens in the browser, as BasePermissionFragment's does
        if (salesLead.getData() != null && salesLead.getData().getLead_link() != null && !salesLead.getData().getLead_link().isEmpty()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(salesLead.getData().getLead_link())));
        } else {
            showToast(getString(R.string.invalid_lead_link));
        }
    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel feeSettings) {
    }

    @Override
    public void resetPermissionCache() {
    }

    @Override
    public void onSavedStateRestored(Bundle savedInstanceState, String viewType) {
    }
}
