/*
 * Connects a RecyclerView row to the hosting BaseActivity and runs a runtime permission flow for
 * it. Most PermissionCallbacks methods pass straight to the activity when there is one, and the
 * hook methods do nothing. The permission flow starts at requestPermissions. It lists the missing
 * permissions in a PermissionDialog, asks the system through PermissionManager, and turns the
 * answer into a PermissionResult with buildPermissionResult and hasMissingPermissions. It then
 * calls openSettingsIfDenied. A boolean map in the activity's dataManager keys each permission
 * name and holds its denial state across calls. checkPermission removes an entry once that
 * permission is granted.
 */
package app.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.classplus.app.data.model.base.Permissions;
import co.classplus.app.data.model.payments.ezcredit.CreateLeadResponse;
import co.classplus.app.data.model.payments.settings.FeeSettingsModel;
import co.classplus.app.ui.base.BaseActivity;
import co.sansa.opszl.R;

import app.ui.screens.common.dialog.PermissionDialog;
import app.deeplink.PermissionResult;

import i.a.q.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import permission.PermissionManager;
import permission.PermissionUtils;
import permission.model.Permission;

public abstract class PermissionViewHolder extends RecyclerView.ViewHolder implements PermissionCallbacks {

    /**
     * Set only when the constructor gets a BaseActivity, and null otherwise. The UI calls below
     * then do nothing, but the permission methods read activity.dataManager without a check, so
     * they need it set.
     */
    public BaseActivity activity;

