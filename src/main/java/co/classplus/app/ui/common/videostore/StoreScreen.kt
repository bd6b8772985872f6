package co.classplus.app.ui.common.videostore

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import co.classplus.app.ClassplusApplication
import co.classplus.app.ui.base.BaseActivity
import co.classplus.app.ui.base.call
import co.sansa.opszl.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** The store's screens: a title, a line of state, a text field, up to four actions and a list of rows. */
abstract class StoreScreen : BaseActivity() {
    val schedulers get() = (application as ClassplusApplication).applicationComponent.schedulerProvider
    /**
     * Returns a new set on every call. onDestroy disposes only the screen's own calls, not these.
     */
    fun disposables() = CompositeDisposable()
    /**
     * These views are looked up on every access and exist only once onCreate has set the layout.
     */
    val titleView: TextView get() = findViewById(R.id.store_title)
    val info: TextView get() = findViewById(R.id.store_info)
    val input: EditText get() = findViewById(R.id.store_input)
    val list: LinearLayout get() = findViewById(R.id.store_list)
    private val calls = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_screen)
        // Shows the activity's title (its label unless one was set) until a screen sets its own.
        titleView.text = title
    }

    override fun onDestroy() {
        calls.dispose()
        super.onDestroy()
    }

    /** Runs a backend request for the screen, ended with it: the answer on the main thread, an error as a toast. */
    fun <T : Any> call(request: Observable<T>, onAnswer: (T) -> Unit) = call(calls, request, onAnswer)

    /** Runs [load] whenever the list is scrolled to its end. */
    fun onScrolledToEnd(load: () -> Unit) = (list.parent.parent as ScrollView).setOnScrollChangeListener { v, _, y, _, _ ->
        if (y + v.height >= (v as ScrollView).getChildAt(0).height) load()
    }

    /** Shows action n (1-4) with this label. */
    fun action(n: Int, label: Int, onClick: () -> Unit): Button {
        // An n outside 1-4 throws an index error. Calling again with the same n replaces the label
        // and the click.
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
        // This padding is in pixels, not dp.
        setPadding(0, 16, 0, 16)
        onClick?.let { c -> setOnClickListener { c() } }
        list.addView(this)
    }

    /** The text field, or null (with a message) when it is blank. */
    fun inputOrNull(): String? = input.text.toString().trim().ifEmpty {
        // Whitespace alone counts as blank.
        showToast(getString(R.string.store_empty_field))
        null
    }
}
