package app.ui.fragment

/** A failure that did not come from the server, carrying its exception. */
class ExceptionError(val exception: Throwable?) : Error(exception?.message, exception)
