/*
 * Binds the views of the sheet_crs layout to typed public fields, so callers reach each control
 * without their own findViewById calls. Either inflate method loads the layout, optionally adds it
 * to a parent, and hands the root to bind. bind looks up each required child by id and passes them
 * to the private constructor. A binding is therefore either fully populated or never created: bind
 * throws, naming the first id it cannot find. The root view is stored twice, as rootView and as
 * frameLayout7, because bind casts the root itself instead of searching for it.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import np.com.aviyaan.gnsssetup.R;

/**
 * Holds one final reference per required view, all set once by the constructor and never
 * reassigned, so a binding always reflects the tree it was bound to.
 */
public final class SheetCrsBinding implements ViewBinding {
  /**
   * The exact view passed to bind, cast to ConstraintLayout; getRoot returns it, and it is the
   * same object as frameLayout7.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final LinearLayout customLayout;

  @NonNull
  public final LinearLayout datumLayout;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout frameLayout7;

  @NonNull
  public final LinearLayout mutmLayout;

  @NonNull
  public final Spinner spnDatumTransformation;

  @NonNull
  public final Spinner spnMutmZone;

  @NonNull
  public final Spinner spnSystemType;

  @NonNull
  public final Spinner spnUtmZone;

  /**
   * Each text entry comes as a TextInputEditText plus a TextInputLayout of the matching name, and
   * bind looks up both separately by their own ids, so a layout missing either one fails to bind.
   */
  @NonNull
  public final TextInputEditText txtCentralMeridian;

  @NonNull
  public final TextInputLayout txtCentralMeridianLayout;

  @NonNull
  public final TextInputEditText txtDatumRx;

  @NonNull
  public final TextInputLayout txtDatumRxLayout;

  @NonNull
  public final TextInputEditText txtDatumRy;

  @NonNull
  public final TextInputLayout txtDatumRyLayout;

  @NonNull
  public final TextInputEditText txtDatumRz;

  @NonNull
  public final TextInputLayout txtDatumRzLayout;

  @NonNull
  public final TextInputEditText txtDatumScale;

  @NonNull
  public final TextInputLayout txtDatumScaleLayout;

  @NonNull
  public final TextInputEditText txtDatumTx;

  @NonNull
  public final TextInputLayout txtDatumTxLayout;

  @NonNull
  public final TextInputEditText txtDatumTy;

  @NonNull
  public final TextInputLayout txtDatumTyLayout;

  @NonNull
  public final TextInputEditText txtDatumTz;

  @NonNull
  public final TextInputLayout txtDatumTzLayout;

  @NonNull
  public final TextInputEditText txtEllipsoidA;

  @NonNull
  public final TextInputLayout txtEllipsoidALayout;

  @NonNull
  public final TextInputEditText txtEllipsoidB;

  @NonNull
  public final TextInputLayout txtEllipsoidBLayout;

  @NonNull
  public final TextInputEditText txtFalseEasting;

  @NonNull
  public final TextInputLayout txtFalseEastingLayout;

  @NonNull
  public final TextInputEditText txtFalseNorthing;

  @NonNull
  public final TextInputLayout txtFalseNorthingLayout;

  @NonNull
  public final TextInputEditText txtScaleFactor;

