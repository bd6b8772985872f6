package co.classplus.app.ui.common.videostore

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import io.reactivex.disposables.CompositeDisposable

/** The store's screens: a title, a line of state, a text field, up to four actions and a list of rows. */
abstract class StoreScreen : BaseActivity() {
    val schedulers get() = (application as ClassplusApplication).applicationComponent.schedulerProvider
    fun disposables() = CompositeDisposable()
    val titleView: TextView get() = findViewById(R.id.store_title)
    val info: TextView get() = findViewById(R.id.store_info)
    val input: EditText get() = findViewById(R.id.store_input)
    val list: LinearLayout get() = findViewById(R.id.store_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_screen)
        titleView.text = title
    }

    /** Shows action n (1-4) with this label. */
    fun action(n: Int, label: Int, onClick: () -> Unit): Button {
        val id = intArrayOf(R.id.store_action1, R.id.store_action2, R.id.store_action3, R.id.store_action4)[n - 1]
        return findViewById<Button>(id).apply {
            setText(label)
            visibility = android.view.View.VISIBLE
            setOnClickListener { onClick() }
        }
    }

    /** Adds a row of text to the list; a tap runs onClick. */
    fun row(text: String, onClick: (() -> Unit)? = null): TextView = TextView(this).apply {
        this.text = text
        setPadding(0, 16, 0, 16)
        onClick?.let { c -> setOnClickListener { c() } }
        list.addView(this)
    }

    /** The text field, or null (with a message) when it is blank. */
    fun inputOrNull(): String? = input.text.toString().trim().ifEmpty {
        showToast(getString(R.string.store_empty_field))
        null
    }
}
