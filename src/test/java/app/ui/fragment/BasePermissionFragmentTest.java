/*
 * Tests BasePermissionFragment's permission flow with a bare host activity and an empty fragment
 * added to android.R.id.content. ask walks through one request: it requests the camera, accepts
 * the explanation dialog, and checks the system request Intent recorded by Robolectric. It then
 * feeds back a result with the given grant code. The host presenter's permission map records the
 * outcome: false after one denial, true and the app settings opened after a second denial, and no
 * entry left after a grant.
 */
package app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.deeplink.PermissionResult;
import co.classplus.app.ui.base.BaseActivity;
import permission.model.Permission;

/** The permission flow: explanation, then the system request; a permission denied twice sends the user to settings. */
@RunWith(RobolectricTestRunner.class)
public class BasePermissionFragmentTest {

    /**
     * An empty subclass so that Robolectric can build a BaseActivity to host the fragment.
     */
    public static class HostActivity extends BaseActivity {
    }

    public static class CameraScreen extends BasePermissionFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            // Returns a plain FrameLayout, since the tests exercise only the permission logic.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onViewReady(View view) {
        }
    }

    /** Asks for the camera through the explanation dialog and answers the system request with the given result. */
    private void ask(HostActivity host, CameraScreen screen, int answer) {
        // The request first shows the explanation dialog; the system request follows only once its
        // positive button is clicked.
        screen.requestPermissions(new PermissionResult.PermissionDeniedResult2(7,
                new ArrayList<>(Collections.singletonList(Permission.CAMERA))));
        AlertDialog explanation = (AlertDialog) ShadowDialog.getLatestDialog();
        explanation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the system request Intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent request = shadowOf(host).getNextStartedActivity();
        // The platform request arrives as an ACTION_REQUEST_PERMISSIONS Intent, whose names extra
        // must hold only the camera permission string.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Collections.singletonList(Permission.CAMERA.toString()), Arrays.asList(names));
        // Answers the request as the system would: RESULT_OK, with the same names and a results
        // array holding the one grant code in the matching position.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        // Idles again so the fragment has handled the result before the caller checks any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both fields are set when the instance is built, so each test starts with a fresh host and
     * fragment.
     */
    private HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
    private CameraScreen screen = new CameraScreen();

    @Before
    public void addScreen() {
        // commitNow attaches the fragment synchronously, so requestPermissions can reach its host
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
    }

    @Test
    public void deniedTwiceOpensTheAppSettings() {
        ask(host, screen, PackageManager.PERMISSION_DENIED);
        assertEquals(Boolean.FALSE, host.presenter.getPermissionMap().get(Permission.CAMERA.toString()));
        // A first denial launches nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        ask(host, screen, PackageManager.PERMISSION_DENIED);
        assertEquals(Boolean.TRUE, host.presenter.getPermissionMap().get(Permission.CAMERA.toString()));
        // The second denial opens the app details settings page, addressed by a package: URI.
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
    }

    @Test
    public void aGrantClearsAnEarlierDenial() {
        ask(host, screen, PackageManager.PERMISSION_DENIED);
        ask(host, screen, PackageManager.PERMISSION_GRANTED);
        assertFalse(host.presenter.getPermissionMap().containsKey(Permission.CAMERA.toString()));
        // After a grant, nothing is launched.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