    public PermissionViewHolder(Context context, View view) {
        super(view);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    /**
     * Every pass-through method below follows this pattern: forward to the activity when it is
     * set, else do nothing, or return null for the getters.
     */
    @Override
    public void showProgress(int resId) {
        if (activity != null) {
            activity.showProgress(resId);
        }
    }

    @Override
    public Context getContext2() {
        if (activity != null) {
            return activity.getContext2();
        }
        return null;
    }

    @Override
    public Application getApplication() {
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }

    @Override
    public void showMessage(String message) {
        if (activity != null) {
            activity.showMessage(message);
        }
    }

    @Override
    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    @Override
    public void hideKeyboard() {
        if (activity != null) {
            activity.hideKeyboard();
        }
    }

    @Override
    public void showMessageResource(int resId) {
        if (activity != null) {
            activity.showMessageResource(resId);
        }
    }

    @Override
    public void showErrorResource(int resId) {
        if (activity != null) {
            activity.showErrorResource(resId);
        }
    }

    /**
     * These hook methods do nothing here, and a subclass can override the ones it needs.
     */
    @Override
    public void onDataEmpty() {

    }

    @Override
    public void hideProgress() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * Without an activity this falls back to 1 rather than null, so callers that unbox the Integer
     * still get a value.
     */
    @Override
    public Integer getRequestCode() {
        if (activity != null) {
            return activity.getRequestCode();
        }
        return 1;
    }

    @Override
    public void showToast(String message) {
        if (activity != null) {
            activity.showToast(message);
        }
    }

    @Override
    public void showSnackbar(String message) {
        if (activity != null) {
            activity.showSnackbar(message);
        }
    }

    @Override
    public void onSessionExpired() {
        if (activity != null) {
            activity.onSessionExpired();
        }
    }

    @Override
    public void resetPermissionCache() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onNetworkRetry() {

    }

    @Override
    public void onLeadCreated(CreateLeadResponse response) {

    }

    @Override
    public void onFeeSettingsLoaded(FeeSettingsModel model) {

    }

    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void onSavedStateRestored(Bundle savedState, String viewType) {

    }

    /**
     * Updates the stored denial map from the system's answer, then picks the PermissionResult
     * subtype from requestCode. Every subtype is built with removedList, not with granted or
     * denied.
     */
    public final PermissionResult buildPermissionResult(int requestCode, ArrayList<Permission> granted, ArrayList<Permission> notGranted, ArrayList<Permission> deniedList, ArrayList<Permission> removedList) {

        Map<String, Boolean> prefsMap = activity.dataManager.getBooleanMapPreference();

        // A missing stored map is treated as empty, so the first denial of any permission starts
        // from a clean slate.
        if (prefsMap == null)
            prefsMap = new HashMap<>();

        // Granting a permission erases its denial history, so a later denial counts as a first
        // denial again.
        for (Permission permission : granted) {
            prefsMap.remove(permission.toString());
        }

        // The first denial stores false and any later denial stores true. For example, denying
        // CAMERA once leaves "CAMERA" mapped to false, and denying it again flips it to true,
        // which openSettingsIfDenied then acts on.
        for (Permission permission : deniedList) {
            if (!prefsMap.containsKey(permission.toString())) {
                prefsMap.put(permission.toString(), false);
            } else {
                prefsMap.put(permission.toString(), true);
            }
        }

        // Writes the map back before the result is built, so openSettingsIfDenied in the same
        // callback reads the updated flags.
        activity.dataManager.setFlagsMap(prefsMap);

        // Request codes 1004, 1011, 1012 and 1013 each map to a matching result subtype, and any
        // other code, such as 7, gives PermissionDeniedResult2.
        switch (requestCode) {
            case 1004:
                return new PermissionResult.PermissionPendingResult(requestCode, removedList);
            case 1011:
                return new PermissionResult.PermissionSkippedResult(requestCode, removedList);
            case 1012:
                return new PermissionResult.PermissionRequestResult(requestCode, removedList);
            case 1013:
                return new PermissionResult.PermissionRetryResult(requestCode, removedList);
            default:
                return new PermissionResult.PermissionDeniedResult2(requestCode, removedList);
        }

    }

    /**
     * Returns true as soon as one denied permission has shouldShowRequestPermissionRationale
     * false, which Android reports when it will no longer show its prompt. An empty list gives
     * false.
     */
    public final boolean hasMissingPermissions(ArrayList<Permission> deniedList) {
        if (deniedList.size() > 0) {
            for (Permission permission : deniedList) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @TargetApi(23)
    public boolean checkPermission(String permissionName) {
        // When e_2.a.a() returns true, a WRITE_EXTERNAL_STORAGE check is answered by the
        // READ_EXTERNAL_STORAGE grant. That rewritten name is also the key cleared from the stored
        // map below.
        if (e_2.a.a() && permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        // Before API 23 (Marshmallow) permissions are granted at install, so only newer devices
        // ask PermissionUtils.
        boolean permissionGranted = true; // assume permission is granted for older builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.isGranted(activity, Permission.fromManifestPermission(permissionName))) {
            permissionGranted = false;
        }

        // A grant clears that permission's denial flag, so a permission the user later turns on in
        // system settings starts fresh.
        if (permissionGranted) {
            Map<String, Boolean> prefsMap = activity.dataManager.getBooleanMapPreference();
            if (prefsMap != null) {
                prefsMap.remove(permissionName);
                activity.dataManager.setFlagsMap(prefsMap);
            }
        }

        return permissionGranted;
    }

    /**
     * Does nothing unless the result is marked permanently denied. It then opens this app's system
     * settings page at most once, as soon as it finds a stored flag of true, meaning a permission
     * denied at least twice.
     */
    public void openSettingsIfDenied(PermissionResult permissionResult) {
        if (permissionResult.isPermanentlyDenied()) {
            Map<String, Boolean> prefsMap = activity.dataManager.getBooleanMapPreference();
            if (prefsMap == null)
                return;
            for (String permission : prefsMap.keySet()) {
                // Entries stored as false, meaning denied only once, are skipped, so a first
                // denial never jumps straight to settings.
                if (prefsMap.get(permission)) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Shows an explanation dialog for the requested permissions that are not yet granted. Only if
     * the user proceeds does it ask the system and handle the answer.
     */
    @TargetApi(23)
    public void requestPermissions(final PermissionResult permissionResult) {
        ArrayList<Permissions> permissionList = new ArrayList<>();
        for (Permission permission : permissionResult.getPermissions()) {
            if (!checkPermission(permission.toString())) {

                // Related pairs share one dialog row: RECEIVE_SMS shows the SMS row, READ storage
                // the storage row, and READ_CONTACTS the contacts row. Other permissions get no
                // row, though they are still asked for.
                switch (permission) {

                    case CAMERA:
                        permissionList.add(new Permissions(Permission.CAMERA, "Camera Permission", "To take and send photos and videos as attachments and to update profile picture", R.drawable.ic_camera_perm));
                        break;
                    case RECEIVE_SMS:
                    case SEND_SMS:
                        permissionList.add(new Permissions(Permission.SEND_SMS, "SMS Permission", "To help you communicate with students, parents and tutors via text SMS", R.drawable.ic_message_perm));
                        break;
                    case WRITE_EXTERNAL_STORAGE:
                    case READ_EXTERNAL_STORAGE:
                        permissionList.add(new Permissions(Permission.READ_EXTERNAL_STORAGE, "Storage Permission", "To share file attachments as assignments, announcements and study material", R.drawable.ic_storage_perm));
                        break;
                    case RECORD_AUDIO:
                        permissionList.add(new Permissions(Permission.RECORD_AUDIO, "Microphone Permission", "To send audio recordings and voice notes, and to exchange audio during live class", R.drawable.ic_mic_perm));
                        break;
                    case READ_CONTACTS:
                    case WRITE_CONTACTS:
                        permissionList.add(new Permissions(Permission.WRITE_CONTACTS, "Contact Permission", "To help us connect you with students, parents and tutors for a better teaching and learning experience", R.drawable.ic_contact_perm));
                        break;
                }

            }
        }

        // This changes the caller's own permission list: when e_2.a.a() returns true,
        // WRITE_EXTERNAL_STORAGE is swapped for READ_EXTERNAL_STORAGE without adding a duplicate.
        // It runs after the rows are built and before the system is asked.
        if (e_2.a.a() && permissionResult.getPermissions().contains(Permission.WRITE_EXTERNAL_STORAGE)) {
            permissionResult.getPermissions().remove(Permission.WRITE_EXTERNAL_STORAGE);
            if (!permissionResult.getPermissions().contains(Permission.READ_EXTERNAL_STORAGE)) {
                permissionResult.getPermissions().add(Permission.READ_EXTERNAL_STORAGE);
            }
        }

        final PermissionDialog dialog = new PermissionDialog(activity, "Enable Permissions", permissionList, new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onProceed() {
                // Below API 23 proceeding does nothing, because checkPermission already treats
                // every permission as granted there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionManager.builder().permission(permissionResult.getPermissions().toArray(new Permission[0])).callback((granted, notGranted, deniedList, removedList) -> {
                        // Order matters: buildPermissionResult updates the stored flags first,
                        // then the lists and flags are copied onto the result, and
                        // openSettingsIfDenied reads both.
                        PermissionResult result = buildPermissionResult(permissionResult.getRequestCode(), granted, notGranted, deniedList, removedList);
                        result.setGranted(granted);
                        result.setNotGranted(notGranted);
                        result.setDenied(deniedList);
                        result.setPermanentlyDenied(hasMissingPermissions(deniedList));
                        // allRequested is true only when removedList and granted have the same
                        // size, for example 2 of 2.
                        result.setAllRequested(removedList.size() == granted.size());
                        openSettingsIfDenied(result);
                    }).ask(activity);
                }
            }

            // Cancelling reports every requested permission as denied, with allRequested false.
            // Settings still open only if that new result reports permanent denial.
            @Override
            public void onCancel() {
                PermissionResult result = new PermissionResult.PermissionDeniedResult2(permissionResult.getRequestCode(), permissionResult.getPermissions());
                result.setAllRequested(false);
                openSettingsIfDenied(result);
            }
        });
        dialog.show();
    }

}
