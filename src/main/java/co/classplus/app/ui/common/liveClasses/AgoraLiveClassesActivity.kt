package co.classplus.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chat.message.ui.MessageFragment
import app.core.client.ui.live.AppContext
import app.deeplink.AppConstants
import app.live.room.view.RoomFragment
import co.classplus.app.ui.base.BaseActivity
import co.sansa.opszl.R
import com.google.android.material.tabs.TabLayout
import io.agora.rtm.RtmClient

/**
 * A live class's chat over Agora RTM: the chat tab (MessageFragment) and the participants tab (RoomFragment).
 * Gone live from a recordings list, it answers RESULT_OK so that the list reloads.
 */
class AgoraLiveClassesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agora_live_classes)
        title = intent.getStringExtra("PARAM_TITLE") ?: getString(R.string.live_chat)
        // Going live from a batch's or course's recordings, the class is held in that entity's channel.
        val entityId = intent.getStringExtra("PARAM_ENTITY_ID")
        // The channel is the session id when there is one. Otherwise it is type and entity id
        // joined by '_': type "X" with entity "42" gives "X_42". With neither, the screen closes.
        val channel = intent.getStringExtra("PARAM_SESSION_ID") ?: entityId?.let { "${intent.getStringExtra("PARAM_TYPE")}_$it" } ?: return finish()
        val userId = dataManager.userId.toString()
        // The channel is stored before joining.
        dataManager.setAmsSessionId(channel)
        // The result is set at once, so RESULT_OK comes back however the screen is closed.
        if (entityId != null) setResult(RESULT_OK)
        AppContext.instance().apply {
            // Without PARAM_IS_INSTRUCTOR, a tutor joins as host.
            isHost = intent.getBooleanExtra("PARAM_IS_INSTRUCTOR", dataManager.userType == AppConstants.UserRole.TUTOR.value)
            this.userId = userId
            userName = dataManager.currentUserName
            join(RtmClient(userId), channel)
        }
        val args = Bundle().apply { putString("userId", userId); putString("channelName", channel) }
        // After recreation the fragments restored under these tags are reused. They are added only
        // on first creation, so no duplicates are stacked.
        val tabs = listOf(supportFragmentManager.findFragmentByTag("tab_chat") ?: MessageFragment.newInstance(args),
            supportFragmentManager.findFragmentByTag("tab_room") ?: RoomFragment.newInstance(args))
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.live_class_container, tabs[0], "tab_chat").add(R.id.live_class_container, tabs[1], "tab_room").hide(tabs[1]).commit()
        val bar = findViewById<TabLayout>(R.id.tabs_live_class)
        bar.addTab(bar.newTab().setText(R.string.live_chat))
        bar.addTab(bar.newTab().setText(R.string.live_participants_tab))
        bar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // With exactly two tabs, 1 - position is always the other one.
            override fun onTabSelected(tab: TabLayout.Tab) = show(tabs[tab.position], tabs[1 - tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun show(shown: Fragment, hidden: Fragment) {
        supportFragmentManager.beginTransaction().show(shown).hide(hidden).commit()
    }

    override fun onDestroy() {
        // Leaves the channel that was joined in onCreate.
        AppContext.instance().leave()
        super.onDestroy()
    }

    companion object {
        /** A live class: [status] 1 live, 0 scheduled; [source] is the screen that opened it. */
        fun createIntent(context: Context, sessionId: String?, title: String?, isAgora: Boolean, extra: String?, status: Int, source: String): Intent =
            Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_SESSION_ID", sessionId).putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_IS_AGORA", isAgora).putExtra("PARAM_THREE", extra).putExtra("PARAM_STATUS", status).putExtra("PARAM_SOURCE", source)

        /** Going live from a batch's or course's ([type]) recordings; the screen answers RESULT_OK, so the list reloads when it closes. */
        fun newIntent(context: Context, type: String, entityId: String, isInstructor: Boolean): Intent =
            Intent(context, AgoraLiveClassesActivity::class.java).putExtra("PARAM_TYPE", type).putExtra("PARAM_ENTITY_ID", entityId)
                .putExtra("PARAM_IS_INSTRUCTOR", isInstructor).putExtra("PARAM_SOURCE", "Live recordings")
    }
}
