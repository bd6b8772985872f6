/*
 * Binds the batch tab. The inflated root is the SwipeRefreshLayout itself, and the listing inside
 * it is found by its include id and bound, so the whole listing is reachable through layoutBatch.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for a batch list tab: the pull-to-refresh root around the batch listing. */
public final class BatchesFragmentBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final BatchListingLayoutBinding layoutBatch;

    public BatchesFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull BatchListingLayoutBinding layoutBatch) {
        this.rootView = rootView;
        // The same object as rootView, under a second name.
        this.swipeRefresh = rootView;
        this.layoutBatch = layoutBatch;
    }

    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflated unattached so that v is the SwipeRefreshLayout itself; the cast below would
        // fail if inflate returned parent.
        View v = inflater.inflate(R.layout.batches_fragment, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return new BatchesFragmentBinding((SwipeRefreshLayout) v,
                BatchListingLayoutBinding.bind(Bindings.require(v, R.id.layout_batch)));
    }
}
