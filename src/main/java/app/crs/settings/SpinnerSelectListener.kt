/*
 * With kind 2, choosing a spinner item recalculates the vertical height of
 * VerticalHeightDialogFragment. Every other kind does nothing, and position and id are not read.
 */
package app.crs.settings

import android.view.View
import android.widget.AdapterView
import app.ui.VerticalHeightDialogFragment

/** Kind 2: a new antenna model recalculates the vertical height of VerticalHeightDialogFragment. */
class SpinnerSelectListener(private val owner: Any, private val kind: Int) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (kind) {
            2 -> (owner as VerticalHeightDialogFragment).updateVerticalHeight()
        }
    }

    /**
     * Clearing the selection triggers no recalculation.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
