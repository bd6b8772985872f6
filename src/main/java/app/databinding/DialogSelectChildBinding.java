/*
 * View binding for the select-child dialog layout, whose root is a LinearLayout holding a
 * RecyclerView. `inflate` inflates the layout and attaches it to the parent only when asked, then
 * `bind` looks up the list and wraps both views in an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

public final class DialogSelectChildBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvList;

    public DialogSelectChildBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.rvList = rvList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectChildBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup viewGroup,
                                                   boolean z) {
        // Inflated without attaching so `bind` works on the bare view; when `z` is true it is
        // added afterwards, and `z` true with a null `viewGroup` throws NullPointerException.
        View v = layoutInflater.inflate(R.layout.layout_dialog_select_child, viewGroup, false);
        if (z) {
            viewGroup.addView(v);
        }

        return bind(v);
    }

    @NonNull
    public static DialogSelectChildBinding bind(@NonNull View rootView) {

        // The root is cast to LinearLayout, so another root type throws ClassCastException; a
        // missing `rv_list` throws NullPointerException naming that id's resource name.
        RecyclerView rvList = rootView.findViewById(R.id.rv_list);
        if (rvList != null) {
            return new DialogSelectChildBinding((LinearLayout) rootView, rvList);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_list)));
    }
}
