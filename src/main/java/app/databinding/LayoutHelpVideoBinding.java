/*
 * Binds the help-video block from a view that already exists. bind casts the block's root to
 * LinearLayout and requires the video button inside it.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for the help-video button layout (included in the batch listing). */
public final class LayoutHelpVideoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView videoButton;

    public LayoutHelpVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView videoButton) {
        this.rootView = rootView;
        this.videoButton = videoButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHelpVideoBinding bind(@NonNull View rootView) {
        // A root of another class throws ClassCastException, and a missing video_button throws an
        // error that names that id.
        return new LayoutHelpVideoBinding((LinearLayout) rootView, Bindings.require(rootView, R.id.video_button));
    }
}
