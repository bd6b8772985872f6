package app.ui.fragment

import app.live.room.view.RoomFragment

/** A presenter that a fragment hands itself to after the component injected it. */
interface BaseFragmentInjector {
    /**
     * Only a RoomFragment can be passed.
     */
    fun inject(fragment: RoomFragment)
}
