/*
 * Base fragment that forwards view calls such as messages, toasts, loading, progress, keyboard and
 * titles to its attached BaseActivity, doing nothing while `activity` is null. It also runs
 * runtime permission requests: it builds an explanation entry for each ungranted permission and
 * shows a PermissionDialog. On proceed it asks through PermissionManager, whose callback reaches
 * `onPermissionResult`/`onPermissionsResolved` or `handlePermissionResult`. A
 * permission-name-to-Boolean map on the activity's presenter records rationale denials;
 * `buildPermissionResult` updates it and `handlePermissionResult` opens app settings from it. The
 * permission paths read `getBaseActivity().presenter` directly, so they need the fragment attached
 * to a BaseActivity.
 */
package app.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import co.classplus.app.ClassplusApplication;
import co.classplus.app.data.model.base.Permissions;
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.classplus.app.data.model.payments.settings.FeeSettingsModel;
import co.classplus.app.ui.base.BaseActivity;
import co.sansa.opszl.R;

import app.di.component.ActivityComponent;
import app.di.component.ActivityComponentImpl;
import app.injection.factory.AppModule;
import app.deeplink.ErrorLogger;
import app.deeplink.Logger;
import app.deeplink.PermissionResult;
import app.deeplink.ViewUtils;
import app.ui.screens.common.dialog.PermissionDialog;

import i.a.q.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import permission.PermissionManager;
import permission.PermissionUtils;
import permission.model.Permission;

public abstract class BasePermissionFragment extends Fragment implements BaseView {
    /**
     * Null until injected; also returned by `getVmFactory`.
     */
    @Inject
    public PermissionStore permissionStore;
    /**
     * Written by `setPermissionRequested`, `setApiWorkDone` and `setDataLoaded`, read by
     * `isPermissionRequested`.
     */
    public boolean permissionRequested;
    /**
     * Set in `onAttach` only when the host is a BaseActivity and cleared in `onDetach`; null means
     * detached or hosted by another kind of activity.
     */
    public BaseActivity activity;
    public Unbinder unbinder;
    /**
     * Created by `onLoadingStarted` and cancelled by `onLoadingFinished`.
     */
    public ProgressDialog progressDialog;


    /**
     * Needed by `enableTouch`/`disableTouch`; set through `setParentView` or its aliases.
     */
    public ViewGroup parentView;
    /**
     * Read and written only through `getToPerformApiWork`/`setToPerformApiWork`; `isAttached` does
     * not consult it.
     */
    public boolean attached = false;

    /**
     * Static wrappers let the anonymous dialog listener in `requestPermissions` reach the final
     * instance methods.
     */
    public static boolean hasMissingPermissionsFor(BasePermissionFragment fragment, ArrayList<Permission> permissions) {
        return fragment.hasMissingPermissions(permissions);
    }

    public static PermissionResult createPermissionResultFor(BasePermissionFragment fragment, int code, ArrayList<Permission> granted
            , ArrayList<Permission> denied, ArrayList<Permission> rationale, ArrayList<Permission> permanent) {
        return fragment.buildPermissionResult(code, granted, denied, rationale, permanent);
    }

    @Override
    public void onLoadingStarted() {
        // Cancels any dialog still showing before the reference is replaced, so a repeated call
        // does not leave the earlier dialog open.
        onLoadingFinished();
        progressDialog = ErrorLogger.showProgressDialog(this.getActivity());
    }

    public boolean isPermissionRequested() {
        return permissionRequested;
    }

    @Override
    public Application getApplication() {
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }

    /**
     * Builds a new component on every call from the application's component, with the application
     * cast to its concrete class, and a fresh AppModule; null while detached.
     */
    public ActivityComponent getComponent() {
        if (activity != null) {
            return ActivityComponentImpl.builder()
                    .applicationComponent(((ClassplusApplication) activity.getApplication()).getApplicationComponent())
                    .appModule(new AppModule(activity))
                    .build();
        }
        return null;
    }

    @Override
    public boolean isAttached() {
        // True only if the fragment holds an activity and that activity reports itself attached.
        return activity != null && activity.isAttached();
    }

