package np.com.aviyaan.gnsssetup.fragments.sheets

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import np.com.aviyaan.gnsssetup.R

/** A bottom sheet that wraps its content, peeks at half the screen and opens expanded. */
open class HalfScreenSheet : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val behavior = dialog.behavior
            behavior.skipCollapsed = true
            behavior.isFitToContents = true
            behavior.peekHeight = resources.displayMetrics.heightPixels / 2
            behavior.isDraggable = true
            val bottomSheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            bottomSheetInternal.layoutParams = bottomSheetInternal.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            bottomSheetInternal.setBackgroundColor(Color.WHITE)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }
}
