/*
 * Null-tolerant checks for text and for yes/no flags. A null flag counts as unset and never as
 * set.
 */
package app.client.core.ui.screens.common

import app.deeplink.AppConstants

fun String?.hasText(): Boolean = !isNullOrBlank()

fun Int?.isFlagSet(): Boolean = this == AppConstants.YesNo.YES.value

fun Int?.isFlagUnset(): Boolean = this == null || this == AppConstants.YesNo.NO.value
