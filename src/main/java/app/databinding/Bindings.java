package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** What the batch bindings share: a view of the layout that must be there. */
final class Bindings {
    private Bindings() {
    }

    /** The view with this id under root; fails, naming the id, when the layout lacks it. */
    @NonNull
    static <T extends View> T require(@NonNull View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName throws when id isn't a resource, so id must be a real R.id value.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
