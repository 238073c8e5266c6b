/*
 * Holds a form's action button, check box and two spinners beside their ConstraintLayout root. The
 * constructor stores each argument by position, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SpinnerFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final CheckBox enabledCheck;

  @NonNull
  public final Spinner firstSpinner;

  @NonNull
  public final Spinner secondSpinner;

  /**
   * firstSpinner and secondSpinner share a type, so passing them in swapped order compiles and
   * swaps the two fields.
   */
  public SpinnerFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull CheckBox enabledCheck, @NonNull Spinner firstSpinner,
      @NonNull Spinner secondSpinner) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.enabledCheck = enabledCheck;
    this.firstSpinner = firstSpinner;
    this.secondSpinner = secondSpinner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
