package app.util

/** This string with [insert] put in at [index]. */
fun String.addStringAfter(insert: String, index: Int): String = substring(0, index) + insert + substring(index)
