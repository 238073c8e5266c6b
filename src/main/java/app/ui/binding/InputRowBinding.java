/*
 * Wraps views from SheetSetCoordinateBinding under neutral field names. inflate builds that
 * binding and then copies its root and seven child views into a new InputRowBinding, so both
 * bindings refer to the same view objects. The constructor can also be called directly with views
 * obtained elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import np.com.aviyaan.gnsssetup.databinding.SheetSetCoordinateBinding;

public final class InputRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton leadImageButton;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageButton trailImageButton;

  @NonNull
  public final Spinner modeSpinner;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  public InputRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton leadImageButton, @NonNull Button actionButton,
      @NonNull ImageButton trailImageButton, @NonNull Spinner modeSpinner,
      @NonNull EditText firstInput, @NonNull EditText secondInput, @NonNull EditText thirdInput) {
    this.rootView = rootView;
    this.leadImageButton = leadImageButton;
    this.actionButton = actionButton;
    this.trailImageButton = trailImageButton;
    this.modeSpinner = modeSpinner;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Binds sheet_set_coordinate, the layout whose views these rows are (SheetSetCoordinateBinding). */
  @NonNull
  public static InputRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent and attachToParent pass straight through, so SheetSetCoordinateBinding.inflate
    // decides whether the root ends up inside parent.
    SheetSetCoordinateBinding b = SheetSetCoordinateBinding.inflate(inflater, parent, attachToParent);
    // The mapping is positional: btnAddCrs becomes leadImageButton, btnApply becomes actionButton,
    // btnDeleteCrs becomes trailImageButton and spnCrs becomes modeSpinner. txtX, txtY and txtZ
    // become firstInput, secondInput and thirdInput, and the intermediate binding is then dropped.
    return new InputRowBinding(b.getRoot(), b.btnAddCrs, b.btnApply, b.btnDeleteCrs, b.spnCrs, b.txtX,
        b.txtY, b.txtZ);
  }
}
