/*
 * Fills a list of options from the DeeplinkModel extra when created, then hands a tapped option's
 * deeplink to the router and closes the sheet.
 */
package co.classplus.app.ui.base

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bottomsheet.options.BottomSheetOptionsAdapter
import app.deeplink.DeeplinkRouter
import co.classplus.app.data.model.chatV2.BottomSheetOption
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.sansa.opszl.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * The options sheet of a deeplink (UTIL_BOTTOMSHEET): its first parameter lists the options as JSON
 * ([{text, icon, deeplink}]), its second is the heading; a tapped option opens its own deeplink.
 */
class BottomSheetBaseActivity : BaseActivity(), BottomSheetOptionsAdapter.OnOptionClickListener {
    var options = ArrayList<BottomSheetOption>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_sheet_options)
        val model = intent.getParcelableExtra<DeeplinkModel>("DEEPLINK_MODEL")
        // A missing model or heading falls back to the activity's own title.
        findViewById<TextView>(R.id.tv_sheet_title).text = model?.paramTwo ?: title
        // A null model gives a null string, which parseOptions turns into an empty list.
        options = parseOptions(model?.paramOne)
        findViewById<RecyclerView>(R.id.rv_options).apply {
            layoutManager = LinearLayoutManager(this@BottomSheetBaseActivity)
            adapter = BottomSheetOptionsAdapter(options, this@BottomSheetBaseActivity)
        }
    }

    override fun onDeeplinkSelected(deeplink: DeeplinkModel) {
        DeeplinkRouter.handleDeeplink(this, deeplink)
        // The sheet closes once the option has been routed.
        finish()
    }

    /**
     * Null input or malformed JSON gives an empty list, and options without a deeplink are
     * dropped; e.g. [{"text":"A"},{"text":"B","deeplink":{...}}] keeps only B.
     */
    private fun parseOptions(json: String?): ArrayList<BottomSheetOption> = try {
        Gson().fromJson<ArrayList<BottomSheetOption>>(json, object : TypeToken<ArrayList<BottomSheetOption>>() {}.type)
            ?.filterTo(ArrayList()) { it.deeplink != null } ?: ArrayList()
    } catch (e: JsonParseException) {
        ArrayList()
    }
}
