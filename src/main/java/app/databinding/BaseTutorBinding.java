/*
 * Holds the call-control views of the tutor's live-call layout, so a screen can reach each button
 * and its caption through one object. Each control pairs an icon with a label of the same name,
 * and a new-message count sits beside the chat control. The layout declares no variables and no
 * observable fields, so both binding hooks answer false. Everything shown on these views is set by
 * the caller directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of TutorViewBinding (layout tutor_view): the views of the tutor's live-call controls; no variables. */
public abstract class BaseTutorBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout Group: a visibility change on it applies to every view it references at
     * once.
     */
    @NonNull
    public final Group groupTutorView;
    @NonNull
    public final ImageView ivChat, ivEndCall, ivHandRaise, ivMuteStatus, ivRotateCamera, ivScreenShare, ivSettings, ivVideoStatus;
    @NonNull
    public final TextView tvChat, tvEndCall, tvHandRaise, tvMuteStatus, tvNewMessageCount, tvRotateCamera, tvScreenShare, tvVideoStatus;

    /**
     * The views arrive already found, and each argument is stored in the field of the same name
     * with no checks.
     */
    protected BaseTutorBinding(DataBindingComponent bindable, View root, int localFieldCount, Group groupTutorView,
                               ImageView ivChat, ImageView ivEndCall, ImageView ivHandRaise, ImageView ivMuteStatus,
                               ImageView ivRotateCamera, ImageView ivScreenShare, ImageView ivSettings, ImageView ivVideoStatus,
                               TextView tvChat, TextView tvEndCall, TextView tvHandRaise, TextView tvMuteStatus,
                               TextView tvNewMessageCount, TextView tvRotateCamera, TextView tvScreenShare, TextView tvVideoStatus) {
        super(bindable, root, localFieldCount);
        this.groupTutorView = groupTutorView;
        this.ivChat = ivChat;
        this.ivEndCall = ivEndCall;
        this.ivHandRaise = ivHandRaise;
        this.ivMuteStatus = ivMuteStatus;
        this.ivRotateCamera = ivRotateCamera;
        this.ivScreenShare = ivScreenShare;
        this.ivSettings = ivSettings;
        this.ivVideoStatus = ivVideoStatus;
        this.tvChat = tvChat;
        this.tvEndCall = tvEndCall;
        this.tvHandRaise = tvHandRaise;
        this.tvMuteStatus = tvMuteStatus;
        this.tvNewMessageCount = tvNewMessageCount;
        this.tvRotateCamera = tvRotateCamera;
        this.tvScreenShare = tvScreenShare;
        this.tvVideoStatus = tvVideoStatus;
    }

    /**
     * Every id is refused because the layout has no variables to set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    /**
     * No observable fields are bound, so a field change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
