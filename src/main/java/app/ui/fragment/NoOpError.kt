package app.ui.fragment

/** A failure the screen has already dealt with: nothing more is shown. */
class NoOpError : Error()
