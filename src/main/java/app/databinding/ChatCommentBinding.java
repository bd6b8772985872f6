/*
 * Binds a chat comment layout's three text views to the `messageText`, `senderName` and
 * `commentText` values held by the base class. The constructor maps the layout's views into a
 * six-slot array and hands them to the base class. It then marks everything dirty so the first
 * pass fills every view. Each setter stores its value, sets its own dirty bit, notifies observers
 * and requests a rebind. `executeBindings` takes the bits under the lock and writes text only to
 * the views whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.sansa.opszl.R;

public class ChatCommentBinding extends BaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout rootLayout;

    public long mDirtyFlags;

    static {
        // No included layouts; the id table lists only views found by id, mapping them to slots 4
        // and 5 of the bindings array.
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.ivChatDP, 4);
        sViewsWithIds.put(R.id.cvCommentParent, 5);
    }

    public ChatCommentBinding(@Nullable DataBindingComponent bindable, @NonNull View root) {

        // Six is the size of the bindings array that `mapBindings` fills, slots 0 to 5, with the
        // root layout in slot 0.
        this(bindable, root, mapBindings(bindable, root, 6, includedLayouts, sViewsWithIds));
    }

    public ChatCommentBinding(DataBindingComponent bindable, View root,
                              Object[] bindings) {

        // Each slot is cast to the view type the base constructor expects at that position; a
        // layout whose view in a slot has another type fails here with ClassCastException.
        super(bindable, root, 0, (CardView) bindings[5], (ImageView) bindings[4],
                (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]
        );

        mDirtyFlags = -1L;

        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        tvComment.setTag(null);
        tvSenderName.setTag(null);
        tvMessage.setTag(null);

        setRootTag(root);

        // Replaces the interim -1 with bit 3, which `executeBindings` treats as "all three texts",
        // so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirty;

        // Flags are read and zeroed under the same lock the setters use, so a setter racing this
        // pass either lands in it or leaves its bit for the next one.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        String message = messageText;
        String sender = senderName;
        String comment = commentText;

        // Bit 0 is message, bit 1 sender, bit 2 comment, bit 3 all; e.g. after only
        // `setSenderName` the flags are 2, so 2&9=0, 2&0xA=2, 2&0xC=0 and only `tvSenderName` is
        // written.
        long messageDirty = dirty & 9L;
        long senderDirty = dirty & 0xAL;

        if ((dirty & 0xCL) != 0) {
            TextViewBindingAdapter.setText(tvComment, comment);
        }
        if (senderDirty != 0) {
            TextViewBindingAdapter.setText(tvSenderName, sender);
        }

        if (messageDirty != 0) {
            TextViewBindingAdapter.setText(tvMessage, message);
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
            // Bit 3 alone is enough, since each of the three masks includes it.
            mDirtyFlags = 1L << 3;
        }
        requestRebind();
    }

    @Override
    public void setCommentText(String commentText) {
        this.commentText = commentText;
        synchronized (this) {
            // Bit 2 selects `tvComment` in `executeBindings`; 9 is the property id sent to
            // observers.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setSenderName(String senderName) {
        this.senderName = senderName;
        synchronized (this) {
            // Bit 1 selects `tvSenderName`; 10 is its property id.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setMessageText(String messageText) {
        this.messageText = messageText;
        synchronized (this) {
            // Bit 0 selects `tvMessage`; 17 is its property id.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
}
