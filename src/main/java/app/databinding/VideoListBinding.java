/*
 * Binds the video list screen. It inflates fragment_video_list and finds the list, the swipe
 * refresh and the empty-state view once, at creation.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for the video list layout: the list in its swipe refresh, and the empty state. */
public final class VideoListBinding implements ViewBinding {
    @NonNull public final ViewGroup rootView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final ViewBinding emptyState;

    private VideoListBinding(@NonNull ViewGroup rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        View empty = rootView.findViewById(R.id.empty_state);
        // ViewBinding declares only getRoot, so this lambda wraps the empty-state view found
        // above.
        emptyState = () -> empty;
    }

    @NonNull
    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // The cast also holds when attach is true, because the inflater then returns parent, which
        // is itself a ViewGroup.
        return new VideoListBinding((ViewGroup) inflater.inflate(R.layout.fragment_video_list, parent, attach));
    }
}
