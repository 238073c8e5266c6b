/*
 * Finishes setting up a dialog when it is shown, and chooses the work by kind. Kinds 0 and 1
 * replace the positive button's click handler on the NTRIP or Wi-Fi form, so saving goes through a
 * listener that can keep the dialog open. Kind 2 turns a bottom sheet into a fixed sheet that
 * fills the screen, and any other kind makes a draggable sheet that peeks at half the screen
 * height. This runs in onShow because an AlertDialog's buttons exist only once the dialog has been
 * shown.
 */
package app.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.dialogs.WifiDialog
import np.com.aviyaan.gnsssetup.fragments.sheets.FullscreenSheet
import np.com.aviyaan.gnsssetup.fragments.sheets.HalfScreenSheet

class DialogShowListener2(
    private val fragment: DialogFragment,
    private val kind: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val f = fragment as NtripDialogFragment
                // Setting the listener on the button view, rather than through the builder, stops
                // AlertDialog from dismissing on every tap; FormClickListener kind 1 dismisses
                // only after a successful save.
                f.dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    FormClickListener(
                        f,
                        1
                    )
                )
            }

            1 -> {
                val f = fragment as WifiDialog
                // Same replacement for the Wi-Fi form; WifiClickListener kind 2 is its save path
                // and decides when to dismiss.
                f.dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    WifiClickListener(f, 2)
                )
            }

            2 -> {
                val f = fragment as FullscreenSheet
                val d = dialog as BottomSheetDialog
                d.behavior.skipCollapsed = true
                d.behavior.isFitToContents = false
                val context: Context = App.context
                // peekHeight is read as dp and converted to pixels with the app context's display
                // density; for example, 100 at density 2.0 gives 200 px, and toInt truncates any
                // fraction.
                d.behavior.setPeekHeight(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    f.peekHeight,
                    context.resources.displayMetrics
                ).toInt())
                d.behavior.isDraggable = false
                // The container is set to MATCH_PARENT and its layoutParams are assigned back so
                // the change takes effect; with isFitToContents false and dragging off, the sheet
                // fills the screen.
                val bottomSheetInternal: FrameLayout = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheetInternal.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheetInternal.layoutParams = this
                }
                // Expanding comes after all the settings; because skipCollapsed is set, the sheet
                // does not stop in the collapsed state.
                d.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            else -> {
                val f = fragment as HalfScreenSheet
                val d = dialog as BottomSheetDialog
                d.behavior.skipCollapsed = true
                d.behavior.isFitToContents = true
                // Peek height is half the screen height in pixels; for example, a 2000 px screen
                // gives 1000 px.
                d.behavior.setPeekHeight(f.resources.displayMetrics.heightPixels / 2)
                d.behavior.isDraggable = true
                val bottomSheetInternal: FrameLayout = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheetInternal.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Wrap content sizes the sheet to its content, and the container gets a white
                    // background.
                    bottomSheetInternal.setBackgroundColor(Color.WHITE)
                    bottomSheetInternal.layoutParams = this
                }
                d.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
