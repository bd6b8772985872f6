/*
 * A screen with no logic of its own; it shows only its title.
 */
package co.classplus.app.ui.common.chatV2.options

import co.classplus.app.ui.base.PlainActivity

class CategoryActivity : PlainActivity()
