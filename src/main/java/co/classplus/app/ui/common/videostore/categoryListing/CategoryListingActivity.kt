package co.classplus.app.ui.common.videostore.categoryListing

import android.content.Context
import android.content.Intent
import co.classplus.app.ui.base.PlainActivity

class CategoryListingActivity : PlainActivity() {
    companion object {
        fun createIntent(context: Context, categoryId: Int, clickSource: String?): Intent =
            Intent(context, CategoryListingActivity::class.java).putExtra("PARAM_CATEGORY_ID", categoryId).putExtra("PARAM_CLICKED_SOURCE", clickSource)
    }
}
