/*
 * Shows a test's leaderboard in a LeaderboardFragment held in test_stats_container. The board
 * first shows TOP_ROWS rows; view all swaps in the full institute board and hides its own button.
 * The fragment reports back through onFilterStateChanged, which shows the share button only when
 * there is a leaderboard. share reads whichever fragment is in the container at that moment, so
 * after view all it shares the full board's content.
 */
package co.classplus.app.ui.common.videostore.teststats

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import app.leaderboard.LeaderboardFragment
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import java.io.File
import java.io.FileOutputStream

/**
 * A course test's stats (PARAM_BATCH_TEST_ID, from the course's live tab): its leaderboard across
 * the institute's batches, the top rows first and all of them on "view all", each with the
 * leaderboard's batch filter; the share sends the top rows' picture and its message to WhatsApp.
 */
class StoreTestStatsActivity : BaseActivity(), LeaderboardFragment.Callback {
    private var testId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_test_stats)
        // A missing or non-numeric id becomes -1.
        testId = intent.getStringExtra("PARAM_BATCH_TEST_ID")?.toIntOrNull() ?: -1
        findViewById<TextView>(R.id.tv_test_name).text = intent.getStringExtra("PARAM_TEST_NAME")
        findViewById<View>(R.id.btn_view_all).setOnClickListener {
            it.visibility = View.GONE
            show(LeaderboardFragment.newInstanceForTest(TYPE_INSTITUTE, testId))
        }
        findViewById<View>(R.id.btn_share).setOnClickListener { share() }
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // already in the container, so adding another would replace it.
        if (savedInstanceState == null) show(LeaderboardFragment.newInstanceWithLimit(TOP_ROWS, TYPE_INSTITUTE, testId, -1))
    }

    private fun show(fragment: LeaderboardFragment) =
        supportFragmentManager.beginTransaction().replace(R.id.test_stats_container, fragment).commit()

    /** The share is offered once the leaderboard has something to share. */
    override fun onFilterStateChanged(hasLeaderboard: Boolean, hasBatches: Boolean) {
        findViewById<View>(R.id.btn_share).visibility = if (hasLeaderboard) View.VISIBLE else View.GONE
    }

    private fun share() {
        val board = supportFragmentManager.findFragmentById(R.id.test_stats_container) as? LeaderboardFragment ?: return
        val content = board.buildSharingContent()
        // setPackage limits the send to WhatsApp. It stays a text-only share unless the content
        // carries a bitmap.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content.message).setPackage("com.whatsapp")
        content.bitmap?.let { bitmap ->
            val file = File(File(filesDir, "pictures").apply { mkdirs() }, "leaderboard_$testId.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The file is shared through FileProvider under the authority packageName + ".images".
            // The read grant lets WhatsApp open the URI.
            send.setType("image/png").putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.images", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            startActivity(send)
        } catch (e: ActivityNotFoundException) {
            showToast(getString(R.string.store_test_no_whatsapp))
        }
    }

    companion object {
        private const val TYPE_INSTITUTE = "INSTITUTE"
        private const val TOP_ROWS = 5
    }
}
