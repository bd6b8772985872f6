package app.ui.base.common.listener

/** The buttons of a BatchCodeDialogFragment, with the text entered. */
interface BatchCodeDialogListener {
    /**
     * The negative text arrives untrimmed; the positive text is trimmed.
     */
    fun onNegativeButtonClicked(text: String)
    fun onPositiveButtonClicked(text: String)
}
