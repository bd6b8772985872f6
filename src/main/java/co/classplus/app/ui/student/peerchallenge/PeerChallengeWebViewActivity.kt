package co.classplus.app.ui.student.peerchallenge

import android.os.Bundle
import co.classplus.app.ui.common.aboutus.CommonWebViewActivity

/** A peer challenge (PEER_CHALLENGE): the web page of PARAM_URL, titled PARAM_TITLE. */
class PeerChallengeWebViewActivity : CommonWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without PARAM_TITLE, the default title stays.
        intent.getStringExtra("PARAM_TITLE")?.let { title = it }
    }
}