    @Override
    public void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    @Override
    public void showMessageResource(int message) {
        if (activity != null) {
            activity.showMessageResource(message);
        }
    }

    @Override
    public void showErrorResource(int message) {
        if (activity != null) {
            activity.showErrorResource(message);
        }
    }


    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void onLoadingFinished() {
        // With no dialog, or one already closed, this does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.onSessionExpired();
        }
    }

    @Override
    public void hideKeyboard() {
        if (activity != null) {
            activity.hideKeyboard();
        }
    }

    @Override
    public void showProgress(@StringRes int resId) {
        if (activity != null) {
            activity.showProgress(resId);
        }
    }

    @Override
    public void hideProgress() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public Context getViewContext() {
        if (activity != null) {
            return activity.getViewContext();
        }
        return null;
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    @Override
    public void clearSession() {
    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel feeSettingsModel) {
    }

    @Override
    public void onLeadCreated(CreateLeadResponse createLeadResponse) {
        // Opens the lead link with ACTION_VIEW only when the data exists and the link is
        // non-empty; otherwise shows the invalid-link toast.
        if (createLeadResponse.getData() != null && !TextUtils.isEmpty(createLeadResponse.getData().getLead_link())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(createLeadResponse.getData().getLead_link())));
        } else {
            showToast(getString(R.string.invalid_lead_link));
        }
    }

    @Override
    public Integer getRequestCode() {
        // The string resource must hold a decimal integer, otherwise Integer.valueOf throws
        // NumberFormatException.
        return Integer.valueOf(getString(R.string.classplus_org_id));
    }

    public void disableTouch() {
        // Without a parent view set, the touch methods log and return instead of failing.
        if (parentView != null) {
            ViewUtils.setTouchEnabled(parentView, false);
        } else {
            Logger.log("call setParentView() before using enable/disableTouch() methods");
        }
    }

    public void enableTouch() {
        if (parentView != null) {
            ViewUtils.setTouchEnabled(parentView, true);
        } else {
            Logger.log("call setParentView() before using enable/disableTouch() methods");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkPermissionGranted(String permission) {

        // on scoped storage, write access is covered by the read permission
        if (e_2.a.a() && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // Below API level 23 there are no runtime permissions, so any permission counts as
        // granted; otherwise the check uses the possibly replaced permission name.
        boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGranted(requireActivity(), Permission.fromManifestPermission(permission));
        if (granted) {

            // Once granted, the permission's entry is dropped from the presenter map, so
            // `handlePermissionResult` no longer counts it toward opening settings.
            Map<String, Boolean> rationales = this.getBaseActivity().presenter.getPermissionMap();
            if (rationales != null) {
                rationales.remove(permission);
                this.getBaseActivity().presenter.setPermissionMap(rationales);

            }
        }

        return granted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFor(final int code, Permission... permissions) {

        // Each ungranted permission adds one explanation entry; paired permissions (both storage,
        // both SMS, both contacts) share an entry keyed to one of them, and types outside the
        // switch get no entry but are still requested below.
        String name = getString(R.string.enable_permissions);
        ArrayList<Permissions> config = new ArrayList<>();
        for (Permission permission : permissions) {

            if (!checkPermissionGranted(permission.toString())) {
                switch (permission) {

                    case READ_EXTERNAL_STORAGE:
                    case WRITE_EXTERNAL_STORAGE:
                        config.add(new Permissions(Permission.READ_EXTERNAL_STORAGE, "Storage Permission", "To share file attachments as assignments, announcements and study material"
                                , R.drawable.ic_storage_perm));
                        break;

                    case RECEIVE_SMS:
                    case SEND_SMS:
                        config.add(new Permissions(Permission.SEND_SMS, "SMS Permission", "To help you communicate with students, parents and tutors via text SMS"
                                , R.drawable.ic_message_perm));
                        break;

                    case CAMERA:
                        config.add(new Permissions(Permission.CAMERA, "Camera Permission", "To take and send photos and videos as attachments and to update profile picture"
                                , R.drawable.ic_camera_perm));
                        break;

                    case WRITE_CONTACTS:
                    case READ_CONTACTS:
                        config.add(new Permissions(Permission.WRITE_CONTACTS, "Contact Permission", "To help us connect you with students, parents and tutors for a better teaching and learning experience"
                                , R.drawable.ic_contact_perm));
                        break;

                    case RECORD_AUDIO:
                        config.add(new Permissions(Permission.RECORD_AUDIO, "Microphone Permission", "To send audio recordings and voice notes, and to exchange audio during live class"
                                , R.drawable.ic_mic_perm));
                        break;
                }
            }
        }

        // Copies the varargs into a mutable list so WRITE can be swapped for READ without touching
        // the caller's array; e.g. [CAMERA, WRITE_EXTERNAL_STORAGE] becomes [CAMERA,
        // READ_EXTERNAL_STORAGE] when the check is true.
        final List<Permission> all = new ArrayList<>(Arrays.asList(permissions));

        if (e_2.a.a() && all.contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            all.remove(Permission.WRITE_EXTERNAL_STORAGE);
            all.add(Permission.READ_EXTERNAL_STORAGE);
        }

        // Cancel reports `onPermissionResult(code, false)` without asking the system; proceed asks
        // only on API level 23 or higher, so below that neither callback runs after proceeding.
        new PermissionDialog(requireContext(), name, config, new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {
                BasePermissionFragment.this.onPermissionResult(code, false);
            }

            @Override
            public void onProceed() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionManager.builder()
                            .permission(all.toArray(new Permission[0]))
                            .callback((granted, denied, rationale, permanent) -> {

                                // Reports true when `granted` and the callback's fourth list have
                                // equal sizes; e.g. granted [CAMERA] against [CAMERA,
                                // RECORD_AUDIO] gives 1 against 2, so false.
                                BasePermissionFragment.this.onPermissionResult(code, granted.size() == permanent.size());
                                // The four lists are passed positionally in the callback's order.
                                BasePermissionFragment.this.onPermissionsResolved(code, granted, denied, rationale, permanent);
                            })
                            .ask(BasePermissionFragment.this);
                }
            }
        }).show();
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(PermissionResult result) {

        // Builds the same explanation entries as `requestPermissionsFor`, but from the result's
        // own permission list.
        ArrayList<Permissions> config = new ArrayList<>();
        for (Permission permission : result.getPermissions()) {

            if (!checkPermissionGranted(permission.toString())) {
                switch (permission) {

                    case READ_EXTERNAL_STORAGE:
                    case WRITE_EXTERNAL_STORAGE:
                        config.add(new Permissions(Permission.READ_EXTERNAL_STORAGE, "Storage Permission", "To share file attachments as assignments, announcements and study material"
                                , R.drawable.ic_storage_perm));
                        break;

                    case RECEIVE_SMS:
                    case SEND_SMS:
                        config.add(new Permissions(Permission.SEND_SMS, "SMS Permission", "To help you communicate with students, parents and tutors via text SMS"
                                , R.drawable.ic_message_perm));
                        break;

                    case CAMERA:
                        config.add(new Permissions(Permission.CAMERA, "Camera Permission", "To take and send photos and videos as attachments and to update profile picture"
                                , R.drawable.ic_camera_perm));
                        break;

                    case WRITE_CONTACTS:
                    case READ_CONTACTS:
                        config.add(new Permissions(Permission.WRITE_CONTACTS, "Contact Permission", "To help us connect you with students, parents and tutors for a better teaching and learning experience"
                                , R.drawable.ic_contact_perm));
                        break;

                    case RECORD_AUDIO:
                        config.add(new Permissions(Permission.RECORD_AUDIO, "Microphone Permission", "To send audio recordings and voice notes, and to exchange audio during live class"
                                , R.drawable.ic_mic_perm));
                        break;
                }
            }
        }

        // Edits the caller's list in place, so the caller sees the swap; READ is added only if it
        // is not already there, so it is never listed twice.
        if (e_2.a.a()) {
            if (result.getPermissions().contains(Permission.WRITE_EXTERNAL_STORAGE)) {
                result.getPermissions().remove(Permission.WRITE_EXTERNAL_STORAGE);

                if (!result.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)) {
                    result.getPermissions().add(Permission.READ_EXTERNAL_STORAGE);
                }
            }
        }

        new PermissionDialog(requireContext(), "Enable Permissions", config, new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {

                PermissionResult result2;
                // Cancel produces a not-all-granted result; `handlePermissionResult` acts on it
                // only if `isPermanentlyDenied()` is true.
                result2 = new PermissionResult.PermissionDeniedResult2(result.getCode(), result.getPermissions());
                result2.setAllGranted(false);
                handlePermissionResult(result2);
            }

            @Override
            public void onProceed() { 
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The dialog title here is a literal, and the system is asked only on API
                    // level 23 or higher.
                    PermissionManager.builder()
                            .permission(result.getPermissions().toArray(new Permission[0]))
                            .callback((granted, denied, rationale, permanent) -> onPermissionsChecked(result, granted, denied, rationale, permanent))
                            .ask(BasePermissionFragment.this);
                }
            }

            private void onPermissionsChecked(PermissionResult result1, ArrayList<Permission> granted, ArrayList<Permission> denied, ArrayList<Permission> rationale, ArrayList<Permission> permanent) {
                PermissionResult result2;
                // `buildPermissionResult` updates the rationale map and picks the result subclass
                // by request code before the lists are copied in.
                result2 = createPermissionResultFor(BasePermissionFragment.this, result1.getCode(), granted, denied, rationale, permanent);
                result2.setGranted(granted);
                result2.setDenied(denied);
                result2.setRationale(rationale);

                // Marked permanently denied if any permission in the rationale list would no
                // longer show a rationale; an empty list gives false.
                result2.setPermanentlyDenied(hasMissingPermissionsFor(BasePermissionFragment.this, rationale));
                // Same size comparison as in `requestPermissionsFor`.
                result2.setAllGranted(permanent.size() == granted.size());

                handlePermissionResult(result2);
            }
        }).show();
    }

    /**
     * Acts only for permanently denied results: if the presenter map has any entry set to true, it
     * opens this app's details settings once, since the loop breaks after the first match. A null
     * map does nothing.
     */
    public void handlePermissionResult(PermissionResult result) {
        if (result.isPermanentlyDenied()) {
            Map<String, Boolean> rationaleEntry = this.getBaseActivity().presenter.getPermissionMap();
            if (rationaleEntry != null) {
                for (String key : rationaleEntry.keySet()) {
                    if (rationaleEntry.get(key)) {

                        startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null)
                        ));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses, empty by default; receives the lists from `requestPermissionsFor` in
     * the order the callback gives them.
     */
    public void onPermissionsResolved(int requestCode, ArrayList<Permission> granted
            , ArrayList<Permission> permanentlyDenied, ArrayList<Permission> rationale, ArrayList<Permission> denied) {
    }

    /**
     * Hook for subclasses, empty by default; called by `requestPermissionsFor` on cancel and after
     * the system answers.
     */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    public abstract void onViewReady(View view);

    /**
     * Keeps the activity and tells it a fragment attached only when the host is a BaseActivity;
     * other hosts leave `activity` null.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
            this.activity.onFragmentAttached();
        }
    }

    /**
     * Returns true at the first permission for which the system would not show a rationale, e.g.
     * [CAMERA] with no rationale gives true. An empty list gives false, and a detached fragment
     * makes requireActivity throw IllegalStateException.
     */
    public final boolean hasMissingPermissions(ArrayList<Permission> permissions) {

        if (permissions.size() > 0) {
            for (Permission permission : permissions) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission.toString())) {
                    return true;
                }
            }
        }

        return false;
    }

    public final PermissionResult buildPermissionResult(int code, ArrayList<Permission> granted
            , ArrayList<Permission> denied, ArrayList<Permission> rationale, ArrayList<Permission> permanent) {

        PermissionResult result = null;

        // Starts from a new map when the presenter has none, so the map written back below is
        // never null.
        Map<String, Boolean> rationales = this.getBaseActivity().presenter.getPermissionMap();
        if (rationales == null) {
            rationales = new HashMap<>();
        }

        // Granted permissions are cleared from the map first, so a later denial starts again at
        // false.
        for (Permission permission : granted) {
            rationales.remove(permission.toString());
        }

        // a permission denied a second time is marked so that settings get opened
        for (Permission permission : rationale) {
            if (!rationales.containsKey(permission.toString())) {
                rationales.put(permission.toString(), false);
            } else {
                rationales.put(permission.toString(), true);
            }
        }

        this.getBaseActivity().presenter.setPermissionMap(rationales);

        // Codes 1008, 1009 and 1010 pick the granted, denied and rationale subclasses, and any
        // other code picks the second denied type. Every branch wraps the fourth list and assigns
        // `result`, so the method never returns null.
        switch (code) {
            case 1008:
                result = new PermissionResult.PermissionGrantedResult(code, permanent);
                break;
            case 1009:
                result = new PermissionResult.PermissionDeniedResult(code, permanent);
                break;
            case 1010:
                result = new PermissionResult.PermissionRationaleResult(code, permanent);
                break;
            default:
                result = new PermissionResult.PermissionDeniedResult2(code, permanent);
        }

        return result;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This fragment adds no options menu items.
        setHasOptionsMenu(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `onViewReady` runs after the super call each time a view is created, so subclasses
        // always get the fresh view.
        onViewReady(view);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to PermissionManager, which fires the callbacks registered
        // by `.ask`; without this those callbacks would never run.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        if (unbinder != null) {
            // Releases the bound views before the fragment is destroyed.
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        if (activity != null)
            activity.showToast(message);
    }

    public void openSettings() {
        if (activity != null)
            activity.openSettings();
    }

    @Override
    public void showSnackbar(String message) {
        if (activity != null)
            activity.showSnackbar(message);
    }

    public void showTitle(String title, boolean showBack) {
        if (activity != null)
            activity.showTitle(title, showBack);
    }

    @Override
    public void onDetach() {
        // Cleared before the super call so every forwarding method becomes a no-op once detached.
        this.activity = null;
        super.onDetach();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onSavedStateRestored(Bundle savedState, String viewTag) {
    }

    @Override
    public void onEmptyState() {
    }

    @Override
    public void onDataEmpty() {
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setPermissionRequested(boolean permissionRequested) {
        this.permissionRequested = permissionRequested;
    }

    @Override
    public void resetPermissionCache() {
    }

    /* The names the subclasses use for the members above. */

    public PermissionStore getVmFactory() {
        // Returns the injected store, null until injection runs.
        return permissionStore;
    }

    /** Whether the first load is done on show (the arguments' TO_PERFORM_API_WORK): {@link #attached}. */
    public boolean getToPerformApiWork() {
        return attached;
    }

    public void setToPerformApiWork(boolean toPerformApiWork) {
        attached = toPerformApiWork;
    }

    public ActivityComponent getActivityComponent() {
        // Builds a new component each call, the same as `getComponent`.
        return getComponent();
    }

    public ActivityComponent getFragmentComponent() {
        // Also builds a new component each call via `getComponent`.
        return getComponent();
    }

    public void setParentView2(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void observeDictateBase(ViewGroup parentView) {
        setParentView(parentView);
    }

    public void setApiWorkDone(boolean done) {
        // Writes the same flag as `setPermissionRequested`.
        setPermissionRequested(done);
    }

    public void setDataLoaded(boolean loaded) {
        // Also writes `permissionRequested`, the same flag as `setApiWorkDone`.
        setPermissionRequested(loaded);
    }

    /** Subclasses with a pull-to-refresh say whether it is idle. */
    public boolean isNotRefreshing() {
        // The base class has no pull-to-refresh, so it always reports idle.
        return true;
    }

    @Override
    public Context getContext2() {
        // Same as `getViewContext`, so null while detached.
        return getViewContext();
    }

    @Override
    public void onNetworkRetry() {
    }
}
