/*
 * Binds the edit-field dialog. It inflates dialog_edit_field and looks up the text field, the
 * character counter and the save and cancel buttons by id once, so the dialog code works through
 * fields instead of repeated lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for the edit-field dialog: the text, its counter, save and cancel. */
public final class EditFieldBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final EditText editText;
    @NonNull public final TextView counter;
    @NonNull public final Button saveButton;
    @NonNull public final Button cancelButton;

    private EditFieldBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // These lookups use plain findViewById rather than Bindings.require, so no presence check
        // runs at creation.
        editText = rootView.findViewById(R.id.edit_text);
        counter = rootView.findViewById(R.id.counter);
        saveButton = rootView.findViewById(R.id.save_button);
        cancelButton = rootView.findViewById(R.id.cancel_button);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        // attach goes straight to the inflater. When it is true the inflater returns parent, so
        // rootView is parent and the ids are searched in parent's whole tree.
        return new EditFieldBinding(inflater.inflate(R.layout.dialog_edit_field, parent, attach));
    }
}
