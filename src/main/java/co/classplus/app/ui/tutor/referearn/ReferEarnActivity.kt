/*
 * Declares no members, so it behaves exactly as PlainActivity does.
 */
package co.classplus.app.ui.tutor.referearn

import co.classplus.app.ui.base.PlainActivity

class ReferEarnActivity : PlainActivity()
