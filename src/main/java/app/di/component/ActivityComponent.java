package app.di.component;

import app.ui.fragment.BasePermissionFragment;

/** Injects a screen's dependencies; a screen calls inject(this) as it attaches. */
public interface ActivityComponent {
    /** Any base fragment: its view-model factory. */
    void inject(BasePermissionFragment fragment);
}
