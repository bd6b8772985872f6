package app.ui.fragment;

import android.content.Context;

/** The view that a presenter drives on a screen: the common callbacks plus the screen's context. */
public interface BaseView extends PermissionCallbacks {
    /**
     * The screen's context, for presenters that need one.
     */
    Context getViewContext();

    void onEmptyState();
}
