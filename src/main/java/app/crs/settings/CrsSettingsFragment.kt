/*
 * Shows a half-screen sheet where the user picks a coordinate system from the database, sees the
 * saved base coordinates and saves the choice. onCreateView inflates the binding. onViewCreated
 * then fills the spinner from the database, restores the selection by the "UsedCRS" name in app
 * preferences, and fills three inputs from Base_X, Base_Y and Base_Z. The lead and trail image
 * buttons each build a dialog in code on every click. The action button stores the selected
 * CoordinateSystem through the database binding, copies it into SetCoordinateSheet's shared fields
 * and finally calls onSaved.
 */
package app.crs.settings

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener

import com.google.android.material.textfield.TextInputEditText

import app.ui.binding.InputRowBinding
import app.gnss.AppDatabaseHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import np.com.aviyaan.gnsssetup.CoordinateSystem
import np.com.aviyaan.gnsssetup.R
import np.com.aviyaan.gnsssetup.fragments.sheets.HalfScreenSheet
import np.com.aviyaan.gnsssetup.fragments.sheets.SetCoordinateSheet
import np.com.aviyaan.gnsssetup.getAppPreferences
import np.com.aviyaan.gnsssetup.getDouble

class CrsSettingsFragment : HalfScreenSheet() {
    /**
     * Assigned in onCreateView and read in every later callback; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: InputRowBinding

    /**
     * Empty until populateCrsSpinner runs. After that its order is the spinner adapter's order, so
     * a spinner position is also an index into this list.
     */
    var crsList: List<CoordinateSystem> = listOf()

    /**
     * The host sets this to react once a save has finished. It runs after SetCoordinateSheet has
     * been updated, and by default it does nothing.
     */
    var onSaved:()->Unit = {}

    /**
     * Reloads every CoordinateSystem from the database and puts a new adapter on the spinner,
     * which resets the spinner's selection. Each row shows the item's toString().
     */
    fun populateCrsSpinner() {
        crsList = AppDatabaseHolder.database.coordinateSystemBinding().getAllCrs()
        val arrayAdapter = ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item, crsList)
        binding.modeSpinner.adapter = arrayAdapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = InputRowBinding.inflate(inflater,container,false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loads crsList first, because the saved-name lookup below searches it.
        populateCrsSpinner()

        val usedCoordinateSystem = getAppPreferences().getString("UsedCRS",null)
        // When no CRS name equals the stored value, find returns null and indexOf gives -1.
        // setSelection is then skipped, and the spinner stays on its first row.
        val baseStation = crsList.find { it.name == usedCoordinateSystem }
        val index2 = crsList.indexOf(baseStation)
        if (index2>=0) binding.modeSpinner.setSelection(index2)

        // Unset keys fall back to 0.0, so a fresh install shows "0.0" in all three fields.
        binding.firstInput.setText(getAppPreferences().getDouble("Base_X", 0.0).toString())
        binding.secondInput.setText(getAppPreferences().getDouble("Base_Y", 0.0).toString())
        binding.thirdInput.setText(getAppPreferences().getDouble("Base_Z", 0.0).toString())


        binding.leadImageButton.setOnClickListener {
            // A new Dialog and view tree are built on each click, so nothing typed in an earlier
            // edit dialog carries over.
            Dialog(requireContext(), R.style.transparent_dialog).apply {

                // The spinner, inputs and buttons below all share this one LayoutParams object
                // with a 15-pixel bottom margin, so changing it changes all of them.
                val linearLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayoutParams.setMargins(0, 0, 0, 15)
                val linearLayout = LinearLayout(requireContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.VERTICAL
                    // Title padding in raw pixels, since setPadding takes pixels.
                    val padding = 50


                    addView(AppCompatTextView(context).apply {
                        text = "Edit"
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0,0,0,15)
                        }
                        textSize = 20f
                        setPadding(padding,padding,padding,padding)
                    })
                    addView(Spinner(context).apply {
                        layoutParams = linearLayoutParams
                        // Rows come from the coordinateSystemSpinnerList string array with its
                        // last two entries dropped. The choice made here is separate from the
                        // fragment's modeSpinner.
                        adapter = ArrayAdapter(this@CrsSettingsFragment.requireContext(),android.R.layout.simple_spinner_dropdown_item, resources.getStringArray(R.array.coordinateSystemSpinnerList).toList().dropLast(2))
                    })
                    addView(TextInputEditText(context).apply {
                        hint = "Name:"
                        layoutParams = linearLayoutParams
                        // Prefills the name with the CRS chosen in the fragment's spinner, using
                        // the spinner position as an index into crsList.
                        setText(crsList[binding.modeSpinner.selectedItemPosition].name)
                    }
                    )

                    addView(TextInputEditText(context).apply {
                        hint = "Origin:"
                        layoutParams = linearLayoutParams
                    }
                    )

                    addView(TextInputEditText(context).apply {
                        hint = "Parameters:"
                        layoutParams = linearLayoutParams
                        // Numeric keyboard that also accepts a decimal point and a minus sign.
                        inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL or
                                InputType.TYPE_NUMBER_FLAG_SIGNED
                    }
                    )

                    addView(
                        DialogButton(context, "Cancel").apply {
                            layoutParams = linearLayoutParams
                            // Cancel only closes the dialog; nothing is written.
                            setOnClickListener {
                                dismiss()
                            }
                        }
                    )
                    addView(
                        Button(context).apply {
                            layoutParams = linearLayoutParams
                            text = "Save"
                        }
                    )
                }

                setContentView(linearLayout)
            }.show()
        }
        binding.trailImageButton.setOnClickListener {
            // Both listeners below use this flag. Only the text watcher sets it, and the Delete
            // button dismisses the dialog only while it is true.
            var isEnabled = false
            Dialog(requireContext(), R.style.transparent_dialog).apply {
                val linearLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                linearLayoutParams.setMargins(0, 0, 0, 15)
                val linearLayout = LinearLayout(requireContext()).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    orientation = LinearLayout.VERTICAL
                    val padding = 50


                    addView(AppCompatTextView(context).apply {
                        text = ""
                        layoutParams = ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            setMargins(0,0,0,15)
                        }
                        textSize = 20f
                        setPadding(padding,padding,padding,padding)
                    })
                    addView(
                        DialogButton(context, "Delete").apply {
                            layoutParams = linearLayoutParams
                            setOnClickListener {
                                dismiss()
                            }
                            addTextChangedListener {
                                // Becomes true only when the watched text is exactly "CRS",
                                // matched case-sensitively.
                                isEnabled = (it.toString() == "CRS")
                            }
                        }
                    )
                    addView(
                        Button(context).apply {
                            layoutParams = linearLayoutParams
                            text = "Delete"
                            setOnClickListener {
                                if(isEnabled) {
                                    dismiss()
                                }
                            }
                        }
                    )
                }

                setContentView(linearLayout)
            }.show()
        }

        binding.actionButton.setOnClickListener {
            // The spinner position indexes crsList because the spinner adapter was built from the
            // same list.
            val crs = this@CrsSettingsFragment.crsList[binding.modeSpinner.selectedItemPosition]
            // Store the coordinate system information in the database and in SetCoordinateSheet
            CoroutineScope(Dispatchers.Main).launch {
                AppDatabaseHolder.database.coordinateSystemBinding().insertAll(crs)
                SetCoordinateSheet.savedCrsName = (
                    crs.name
                )
                SetCoordinateSheet.savedCrs = crs

                // Runs last, after savedCrsName and savedCrs have been updated.
                this@CrsSettingsFragment.onSaved.invoke()
            }
        }
    }



}
