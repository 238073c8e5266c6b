/*
 * Binds the views of the sheet_set_coordinate layout to typed fields by the same route: inflate
 * loads the layout and optionally attaches it, and bind looks up every required child by id and
 * builds the binding. If any lookup fails, bind throws with the name of the first missing id, so
 * no binding exists with a null field. The root ConstraintLayout is held both as rootView and as
 * frameLayout6.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

public final class SheetSetCoordinateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAddCrs;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageButton btnDeleteCrs;

  /**
   * Filled with the root view itself rather than a looked-up child, so it is always the same
   * object as rootView.
   */
  @NonNull
  public final ConstraintLayout frameLayout6;

  @NonNull
  public final Spinner spnCrs;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final EditText txtX;

  @NonNull
  public final EditText txtY;

  @NonNull
  public final EditText txtZ;

  /**
   * Private; only bind constructs it, after all twelve lookups have returned non-null.
   */
  private SheetSetCoordinateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAddCrs, @NonNull Button btnApply, @NonNull ImageButton btnDeleteCrs,
      @NonNull ConstraintLayout frameLayout6, @NonNull Spinner spnCrs,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull EditText txtX,
      @NonNull EditText txtY, @NonNull EditText txtZ) {
    this.rootView = rootView;
    this.btnAddCrs = btnAddCrs;
    this.btnApply = btnApply;
    this.btnDeleteCrs = btnDeleteCrs;
    this.frameLayout6 = frameLayout6;
    this.spnCrs = spnCrs;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.txtX = txtX;
    this.txtY = txtY;
    this.txtZ = txtZ;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetSetCoordinateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching with a null parent throws NullPointerException at addView, so a null parent needs
   * attachToParent false.
   */
  @NonNull
  public static SheetSetCoordinateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind casts to
    // ConstraintLayout; the parent, if given, only supplies layout params until addView attaches
    // it.
    View root = inflater.inflate(R.layout.sheet_set_coordinate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a ConstraintLayout root whose descendants include every id below. The first absent id
   * breaks out of the labelled block, and the throw after it names that id.
   */
  @NonNull
  public static SheetSetCoordinateBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnAddCrs;
      ImageButton btnAddCrs = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCrs == null) {
        break missingId;
      }

      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnDeleteCrs;
      ImageButton btnDeleteCrs = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteCrs == null) {
        break missingId;
      }

      // Taken from the root, so it needs no null check; a root of another class throws
      // ClassCastException here.
      ConstraintLayout frameLayout6 = (ConstraintLayout) rootView;

      id = R.id.spnCrs;
      Spinner spnCrs = ViewBindings.findChildViewById(rootView, id);
      if (spnCrs == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.txtX;
      EditText txtX = ViewBindings.findChildViewById(rootView, id);
      if (txtX == null) {
        break missingId;
      }

      id = R.id.txtY;
      EditText txtY = ViewBindings.findChildViewById(rootView, id);
      if (txtY == null) {
        break missingId;
      }

      // Final lookup; the three coordinate entries are plain EditText views, so a
      // TextInputEditText there would still bind because it extends EditText.
      id = R.id.txtZ;
      EditText txtZ = ViewBindings.findChildViewById(rootView, id);
      if (txtZ == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is passed both as rootView and as
      // frameLayout6.
      return new SheetSetCoordinateBinding((ConstraintLayout) rootView, btnAddCrs, btnApply,
          btnDeleteCrs, frameLayout6, spnCrs, textView10, textView11, textView12, textView13,
          textView14, txtX, txtY, txtZ);
    }
    // id still holds the failed lookup, and getResourceName turns it into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
