package app.profile.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;

import app.di.component.ActivityComponent;
import app.ui.fragment.BasePermissionFragment;
import co.classplus.app.data.model.studentprofile.MetaData;
import co.classplus.app.data.model.studentprofile.SubTabs;
import co.classplus.app.data.model.studentprofile.Tab;
import co.sansa.opszl.R;
import permission.model.Permission;

/**
 * Base of the tabs of a user's profile: the profile's metadata, the tab (and sub-tab) the
 * fragment shows, from its arguments; whether the tab should load now and has loaded. The tabs
 * use several names for the same members; each is here and leads to one.
 */
public abstract class BaseFragment extends BasePermissionFragment {
    /**
     * The tabs' arguments are stored under these strings. Renaming one loses the values kept in
     * saved arguments.
     */
    public static final String dataKey = "param_meta_data";
    public static final String tabKey = "param_tab";
    public static final String subTabKey = "param_sub_tab";
    /**
     * ArgumentKeys holds no state, so this one instance serves every caller.
     */
    public static final ArgumentKeys argumentKeys = new ArgumentKeys();

    public static String dataKey() {
        return dataKey;
    }

    public static String tabKey() {
        return tabKey;
    }

    public static final class ArgumentKeys {
        public String metaDataKey() {
            return dataKey;
        }

        public String tabKey() {
            return tabKey;
        }

        public String subTabKey() {
            return subTabKey;
        }
    }

    /**
     * Returns null when there are no arguments or nothing is stored under the key. The caller's
     * type fixes T, so a stored value of another type fails with a cast error in the getter.
     */
    private <T extends android.os.Parcelable> T argument(String key) {
        Bundle args = getArguments();
        return args != null ? args.<T>getParcelable(key) : null;
    }

    public MetaData getMetaData() {
        return argument(dataKey);
    }

    public MetaData metaData() {
        return getMetaData();
    }

    public Tab getTab() {
        return argument(tabKey);
    }

    public Tab getCurrentTab() {
        return getTab();
    }

    public Tab currentTab() {
        return getTab();
    }

    public SubTabs getSubTab() {
        return argument(subTabKey);
    }

    public ActivityComponent getPerformanceComponent() {
        return getComponent();
    }

    public ActivityComponent component() {
        return getComponent();
    }

    /** The tab is the one the user sees, so it should load now. */
    public boolean isUserVisible() {
        return getUserVisibleHint();
    }

    public boolean getShouldLoad() {
        return isUserVisible();
    }

    public boolean isFirstLoad() {
        return isUserVisible();
    }

    /** The tab has asked for its data already. */
    public boolean isDataLoaded() {
        return isPermissionRequested();
    }

    public boolean hasData() {
        return isDataLoaded();
    }

    public boolean isConnected() {
        return isDataLoaded();
    }

    public void setLoading(boolean loading) {
        setDataLoaded(loading);
    }

    public void showMessage(@StringRes int resId) {
        showMessageResource(resId);
    }

    public void showInfoRes(@StringRes int resId) {
        showMessageResource(resId);
    }

    public void showErrorRes(@StringRes int resId) {
        showErrorResource(resId);
    }

    public void showErrorMessage(String message) {
        showMessage(message);
    }

    public void showProgress() {
        showProgress(R.string.base_please_wait);
    }

    /**
     * true shows the default please-wait progress; false hides it.
     */
    public void showProgress(boolean show) {
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    public boolean hasPermission(String permission) {
        return checkPermissionGranted(permission);
    }

    public void askPermissions(int requestCode, Permission... permissions) {
        requestPermissionsFor(requestCode, permissions);
    }

    @Override
    public void onViewReady(View view) {
        // onViewCreated runs before setUp, so a tab gets its view in each hook once, in that
        // order.
        onViewCreated(view);
        setUp(view);
    }

    /** The tab's hook once its view exists (also named setUp). */
    public void onViewCreated(View view) {
    }

    /**
     * This runs after onViewCreated(View). Both hooks do nothing unless overridden.
     */
    public void setUp(View view) {
    }
}
