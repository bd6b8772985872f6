/*
 * Lists the tutor's coupons one page at a time with a GraphQL query. load() sends PAGE_SIZE and
 * the current offset, and appends one tappable row per coupon. It then moves the offset on and
 * uses the size of the page to decide whether more remain. onScrolledToEnd calls load again only
 * while more is true and no request is in flight. A row opens CouponDetails for its code.
 */
package co.classplus.app.ui.tutor.couponManagement.couponListing

import android.content.Intent
import android.os.Bundle
import co.classplus.app.ui.common.videostore.StoreScreen
import co.classplus.app.ui.tutor.couponManagement.coupondetails.CouponDetails
import co.sansa.opszl.R
import com.google.gson.JsonObject

/** The organisation's coupons (the next page when scrolled to the end); a coupon opens its details. */
class CouponListing : StoreScreen() {
    /**
     * Counts the coupons received so far: 0, then 20, then 40.
     */
    private var offset = 0
    /**
     * Becomes false after a page shorter than PAGE_SIZE.
     */
    private var more = true
    /**
     * Stops overlapping requests. It is cleared on success and on error.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onScrolledToEnd { if (more && !loading) load() }
        load()
    }

    private fun load() {
        loading = true
        val body = JsonObject().apply {
            addProperty("query", COUPONS_QUERY)
            add("variables", JsonObject().apply {
                addProperty("token", dataManager.accessToken)
                addProperty("limit", PAGE_SIZE)
                addProperty("offset", offset)
            })
        }
        // doOnError clears loading, so scrolling to the end again retries a failed page.
        call(dataManager.graphCouponListing(body).doOnError { loading = false }) { response ->
            loading = false
            // On a GraphQL error only the first message is shown. No rows are added, and offset
            // and more keep their values.
            response.errors?.firstOrNull()?.let { return@call showToast(it.message) }
            // A missing data object or coupons array counts as an empty page, which sets more to
            // false.
            val coupons = response.data?.getAsJsonArray("coupons")?.map { it.asJsonObject }.orEmpty()
            coupons.forEach { c ->
                val amount = c.get("amount").asString.let { if (c.get("discountType").asString == "PERCENTAGE") "$it%" else "₹$it" }
                row(c.get("code").asString + " · " + c.get("name").asString + " · " + amount + " · " +
                    (if (c.get("isExpired").asInt == 1) "Expired" else "Active") + " · used " + c.get("totalRedeem").asInt) {
                    startActivity(Intent(this, CouponDetails::class.java).putExtra(CouponDetails.PARAM_COUPON_CODE, c.get("code").asString))
                }
            }
            offset += coupons.size
            // A full page of 20 means another may follow, so a last page of exactly 20 costs one
            // more request that returns none.
            more = coupons.size == PAGE_SIZE
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The tutor's coupons, a page at a time; the mapper hands on data.withAuth.user.tutor ({id, coupons}). */
        const val COUPONS_QUERY = "query (\$token: String!, \$limit: Int, \$offset: Int) {\n" +
            " withAuth(token:\$token) {\n" +
            "user {\n" +
            "  tutor {\n" +
            "   id\n" +
            "   coupons(limit:\$limit, offset:\$offset) {\n" +
            "     id\n" +
            "     code\n" +
            "     name\n" +
            "     amount\n" +
            "     discountType\n" +
            "     isExpired\n" +
            "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
            "}}}}}\n" +
            "mapper<safejs-\n" +
            "data = data.withAuth.user ? data.withAuth.user.tutor : null ;\n" +
            "-js>"
    }
}
