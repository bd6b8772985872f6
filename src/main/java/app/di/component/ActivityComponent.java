package app.di.component;

import app.ui.fragment.BasePermissionFragment;

/**
 * Injects a screen's dependencies; a screen calls inject(this) as it attaches. A screen with a
 * presenter gets an inject(ThatScreen) here, which ActivityComponentImpl writes from AppModule.
 */
public interface ActivityComponent {
    /** Any base fragment: its view-model factory. */
    void inject(BasePermissionFragment fragment);
}
