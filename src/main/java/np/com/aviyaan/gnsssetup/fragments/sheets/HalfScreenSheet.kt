package np.com.aviyaan.gnsssetup.fragments.sheets

import android.app.Dialog
import android.os.Bundle
import app.ui.DialogShowListener2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that wraps its content, peeks at half the screen and opens expanded. The show
 * behaviour is DialogShowListener2 kind 3.
 */
open class HalfScreenSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener2(this, 3))
        return dialog
    }
}
