package np.com.aviyaan.gnsssetup.fragments.sheets

import android.app.Dialog
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import np.com.aviyaan.gnsssetup.R

/**
 * A bottom sheet that opens expanded over the whole height and is not dragged; peekHeight is in
 * dp.
 */
open class FullscreenSheet(val peekHeight: Float) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener {
            val behavior = dialog.behavior
            behavior.skipCollapsed = true
            behavior.isFitToContents = false
            behavior.peekHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, peekHeight, resources.displayMetrics
            ).toInt()
            behavior.isDraggable = false
            val bottomSheetInternal = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            bottomSheetInternal.layoutParams = bottomSheetInternal.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }
}
