/*
 * Shows a message dialog whose title, message, button texts and cancelable flag are set by the
 * Create factories and kept in the fragment arguments. onCreateDialog reads them back. Once the
 * dialog is shown, each button runs a callback whose result decides whether the dialog closes.
 */
package np.com.aviyaan.gnsssetup.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import np.com.aviyaan.gnsssetup.App

class MessageDialog : DialogFragment() {

    /**
     * Each callback returns true to dismiss, and the defaults always dismiss. These are plain
     * fields rather than arguments, so a recreated fragment gets the defaults back.
     */
    var PositiveButtonClickListener: () -> Boolean = { true }
    var NegativeButtonClickListener: () -> Boolean = { true }

    companion object{
        fun Create(title:String, message:String, positive_button:String, negative_button: String? = null, cancelable: Boolean = true):MessageDialog{
            val msgDialog = MessageDialog()
            msgDialog.SetParameters(title, message, positive_button, negative_button, cancelable)
            return msgDialog
        }
        fun Create(title:Int, message:Int, positive_button:Int, negative_button: Int? = null, cancelable: Boolean = true):MessageDialog{
            val msgDialog = MessageDialog()
            // Resolved through App.context, so this works before the fragment is attached. A
            // missing negative button becomes "" here, while the String overload keeps null.
            val nButton = if(negative_button == null) "" else App.context.getString(negative_button)
            msgDialog.SetParameters(App.context.getString(title), App.context.getString(message), App.context.getString(positive_button), nButton, cancelable)
            return msgDialog
        }
    }

    /**
     * Values kept in arguments are restored by the fragment manager when the fragment is
     * recreated.
     */
    private fun SetParameters(title:String, message:String, positive_button:String, negative_button:String?, cancelable: Boolean){

        val bundle = Bundle()
        bundle.putString("Title", title)
        bundle.putString("Message", message)
        bundle.putString("PositiveButton", positive_button)
        bundle.putString("NegativeButton", negative_button)
        bundle.putBoolean("Cancelable", cancelable)
        this.arguments = bundle
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)
        // The fragment must be built through Create; one without arguments throws here.
        val bundle = this.arguments!!

        builder.setTitle(bundle.getString("Title"))
        builder.setMessage(bundle.getString("Message"))



        // The platform AlertDialog hides a button whose text is null or empty, which covers a
        // missing negative button from either overload.
        builder.setPositiveButton(bundle.getString("PositiveButton"), null)
            .setNegativeButton(bundle.getString("NegativeButton"), null)

        if(!bundle.getBoolean("Cancelable"))
            builder.setCancelable(false)
        val dialog = builder.create()
        // The buttons are looked up in the show listener because that is when they exist. The new
        // listeners replace the automatic dismiss.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            positiveButton.setOnClickListener {

                if(PositiveButtonClickListener()) {
                    dialog.dismiss()
                }
            }
            negativeButton.setOnClickListener {
                if(NegativeButtonClickListener())
                    dialog.dismiss()
            }
        }

        return dialog
    }
}
