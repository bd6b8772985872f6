/*
 * Turns each action that the shared SessionViewModel posts into a call on the host BaseActivity,
 * so a screen calls observeSession once, after its content view is set, to get messages, loading
 * state, retry offers and the return to login.
 */
package co.classplus.app.ui.base

import android.content.Intent
import android.os.Bundle
import app.ui.fragment.SessionViewModel
import app.ui.fragment.SessionViewModel.Companion.Action
import co.classplus.app.ui.common.loginV2.LoginLandingActivity
import co.sansa.opszl.R
import com.google.android.material.snackbar.Snackbar

/**
 * What every host screen does with the shared session's actions: messages, progress, a retry
 * offer after an error, and the way back to login once the session ends.
 */
fun BaseActivity.observeSession(session: SessionViewModel, onRetry: (Bundle?, String?) -> Unit = session::onRetry) {
    // The activity is the lifecycle owner, so actions arrive only while the screen is started, and
    // the observer is dropped when the screen is destroyed; actions not named below are ignored.
    session.actionLiveData.observe(this) { action ->
        when (action) {
            is Action.ShowMessage -> showMessage(action.message)
            is Action.ErrorMessage -> showMessage(action.message)
            is Action.ShowInfo -> showToast(action.info)
            is Action.ShowLoading -> if (action.enabled) onLoadingStarted() else onLoadingFinished()
            is Action.RetryAfterError -> Snackbar.make(findViewById(android.R.id.content), R.string.some_error, Snackbar.LENGTH_LONG)
                .setAction(R.string.retry) { onRetry(action.bundle, action.tag) }.show()
            is Action.NavigateToLogin -> {
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from login cannot
                // return to a screen of the ended session.
                startActivity(Intent(this, LoginLandingActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
            is Action.ClearSession -> clearSession()
            is Action.FeeSettingsLoaded -> onFeeSettingsLoaded(action.feeSettings)
            is Action.LeadCreated -> onLeadCreated(action.leadResponse)
            else -> {}
        }
    }
}
