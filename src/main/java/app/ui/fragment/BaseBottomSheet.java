package app.ui.fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of the app's bottom sheets; its dialog is a BottomSheetDialog. */
public class BaseBottomSheet extends BottomSheetDialogFragment {
}
