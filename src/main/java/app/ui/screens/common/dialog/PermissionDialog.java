/*
 * Builds an AlertDialog in code under the given title, with one text row per permission: its title
 * over its description, and its icon at the start. The proceed and cancel buttons call the
 * listener. Leaving by back or by an outside tap also counts as cancel.
 */
package app.ui.screens.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import co.classplus.app.data.model.base.Permissions;
import co.sansa.opszl.R;

/** Explains, one row each, why the app asks for the listed permissions; then proceed or cancel. */
public class PermissionDialog {

    public interface PermissionDialogListener {
        void onCancel();

        void onProceed();
    }

    private final Context context;
    private final String title;
    private final ArrayList<Permissions> permissions;
    private final PermissionDialogListener listener;

    public PermissionDialog(Context context, String title, ArrayList<Permissions> permissions, PermissionDialogListener listener) {
        this.context = context;
        this.title = title;
        this.permissions = permissions;
        this.listener = listener;
    }

    public void show() {
        // This is 16dp in pixels: at a density of 2.0, pad is 32 and the half spacing is 16.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setPadding(pad, pad / 2, pad, 0);
        for (Permissions p : permissions) {
            TextView row = new TextView(context);
            row.setText(p.getTitle() + "\n" + p.getDescription());
            // The icon is a drawable resource id placed left of the text; 0 there shows no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(p.getIcon(), 0, 0, 0);
            row.setCompoundDrawablePadding(pad / 2);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, pad / 2, 0, pad / 2);
            rows.addView(row);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(rows)
                .setPositiveButton(R.string.permission_proceed, (d, w) -> listener.onProceed())
                .setNegativeButton(R.string.permission_cancel, (d, w) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }
}
