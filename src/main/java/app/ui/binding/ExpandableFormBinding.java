/*
 * Collects the views of a form in typed public fields behind one ConstraintLayout root: two image
 * buttons, three row containers, four spinners, thirteen text inputs and a footer row. The
 * constructor copies its twenty-four arguments into the fields in declaration order, and getRoot
 * returns rootView. Nothing here creates, shows or hides a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

public final class ExpandableFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton startImageButton;

  @NonNull
  public final ImageButton endImageButton;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final LinearLayout bottomRow;

  /**
   * Four spinners of one type in a row, so only their position in the constructor call tells them
   * apart.
   */
  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final Spinner colorSpinner;

  @NonNull
  public final Spinner sizeSpinner;

  @NonNull
  public final Spinner shapeSpinner;

  /**
   * The thirteen fields from here through extraInput share the TextInputEditText type, so which
   * view lands in which field depends only on argument position.
   */
  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText phoneInput;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText regionInput;

  @NonNull
  public final TextInputEditText zipInput;

  @NonNull
  public final TextInputEditText countryInput;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextInputEditText tagInput;

  @NonNull
  public final TextInputEditText urlInput;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final TextInputEditText extraInput;

  /**
   * Declared and passed last, after the inputs, although it has the same LinearLayout type as the
   * three rows.
   */
  @NonNull
  public final LinearLayout footerRow;

  /**
   * Thirteen consecutive parameters are TextInputEditText and four are Spinner, so a call that
   * misorders two of them compiles and binds the wrong view to a field. Keep the arguments in
   * declared order.
   */
  public ExpandableFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton startImageButton, @NonNull ImageButton endImageButton,
      @NonNull LinearLayout topRow, @NonNull LinearLayout middleRow,
      @NonNull LinearLayout bottomRow, @NonNull Spinner typeSpinner, @NonNull Spinner colorSpinner,
      @NonNull Spinner sizeSpinner, @NonNull Spinner shapeSpinner,
      @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput,
      @NonNull TextInputEditText phoneInput, @NonNull TextInputEditText addressInput,
      @NonNull TextInputEditText cityInput, @NonNull TextInputEditText regionInput,
      @NonNull TextInputEditText zipInput, @NonNull TextInputEditText countryInput,
      @NonNull TextInputEditText noteInput, @NonNull TextInputEditText tagInput,
      @NonNull TextInputEditText urlInput, @NonNull TextInputEditText codeInput,
      @NonNull TextInputEditText extraInput, @NonNull LinearLayout footerRow) {
    this.rootView = rootView;
    this.startImageButton = startImageButton;
    this.endImageButton = endImageButton;
    this.topRow = topRow;
    this.middleRow = middleRow;
    this.bottomRow = bottomRow;
    this.typeSpinner = typeSpinner;
    this.colorSpinner = colorSpinner;
    this.sizeSpinner = sizeSpinner;
    this.shapeSpinner = shapeSpinner;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.regionInput = regionInput;
    this.zipInput = zipInput;
    this.countryInput = countryInput;
    this.noteInput = noteInput;
    this.tagInput = tagInput;
    this.urlInput = urlInput;
    this.codeInput = codeInput;
    this.extraInput = extraInput;
    this.footerRow = footerRow;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
