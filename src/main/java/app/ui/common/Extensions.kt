package app.ui.common

import android.view.View

/** true shows a view, false removes it from the layout. */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE

/**
 * The same as toVisibility().
 */
val Boolean.visibility: Int
    get() = toVisibility()

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Both null and "" count as no text.
 */
fun String?.hasText(): Boolean = !this.isNullOrEmpty()

fun String?.isNotEmpty(): Boolean = !this.isNullOrEmpty()

/** A server flag is set when it is 1 (YES). */
fun Int?.isFlagSet(): Boolean = this == 1

/** A server flag is unset when it is missing or 0 (NO). */
fun Int?.isFlagUnset(): Boolean = this == null || this == 0

fun Int.isSame(other: Int): Boolean = this == other

/**
 * A null count never equals value.
 */
fun isCountEqual(count: Int?, value: Int): Boolean = count == value

/** -1 marks an unknown count. */
fun Int.isValidCount(): Boolean = this != -1

/** The attempts are unlimited (-1); a positive number is a count left, shown as such. */
fun Long.hasAttempts(): Boolean = this == -1L

/** [insert] put in at [index]. */
fun String.addStringAfter(insert: String, index: Int): String = substring(0, index) + insert + substring(index)
