package app.deeplink

/** The URL with an http scheme turned into https; others as they are. */
fun String?.ensureHttps(): String? = this?.replaceFirst(Regex("^http://", RegexOption.IGNORE_CASE), "https://")

/** A tracking model's source type (a number in text) as the content model's source type. */
fun String.toSourceType(): Int? = trim().toIntOrNull()
