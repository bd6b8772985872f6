/*
 * Holds the views of the chat comment row and the three text values that a generated subclass
 * binds into them. Callers can call the typed setters directly, or pass a property id and a value
 * to setVariable. setVariable sends ids 9, 10 and 17 to those setters and reports whether the id
 * belongs to this layout. The constructor only stores views that the subclass has already found,
 * and no field is watched for changes.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of ChatCommentBinding (layout chat_comment): the chat comment row's views and its three
 * text variables, set by name or through setVariable with their property ids.
 */
public abstract class BaseBinding extends ViewDataBinding {
    @NonNull
    public final CardView cvCommentParent;
    @NonNull
    public final ImageView ivChatDP;
    @NonNull
    public final TextView tvComment;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvSenderName;

    /**
     * Stored by the subclass setters; null until a setter runs.
     */
    @Nullable
    protected String messageText;
    @Nullable
    protected String senderName;
    @Nullable
    protected String commentText;

    /**
     * ViewDataBinding gets localFieldCount as the number of observable slots to reserve; the views
     * arrive already looked up.
     */
    protected BaseBinding(DataBindingComponent bindable, View root, int localFieldCount, CardView cvCommentParent,
                          ImageView ivChatDP, TextView tvComment, TextView tvMessage, TextView tvSenderName) {
        super(bindable, root, localFieldCount);
        this.cvCommentParent = cvCommentParent;
        this.ivChatDP = ivChatDP;
        this.tvComment = tvComment;
        this.tvMessage = tvMessage;
        this.tvSenderName = tvSenderName;
    }

    public abstract void setCommentText(@Nullable String commentText);

    public abstract void setSenderName(@Nullable String senderName);

    public abstract void setMessageText(@Nullable String messageText);

    /** The property ids are those that the setters notify: 9 comment, 10 sender, 17 message. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The cast lets null through, but any value that is not a String throws
        // ClassCastException.
        switch (variableId) {
            case 9:
                setCommentText((String) value);
                return true;
            case 10:
                setSenderName((String) value);
                return true;
            case 17:
                setMessageText((String) value);
                return true;
            // Returning false tells the caller that this binding has no variable with that id; an
            // id of 3, for example, lands here.
            default:
                return false;
        }
    }

    /** No observable fields are bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
