package app.ui.offline.download

/** Told when a download was toggled: [removed] when it was removed. */
interface DownloadToggleListener {
    fun onToggled(removed: Boolean)
}
