package app.ui.screens.feature.state;

/** The data a screen shows. */
public class ViewData {
}
