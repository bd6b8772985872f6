/*
 * Binds the tutor call control layout, which has no bound expressions. A static table maps 17 view
 * ids to slots 1 to 17. `mapBindings` fills an 18-slot array with the root in slot 0, and the
 * constructor passes those views to the base class. `executeBindings` only clears the dirty flag,
 * so `hasPendingBindings` is true just between `invalidateAll` and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.sansa.opszl.R;

public class TutorViewBinding extends BaseTutorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Every child view is found by its id; slot 0 is left for the root.
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.ivSettings, 1);
        sViewsWithIds.put(R.id.ivVideoStatus, 2);
        sViewsWithIds.put(R.id.tvVideoStatus, 3);
        sViewsWithIds.put(R.id.ivMuteStatus, 4);
        sViewsWithIds.put(R.id.tvMuteStatus, 5);
        sViewsWithIds.put(R.id.ivHandRaise, 6);
        sViewsWithIds.put(R.id.tvHandRaise, 7);
        sViewsWithIds.put(R.id.ivEndCall, 8);
        sViewsWithIds.put(R.id.tvEndCall, 9);
        sViewsWithIds.put(R.id.ivRotateCamera, 10);
        sViewsWithIds.put(R.id.tvRotateCamera, 11);
        sViewsWithIds.put(R.id.ivChat, 12);
        sViewsWithIds.put(R.id.tvChat, 13);
        sViewsWithIds.put(R.id.ivScreenShare, 14);
        sViewsWithIds.put(R.id.tvScreenShare, 15);
        sViewsWithIds.put(R.id.tvNewMessageCount, 16);
        sViewsWithIds.put(R.id.groupTutorView, 17);
    }

    @NonNull
    public final FrameLayout rootLayout;

    public long mDirtyFlags;

    public TutorViewBinding(@Nullable DataBindingComponent bindable, @NonNull View root) {

        // 18 slots: slot 0 for the root plus the 17 id slots listed above.
        this(bindable, root, mapBindings(bindable, root, 18, includedLayouts, sViewsWithIds));
    }

    public TutorViewBinding(DataBindingComponent bindable, View root,
                            Object[] bindings) {

        // Arguments follow the base constructor's order, not the slot numbers; e.g. slot 17, the
        // Group, goes first. A view of another type in any slot throws ClassCastException.
        super(bindable, root, 0, (Group) bindings[17], (ImageView) bindings[12], (ImageView) bindings[8],
                (ImageView) bindings[6], (ImageView) bindings[4], (ImageView) bindings[10],
                (ImageView) bindings[14], (ImageView) bindings[1], (ImageView) bindings[2],
                (TextView) bindings[13], (TextView) bindings[9], (TextView) bindings[7], (TextView) bindings[5],
                (TextView) bindings[16], (TextView) bindings[11], (TextView) bindings[15], (TextView) bindings[3]
        );

        // Interim value; `invalidateAll` below replaces it with 1.
        this.mDirtyFlags = -1L;
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void executeBindings() {

        // With no expressions there is nothing to write, so a pass only clears the flag, under the
        // lock `invalidateAll` also takes.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this class uses.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }
}
