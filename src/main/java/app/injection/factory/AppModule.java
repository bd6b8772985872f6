/*
 * Holds the host activity for an activity-scoped component and builds each screen's view state
 * around the layout binder it is given.
 */
package app.injection.factory;

import app.ui.screens.feature.state.LayoutBinder;
import app.ui.screens.feature.state.ViewData;
import app.ui.screens.feature.state.ViewState;
import co.classplus.app.ui.base.BaseActivity;

/** What an activity-scoped component provides from the host activity. */
public class AppModule {
    public final BaseActivity activity;

    public AppModule(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new ViewState on every call; nothing is kept between calls.
     */
    public ViewState<ViewData> provideViewState(LayoutBinder<ViewData> binder) {
        return new ViewState<>(binder);
    }
}
