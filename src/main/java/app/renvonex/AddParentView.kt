/*
 * The screen supplies the country code and closes itself after success.
 */
package app.renvonex

import app.ui.fragment.PermissionCallbacks

interface AddParentView: PermissionCallbacks {
    fun getCountryCode(): String
    fun closeScreen()
}
