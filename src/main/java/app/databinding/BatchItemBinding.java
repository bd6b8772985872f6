/*
 * Binds one batch card. The constructor looks up every view of item_batch through
 * Bindings.require, so a layout that lacks one fails at creation, with the missing id in the
 * message, rather than later when the view is used. inflate builds the card and, when asked,
 * attaches it to the parent before wrapping it.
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

/** View binding for a batch card (item_batch). */
public final class BatchItemBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final View cardBatch;
    @NonNull public final TextView tvBatchName;
    @NonNull public final TextView tvBatchLabel;
    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull public final View tvBatchSubtitle;
    @NonNull public final TextView tvStudentCount;
    @NonNull public final ImageView ivStudentOne;
    @NonNull public final ImageView ivStudentTwo;
    @NonNull public final ImageView ivStudentThree;
    @NonNull public final View viewOptions;
    @NonNull public final View viewStatus;
    @NonNull public final ViewBinding layoutBottomSpace;

    private BatchItemBinding(@NonNull View root) {
        rootView = root;
        cardBatch = Bindings.require(root, R.id.card_batch);
        tvBatchName = Bindings.require(root, R.id.tv_batch_name);
        tvBatchLabel = Bindings.require(root, R.id.tv_batch_label);
        tvBatchSubtitle = Bindings.require(root, R.id.tv_batch_subtitle);
        tvStudentCount = Bindings.require(root, R.id.tv_student_count);
        ivStudentOne = Bindings.require(root, R.id.iv_student_one);
        ivStudentTwo = Bindings.require(root, R.id.iv_student_two);
        ivStudentThree = Bindings.require(root, R.id.iv_student_three);
        viewOptions = Bindings.require(root, R.id.view_options);
        viewStatus = Bindings.require(root, R.id.view_status);
        View bottomSpace = Bindings.require(root, R.id.layout_bottom_space);
        // ViewBinding declares only getRoot, so a lambda that returns the found view wraps the
        // bottom-space view without a binding class of its own.
        layoutBottomSpace = () -> bottomSpace;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BatchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // Inflating with attach false still uses parent to build the root's layout params and
        // returns the card root itself; passing true would return parent instead.
        View v = inflater.inflate(R.layout.item_batch, parent, false);
        if (attach) {
            parent.addView(v);
        }
        return new BatchItemBinding(v);
    }
}
