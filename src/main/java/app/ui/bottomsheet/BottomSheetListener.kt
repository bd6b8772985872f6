package app.ui.bottomsheet

import co.classplus.app.ui.common.bottomSheet.MyBottomSheetDTO

/** Told which option of an [OptionsBottomSheet] was picked, with the tag the sheet was shown with. */
interface BottomSheetListener {
    /**
     * position carries the tag that showOptions was called with, not an index.
     */
    fun onBottomSheetItemClick(item: MyBottomSheetDTO, position: String?)
}
