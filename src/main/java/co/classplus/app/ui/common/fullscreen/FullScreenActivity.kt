/*
 * Adds nothing to PlainActivity; all its behaviour is inherited.
 */
package co.classplus.app.ui.common.fullscreen

import co.classplus.app.ui.base.PlainActivity

class FullScreenActivity : PlainActivity()
