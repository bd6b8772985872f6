/*
 * Binds one image slot of a template scene: the slot's title, its size label, and a nested binding
 * for the preview block. The nested BottomImage looks up its image, warning text and remove button
 * inside the bottom_image_view subtree only. Those ids therefore need to be unique within that
 * block, not across the whole row.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for an image slot of a template's scene: its title, size, and the picked image's preview. */
public final class ItemSceneElementBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvDimension;
    /**
     * Built in the constructor from the subview whose id is bottom_image_view.
     */
    @NonNull public final BottomImage bottomImageView;

    /** The preview of the picked image: the image, a size warning and the remove button. */
    public static final class BottomImage implements ViewBinding {
        @NonNull public final View rootView;
        @NonNull public final ImageView bottomImage;
        @NonNull public final TextView warningText;
        @NonNull public final View bottomImageButton;

        /**
         * Package-private: the outer binding creates it from the preview block's root view.
         */
        BottomImage(@NonNull View rootView) {
            this.rootView = rootView;
            bottomImage = rootView.findViewById(R.id.bottom_image);
            warningText = rootView.findViewById(R.id.warning_text);
            bottomImageButton = rootView.findViewById(R.id.bottom_image_button);
        }

        @NonNull
        @Override
        public View getRoot() {
            return rootView;
        }
    }

    private ItemSceneElementBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvDimension = rootView.findViewById(R.id.tv_dimension);
        // The preview root is found first, and BottomImage searches only beneath it.
        bottomImageView = new BottomImage(rootView.findViewById(R.id.bottom_image_view));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneElementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // When attach is true the inflater returns parent, so rootView is parent and every id is
        // searched in parent's tree.
        return new ItemSceneElementBinding(inflater.inflate(R.layout.item_scene_element, parent, attach));
    }
}
