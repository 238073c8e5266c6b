package np.com.aviyaan.gnsssetup.fragments.sheets

import android.app.Dialog
import android.os.Bundle
import app.ui.DialogShowListener2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens expanded over the whole height and is not dragged; peekHeight is in
 * dp. The show behaviour is DialogShowListener2 kind 2.
 */
open class FullscreenSheet(val peekHeight: Float) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener2(this, 2))
        return dialog
    }
}
