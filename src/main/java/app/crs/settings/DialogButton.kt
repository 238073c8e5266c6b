package app.crs.settings

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/** A plain dialog button showing label. */
class DialogButton(context: Context, label: String) : AppCompatButton(context) {
    init {
        text = label
    }
}