  @NonNull
  public final TextInputLayout txtScaleFactorLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final LinearLayout utmLayout;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private SheetCrsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton btnSave, @NonNull LinearLayout customLayout,
      @NonNull LinearLayout datumLayout, @NonNull ConstraintLayout frameLayout7,
      @NonNull LinearLayout mutmLayout, @NonNull Spinner spnDatumTransformation,
      @NonNull Spinner spnMutmZone, @NonNull Spinner spnSystemType, @NonNull Spinner spnUtmZone,
      @NonNull TextInputEditText txtCentralMeridian,
      @NonNull TextInputLayout txtCentralMeridianLayout, @NonNull TextInputEditText txtDatumRx,
      @NonNull TextInputLayout txtDatumRxLayout, @NonNull TextInputEditText txtDatumRy,
      @NonNull TextInputLayout txtDatumRyLayout, @NonNull TextInputEditText txtDatumRz,
      @NonNull TextInputLayout txtDatumRzLayout, @NonNull TextInputEditText txtDatumScale,
      @NonNull TextInputLayout txtDatumScaleLayout, @NonNull TextInputEditText txtDatumTx,
      @NonNull TextInputLayout txtDatumTxLayout, @NonNull TextInputEditText txtDatumTy,
      @NonNull TextInputLayout txtDatumTyLayout, @NonNull TextInputEditText txtDatumTz,
      @NonNull TextInputLayout txtDatumTzLayout, @NonNull TextInputEditText txtEllipsoidA,
      @NonNull TextInputLayout txtEllipsoidALayout, @NonNull TextInputEditText txtEllipsoidB,
      @NonNull TextInputLayout txtEllipsoidBLayout, @NonNull TextInputEditText txtFalseEasting,
      @NonNull TextInputLayout txtFalseEastingLayout, @NonNull TextInputEditText txtFalseNorthing,
      @NonNull TextInputLayout txtFalseNorthingLayout, @NonNull TextInputEditText txtScaleFactor,
      @NonNull TextInputLayout txtScaleFactorLayout, @NonNull TextView txtTitle,
      @NonNull LinearLayout utmLayout) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.customLayout = customLayout;
    this.datumLayout = datumLayout;
    this.frameLayout7 = frameLayout7;
    this.mutmLayout = mutmLayout;
    this.spnDatumTransformation = spnDatumTransformation;
    this.spnMutmZone = spnMutmZone;
    this.spnSystemType = spnSystemType;
    this.spnUtmZone = spnUtmZone;
    this.txtCentralMeridian = txtCentralMeridian;
    this.txtCentralMeridianLayout = txtCentralMeridianLayout;
    this.txtDatumRx = txtDatumRx;
    this.txtDatumRxLayout = txtDatumRxLayout;
    this.txtDatumRy = txtDatumRy;
    this.txtDatumRyLayout = txtDatumRyLayout;
    this.txtDatumRz = txtDatumRz;
    this.txtDatumRzLayout = txtDatumRzLayout;
    this.txtDatumScale = txtDatumScale;
    this.txtDatumScaleLayout = txtDatumScaleLayout;
    this.txtDatumTx = txtDatumTx;
    this.txtDatumTxLayout = txtDatumTxLayout;
    this.txtDatumTy = txtDatumTy;
    this.txtDatumTyLayout = txtDatumTyLayout;
    this.txtDatumTz = txtDatumTz;
    this.txtDatumTzLayout = txtDatumTzLayout;
    this.txtEllipsoidA = txtEllipsoidA;
    this.txtEllipsoidALayout = txtEllipsoidALayout;
    this.txtEllipsoidB = txtEllipsoidB;
    this.txtEllipsoidBLayout = txtEllipsoidBLayout;
    this.txtFalseEasting = txtFalseEasting;
    this.txtFalseEastingLayout = txtFalseEastingLayout;
    this.txtFalseNorthing = txtFalseNorthing;
    this.txtFalseNorthingLayout = txtFalseNorthingLayout;
    this.txtScaleFactor = txtScaleFactor;
    this.txtScaleFactorLayout = txtScaleFactorLayout;
    this.txtTitle = txtTitle;
    this.utmLayout = utmLayout;
  }

  /**
   * For a binding made by inflate this is the freshly inflated layout, which the caller must add
   * to the screen itself unless attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root is never attached, and with no parent its
   * root layout_* attributes are not resolved into layout params.
   */
  @NonNull
  public static SheetCrsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false; with true, the call reaches
   * parent.addView and throws NullPointerException.
   */
  @NonNull
  public static SheetCrsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params, but inflate then returns the layout's own root rather than the parent, which is what
    // bind needs to cast to ConstraintLayout. The addView below then attaches it.
    View root = inflater.inflate(R.layout.sheet_crs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated view whether or not it was attached, so lookups see the same
    // tree in both cases.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout containing all 37 looked-up ids as descendants;
   * findChildViewById returns null for an absent id. A view with the right id but the wrong class
   * instead fails with ClassCastException at its assignment.
   */
  @NonNull
  public static SheetCrsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the exception.
    int id;
    // Completing the block means every lookup succeeded and the return inside it runs. A break
    // skips that return and falls through to the throw with id still set to the failed lookup. For
    // example, if spnUtmZone is absent, the eight lookups before it succeed, id holds
    // R.id.spnUtmZone at the break, and the message names that id.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.customLayout;
      LinearLayout customLayout = ViewBindings.findChildViewById(rootView, id);
      if (customLayout == null) {
        break missingId;
      }

      id = R.id.datumLayout;
      LinearLayout datumLayout = ViewBindings.findChildViewById(rootView, id);
      if (datumLayout == null) {
        break missingId;
      }

      // The root cannot be missing, so no null check or break follows; a root of another class
      // throws ClassCastException here instead of the NullPointerException at the end.
      ConstraintLayout frameLayout7 = (ConstraintLayout) rootView;

      id = R.id.mutmLayout;
      LinearLayout mutmLayout = ViewBindings.findChildViewById(rootView, id);
      if (mutmLayout == null) {
        break missingId;
      }

      id = R.id.spnDatumTransformation;
      Spinner spnDatumTransformation = ViewBindings.findChildViewById(rootView, id);
      if (spnDatumTransformation == null) {
        break missingId;
      }

      id = R.id.spnMutmZone;
      Spinner spnMutmZone = ViewBindings.findChildViewById(rootView, id);
      if (spnMutmZone == null) {
        break missingId;
      }

      id = R.id.spnSystemType;
      Spinner spnSystemType = ViewBindings.findChildViewById(rootView, id);
      if (spnSystemType == null) {
        break missingId;
      }

      id = R.id.spnUtmZone;
      Spinner spnUtmZone = ViewBindings.findChildViewById(rootView, id);
      if (spnUtmZone == null) {
        break missingId;
      }

      // The remaining text entries are checked in pairs, the edit field first and then its layout,
      // so when both are absent the message names the edit field.
      id = R.id.txtCentralMeridian;
      TextInputEditText txtCentralMeridian = ViewBindings.findChildViewById(rootView, id);
      if (txtCentralMeridian == null) {
        break missingId;
      }

      id = R.id.txtCentralMeridianLayout;
      TextInputLayout txtCentralMeridianLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtCentralMeridianLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumRx;
      TextInputEditText txtDatumRx = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRx == null) {
        break missingId;
      }

      id = R.id.txtDatumRxLayout;
      TextInputLayout txtDatumRxLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRxLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumRy;
      TextInputEditText txtDatumRy = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRy == null) {
        break missingId;
      }

      id = R.id.txtDatumRyLayout;
      TextInputLayout txtDatumRyLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRyLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumRz;
      TextInputEditText txtDatumRz = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRz == null) {
        break missingId;
      }

      id = R.id.txtDatumRzLayout;
      TextInputLayout txtDatumRzLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumRzLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumScale;
      TextInputEditText txtDatumScale = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumScale == null) {
        break missingId;
      }

      id = R.id.txtDatumScaleLayout;
      TextInputLayout txtDatumScaleLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumScaleLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumTx;
      TextInputEditText txtDatumTx = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTx == null) {
        break missingId;
      }

      id = R.id.txtDatumTxLayout;
      TextInputLayout txtDatumTxLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTxLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumTy;
      TextInputEditText txtDatumTy = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTy == null) {
        break missingId;
      }

      id = R.id.txtDatumTyLayout;
      TextInputLayout txtDatumTyLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTyLayout == null) {
        break missingId;
      }

      id = R.id.txtDatumTz;
      TextInputEditText txtDatumTz = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTz == null) {
        break missingId;
      }

      id = R.id.txtDatumTzLayout;
      TextInputLayout txtDatumTzLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtDatumTzLayout == null) {
        break missingId;
      }

      id = R.id.txtEllipsoidA;
      TextInputEditText txtEllipsoidA = ViewBindings.findChildViewById(rootView, id);
      if (txtEllipsoidA == null) {
        break missingId;
      }

      id = R.id.txtEllipsoidALayout;
      TextInputLayout txtEllipsoidALayout = ViewBindings.findChildViewById(rootView, id);
      if (txtEllipsoidALayout == null) {
        break missingId;
      }

      id = R.id.txtEllipsoidB;
      TextInputEditText txtEllipsoidB = ViewBindings.findChildViewById(rootView, id);
      if (txtEllipsoidB == null) {
        break missingId;
      }

      id = R.id.txtEllipsoidBLayout;
      TextInputLayout txtEllipsoidBLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtEllipsoidBLayout == null) {
        break missingId;
      }

      id = R.id.txtFalseEasting;
      TextInputEditText txtFalseEasting = ViewBindings.findChildViewById(rootView, id);
      if (txtFalseEasting == null) {
        break missingId;
      }

      id = R.id.txtFalseEastingLayout;
      TextInputLayout txtFalseEastingLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtFalseEastingLayout == null) {
        break missingId;
      }

      id = R.id.txtFalseNorthing;
      TextInputEditText txtFalseNorthing = ViewBindings.findChildViewById(rootView, id);
      if (txtFalseNorthing == null) {
        break missingId;
      }

      id = R.id.txtFalseNorthingLayout;
      TextInputLayout txtFalseNorthingLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtFalseNorthingLayout == null) {
        break missingId;
      }

      id = R.id.txtScaleFactor;
      TextInputEditText txtScaleFactor = ViewBindings.findChildViewById(rootView, id);
      if (txtScaleFactor == null) {
        break missingId;
      }

      id = R.id.txtScaleFactorLayout;
      TextInputLayout txtScaleFactorLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtScaleFactorLayout == null) {
        break missingId;
      }

      // The title is a plain TextView, looked up by the same break-on-null rule as the inputs.
      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means none of the 37 lookups broke out of the
      // block.
      id = R.id.utmLayout;
      LinearLayout utmLayout = ViewBindings.findChildViewById(rootView, id);
      if (utmLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter and also passed as frameLayout7, so the
      // constructor receives the same object twice.
      return new SheetCrsBinding((ConstraintLayout) rootView, btnClose, btnSave, customLayout,
          datumLayout, frameLayout7, mutmLayout, spnDatumTransformation, spnMutmZone, spnSystemType,
          spnUtmZone, txtCentralMeridian, txtCentralMeridianLayout, txtDatumRx, txtDatumRxLayout,
          txtDatumRy, txtDatumRyLayout, txtDatumRz, txtDatumRzLayout, txtDatumScale,
          txtDatumScaleLayout, txtDatumTx, txtDatumTxLayout, txtDatumTy, txtDatumTyLayout,
          txtDatumTz, txtDatumTzLayout, txtEllipsoidA, txtEllipsoidALayout, txtEllipsoidB,
          txtEllipsoidBLayout, txtFalseEasting, txtFalseEastingLayout, txtFalseNorthing,
          txtFalseNorthingLayout, txtScaleFactor, txtScaleFactorLayout, txtTitle, utmLayout);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name, so the message ends in something like id/btnSave rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that does not match this binding; no partial binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
