/*
 * Binds the inline video row. inflate builds video_item with no parent and passes it to bind,
 * which casts the root to FrameLayout and finds the ExoPlayer PlayerView inside it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import co.sansa.opszl.R;

/** View binding for an inline video row (layout video_item): its root and the player view. */
public final class VideoItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final PlayerView playerExo;

    public VideoItemBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerExo) {
        this.rootView = rootView;
        this.playerExo = playerExo;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent, the inflater makes no layout params from the root's layout
        // attributes, so whoever adds this view must supply them.
        return bind(layoutInflater.inflate(R.layout.video_item, null, false));
    }

    @NonNull
    public static VideoItemBinding bind(@NonNull View rootView) {
        // bind can also wrap a video_item view inflated elsewhere, as long as its root is a
        // FrameLayout.
        return new VideoItemBinding((FrameLayout) rootView, rootView.findViewById(R.id.player_exo));
    }
}
