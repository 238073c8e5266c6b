/*
 * Bundles the views of an editor bar in typed fields so code can reach them without looking each
 * one up. The constructor stores each argument in the field of the same name, and getRoot hands
 * back the ConstraintLayout that holds them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EditorBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton leftImageButton;

  @NonNull
  public final ImageButton rightImageButton;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ImageButton thirdImageButton;

  @NonNull
  public final Spinner sizeSpinner;

  /**
   * minEdit, maxEdit, stepEdit and valueEdit are plain EditTexts, and nothing here reads or checks
   * their text.
   */
  @NonNull
  public final EditText minEdit;

  @NonNull
  public final EditText maxEdit;

  @NonNull
  public final EditText stepEdit;

  @NonNull
  public final EditText valueEdit;

  /**
   * Arguments are matched by position. Several neighbours share a type, such as the four EditTexts
   * and the two leading ImageButtons, so swapping two of them still compiles and silently rebinds
   * the fields.
   */
  public EditorBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton leftImageButton, @NonNull ImageButton rightImageButton,
      @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull ImageButton thirdImageButton, @NonNull Spinner sizeSpinner,
      @NonNull EditText minEdit, @NonNull EditText maxEdit, @NonNull EditText stepEdit,
      @NonNull EditText valueEdit) {
    this.rootView = rootView;
    this.leftImageButton = leftImageButton;
    this.rightImageButton = rightImageButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.thirdImageButton = thirdImageButton;
    this.sizeSpinner = sizeSpinner;
    this.minEdit = minEdit;
    this.maxEdit = maxEdit;
    this.stepEdit = stepEdit;
    this.valueEdit = valueEdit;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
