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
import app.crs.settings.ExpandedSheetFragment
import app.crs.settings.PeekSheetFragment
import app.gnss.ContextProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import np.com.aviyaan.gnsssetup.App
import np.com.aviyaan.gnsssetup.R

class DialogShowListener2(
    private val fragment: DialogFragment,
    private val kind: Int
) : DialogInterface.OnShowListener {
    /**
     * Buttons are wired here because getButton returns them only once the dialog is shown; a
     * listener set this way stops the automatic dismiss on click.
     */
    override fun onShow(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val f = fragment as NtripDialogFragment
                f.dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    FormClickListener(
                        f,
                        1
                    )
                )
            }

            // Kind 1 saves the Wi-Fi form through the save branch of WifiClickListener.
            1 -> {
                val f = fragment as BleDialogOwner
                f.dlg.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    WifiClickListener(f, 2)
                )
            }

            2 -> {
                val f = fragment as PeekSheetFragment
                val d = dialog as BottomSheetDialog
                f.behavior.J = true
                f.behavior.p(false)
                val context: Context = App.context
                // peekHeight is in dp and is converted to pixels, e.g. 200 dp at density 2.0 gives
                // 400 px.
                f.behavior.o(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    f.peekHeight,
                    ContextProvider.appContext().resources.displayMetrics
                ).toInt())
                f.behavior.r(
                    f.resources.displayMetrics.heightPixels)
                f.behavior.K = false
                val bottomSheetInternal: FrameLayout = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheetInternal.layoutParams.apply {
                    // The sheet container is forced to full height here, while the other branch
                    // wraps its content.
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheetInternal.layoutParams = this
                }
                f.behavior.s(3)
            }

            else -> {
                val f = fragment as ExpandedSheetFragment
                val d = dialog as BottomSheetDialog
                f.behavior.J = true
                f.behavior.p(true)
                // Half the screen height in pixels, e.g. 1920 gives 960; integer division drops an
                // odd pixel.
                f.behavior.o(f.resources.displayMetrics.heightPixels / 2)
                f.behavior.r(
                    f.resources.displayMetrics.heightPixels)
                f.behavior.K = true
                val bottomSheetInternal: FrameLayout = d.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                bottomSheetInternal.layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    bottomSheetInternal.setBackgroundColor(Color.WHITE)
                    bottomSheetInternal.layoutParams = this
                }
                f.behavior.s(3)
            }
        }
    }
}
