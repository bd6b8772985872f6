/*
 * Binds the video options sheet. It inflates dialog_video_options and wraps each of its four
 * option rows in a minimal ViewBinding whose getRoot returns the row found at creation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for a video's options sheet: its four option rows (each an item_video_option). */
public final class OptionsBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final ViewBinding whatsappShareOption;
    @NonNull public final ViewBinding shareNowOption;
    @NonNull public final ViewBinding downloadOption;
    @NonNull public final ViewBinding deleteOption;

    private OptionsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        whatsappShareOption = row(rootView, R.id.whatsapp_share);
        shareNowOption = row(rootView, R.id.share_video);
        downloadOption = row(rootView, R.id.download_video);
        deleteOption = row(rootView, R.id.delete_video);
    }

    /**
     * Each row is looked up once and captured by the lambda, so every later getRoot returns that
     * same view. ViewBinding declares only getRoot, so the lambda is the whole implementation.
     */
    private static ViewBinding row(View rootView, int id) {
        View row = rootView.findViewById(id);
        return () -> row;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        return new OptionsBinding(inflater.inflate(R.layout.dialog_video_options, parent, attach));
    }
}
