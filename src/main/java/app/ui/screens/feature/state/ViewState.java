package app.ui.screens.feature.state;

/** A screen's state, shown through its binder. */
public class ViewState<T> {
    /**
     * Set once at construction.
     */
    public final LayoutBinder<T> binder;

    public ViewState(LayoutBinder<T> binder) {
        this.binder = binder;
    }
}
