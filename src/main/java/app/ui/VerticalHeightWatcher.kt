package app.ui

import android.text.Editable
import android.text.TextWatcher

/** Recalculates the vertical height of the dialog whenever the slant height text changes. */
class VerticalHeightWatcher(private val fragment: VerticalHeightDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fragment.updateVerticalHeight()
    }

    override fun afterTextChanged(s: Editable?) {}
}
