package co.classplus.app.ui.base

import android.os.Bundle
import android.widget.TextView
import co.sansa.opszl.R

/** A screen that the code names and that has no logic of its own yet: its layout shows its title. */
open class PlainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain)
        // Shows the activity's title, so screens built on this differ on screen only by their
        // label.
        findViewById<TextView>(R.id.plain_title).text = title
    }
}
