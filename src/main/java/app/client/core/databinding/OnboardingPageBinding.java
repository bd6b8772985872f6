/*
 * Holds the views of the onboarding_page layout, found once when it is inflated, so callers read
 * fields instead of repeating lookups. The constructor is private, so inflate is the only way to
 * create one.
 */
package app.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.sansa.opszl.R;

/** View binding for onboarding_page: the page's image, title and subtitle. */
public final class OnboardingPageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivPageImage;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;

    private OnboardingPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPageImage, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivPageImage = ivPageImage;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent without attaching, so the root gets layout params
        // suited to parent. It is added to parent only when attachToParent is true.
        View v = inflater.inflate(R.layout.onboarding_page, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        // The layout's root must be a LinearLayout, or the cast fails.
        return new OnboardingPageBinding((LinearLayout) v, v.findViewById(R.id.iv_page_image), v.findViewById(R.id.tv_title), v.findViewById(R.id.tv_subtitle));
    }
}
