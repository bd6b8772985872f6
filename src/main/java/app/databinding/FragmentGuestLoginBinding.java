/*
 * Binds the guest login screen. inflate builds fragment_guest_login, attaches it when asked, and
 * hands the root and its two views to the constructor, which only stores them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for fragment_guest_login: the "continue with" button and the other-login link. */
public final class FragmentGuestLoginBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final TextView guestLogin;

    private FragmentGuestLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue, @NonNull TextView guestLogin) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.guestLogin = guestLogin;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGuestLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that v is the layout's own root, which the cast to
        // LinearLayout below relies on; attaching is done by hand next.
        View v = inflater.inflate(R.layout.fragment_guest_login, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        // Both views come straight from findViewById, with no presence check.
        return new FragmentGuestLoginBinding((LinearLayout) v, v.findViewById(R.id.btn_continue), v.findViewById(R.id.guest_login));
    }
}
