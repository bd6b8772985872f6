/*
 * Fetches one store category with the access token; when the response arrives, the category's name
 * goes into the title and each listed item gets a row whose click hands that item's deeplink to
 * DeeplinkRouter.
 */
package co.classplus.app.ui.common.videostore.categoryListing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.deeplink.DeeplinkRouter
import co.classplus.app.ui.common.videostore.StoreScreen

/** A store category (PARAM_CATEGORY_ID) in deeplink format: its rows, each opening its deeplink. */
class CategoryListingActivity : StoreScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing PARAM_CATEGORY_ID is sent as -1. A null list gives no rows, and a null name
        // leaves the title as it was.
        call(dataManager.getCategoryDeeplink(dataManager.accessToken, intent.getIntExtra("PARAM_CATEGORY_ID", -1))) { response ->
            response.data?.name?.let { titleView.text = it }
            response.data?.list.orEmpty().forEach { item -> row(item.name) { DeeplinkRouter.handleDeeplink(this, item.deeplink) } }
        }
    }

    companion object {
        fun createIntent(context: Context, categoryId: Int, clickSource: String?): Intent =
            Intent(context, CategoryListingActivity::class.java).putExtra("PARAM_CATEGORY_ID", categoryId).putExtra("PARAM_CLICKED_SOURCE", clickSource)
    }
}
