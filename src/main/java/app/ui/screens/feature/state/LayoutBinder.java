package app.ui.screens.feature.state;

/** Puts data of type T into a screen's views. */
public interface LayoutBinder<T> {
}
