package app.ui.feature.common

/** A recording's download type: 1 an Agora recording, 2 a hosted video. */
fun getDownloadType(isAgora: Int?): Int = if (isAgora == 1) 1 else 2

/** A saved download record in these states (1 queued, 2 downloading) may be restarted. */
fun isDownloadable(status: Int): Boolean = status == 1 || status == 2
