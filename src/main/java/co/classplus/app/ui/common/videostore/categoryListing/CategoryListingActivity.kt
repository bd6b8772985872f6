package co.classplus.app.ui.common.videostore.categoryListing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.deeplink.DeeplinkRouter
import co.classplus.app.ui.common.videostore.StoreScreen
import co.sansa.opszl.R

/** A store category (PARAM_CATEGORY_ID) in deeplink format: its rows, each opening its deeplink. */
class CategoryListingActivity : StoreScreen() {
    private val bag = disposables()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bag.add(dataManager.getCategoryDeeplink(dataManager.accessToken, intent.getIntExtra("PARAM_CATEGORY_ID", -1))
            .subscribeOn(schedulers.io()).observeOn(schedulers.ui())
            .subscribe({ response ->
                response.data?.name?.let { titleView.text = it }
                response.data?.list.orEmpty().forEach { item -> row(item.name) { DeeplinkRouter.handleDeeplink(this, item.deeplink) } }
            }, { showToast(getString(R.string.something_went_wrong)) }))
    }

    override fun onDestroy() {
        bag.dispose()
        super.onDestroy()
    }

    companion object {
        fun createIntent(context: Context, categoryId: Int, clickSource: String?): Intent =
            Intent(context, CategoryListingActivity::class.java).putExtra("PARAM_CATEGORY_ID", categoryId).putExtra("PARAM_CLICKED_SOURCE", clickSource)
    }
}
