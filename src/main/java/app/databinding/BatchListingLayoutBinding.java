/*
 * Binds the batch listing layout, which two list screens use under different names for the same
 * views. Each view is found once with Bindings.require. A chained assignment stores it in one
 * field or in two fields that hold the same object, so a change made through either name shows on
 * one view. The two help-video slots are included layouts, each bound through
 * LayoutHelpVideoBinding. Construction fails as soon as any id is missing, and the error names
 * that id.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/**
 * View binding for the batch listing (layout_batch_listing). The student's and the tutor's list
 * name some views differently; both names hold the same view.
 */
public final class BatchListingLayoutBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final View headerLayout;
    @NonNull public final View toolbarContainer;
    @NonNull public final View searchHint;
    @NonNull public final TextView batchCountText;
    @NonNull public final View sortLayout;
    @NonNull public final View sortButton;
    @NonNull public final TextView sortByText;
    @NonNull public final TextView sortLabel;
    @NonNull public final View searchIcon;
    @NonNull public final SearchView searchView;
    @NonNull public final View freeResourcesButton;
    @NonNull public final View materialButton;
    @NonNull public final View joinLayout;
    @NonNull public final View signUpButton;
    @NonNull public final View contentLayout;
    @NonNull public final View listContainer;
    @NonNull public final View batchesContainer;
    @NonNull public final RecyclerView batchRecyclerView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final View noBatchesLayout;
    @NonNull public final View emptyView;
    @NonNull public final TextView emptyStateText;
    @NonNull public final TextView emptyTitle;
    @NonNull public final View progressBar;
    @NonNull public final View listFooter;
    @NonNull public final LayoutHelpVideoBinding centerVideoLayout;
    @NonNull public final LayoutHelpVideoBinding bottomVideoLayout;

    private BatchListingLayoutBinding(@NonNull View root) {
        rootView = root;
        headerLayout = Bindings.require(root, R.id.header_layout);
        // In a chained assignment, require returns the type of the assigned field; both fields
        // here are View, so no cast can fail.
        toolbarContainer = searchHint = Bindings.require(root, R.id.toolbar_container);
        batchCountText = Bindings.require(root, R.id.batch_count_text);
        sortLayout = sortButton = Bindings.require(root, R.id.sort_layout);
        // Here the result of require is cast to TextView on assignment, so a view of another class
        // under this id throws ClassCastException.
        sortByText = sortLabel = Bindings.require(root, R.id.sort_by_text);
        searchIcon = Bindings.require(root, R.id.search_icon);
        // The field is the androidx.appcompat SearchView, so a framework SearchView under this id
        // would fail the cast.
        searchView = Bindings.require(root, R.id.search_view);
        freeResourcesButton = materialButton = Bindings.require(root, R.id.free_resources_button);
        joinLayout = Bindings.require(root, R.id.join_layout);
        signUpButton = Bindings.require(root, R.id.sign_up_button);
        contentLayout = Bindings.require(root, R.id.content_layout);
        listContainer = batchesContainer = Bindings.require(root, R.id.list_container);
        // Both names hold one RecyclerView, so an adapter set through either name is the one
        // shown.
        batchRecyclerView = recyclerView = Bindings.require(root, R.id.batch_recycler_view);
        noBatchesLayout = Bindings.require(root, R.id.no_batches_layout);
        // The field named emptyView holds the view whose id is empty_image.
        emptyView = Bindings.require(root, R.id.empty_image);
        emptyStateText = emptyTitle = Bindings.require(root, R.id.empty_state_text);
        progressBar = Bindings.require(root, R.id.progress_bar);
        listFooter = Bindings.require(root, R.id.list_footer);
        // require finds the root of the included layout by its include id, and bind then looks for
        // video_button inside that root only. This keeps the centre and bottom copies' buttons
        // apart.
        centerVideoLayout = LayoutHelpVideoBinding.bind(Bindings.require(root, R.id.center_video_layout));
        bottomVideoLayout = LayoutHelpVideoBinding.bind(Bindings.require(root, R.id.bottom_video_layout));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchListingLayoutBinding bind(@NonNull View root) {
        return new BatchListingLayoutBinding(root);
    }
}
