package co.classplus.app.ui.student.peerchallenge

import co.classplus.app.ui.base.PlainActivity

class PeerChallengeWebViewActivity : PlainActivity()
