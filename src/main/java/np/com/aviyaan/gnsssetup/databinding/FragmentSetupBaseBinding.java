/*
 * Gives typed, non-null references to the views of the fragment_setup_base layout. These are
 * buttons, image buttons, two check boxes, a spinner, plain text views, and four TextInputEditText
 * fields, each paired with a TextInputLayout of matching name. Either inflate overload inflates
 * the layout and passes the root to bind. bind looks up every required view by id in a fixed order
 * and builds the binding only when all are found; otherwise it throws for the first missing id.
 * The root must be a ConstraintLayout and is stored twice, as the private rootView and the public
 * frameLayout3.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Holds 22 public view fields: 21 found by id plus frameLayout3. Adding a view means adding a
 * field, a constructor parameter, a lookup in bind, and an argument in bind's final constructor
 * call, all in matching order.
 */
public final class FragmentSetupBaseBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the same instance as frameLayout3.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ImageButton btnCalcHt;

  @NonNull
  public final Button btnCurrentPos;

  @NonNull
  public final Button btnEnterXYZ;

  @NonNull
  public final ImageButton btnSelectNtrip;

  @NonNull
  public final ImageButton btnSelectWiFi;

  @NonNull
  public final CheckBox chkRadio;

  @NonNull
  public final CheckBox chkWiFiNtrip;

  @NonNull
  public final ConstraintLayout frameLayout3;

  @NonNull
  public final LinearLayout ntripLayout;

  @NonNull
  public final Spinner spnDataFormat;

  @NonNull
  public final TextView textView2;

  /**
   * Each text entry and its TextInputLayout container are separate fields, and both ids are looked
   * up and must exist.
   */
  @NonNull
  public final TextInputEditText txtAntennaHt;

  @NonNull
  public final TextInputLayout txtAntennaHtLayout;

  @NonNull
  public final TextInputEditText txtElevation;

  @NonNull
  public final TextInputLayout txtElevationLayout;

  @NonNull
  public final TextInputEditText txtLatitude;

  @NonNull
  public final TextInputLayout txtLatitudeLayout;

  @NonNull
  public final TextInputEditText txtLongitude;

  @NonNull
  public final TextInputLayout txtLongitudeLayout;

  @NonNull
  public final TextView txtNtrip;

  @NonNull
  public final TextView txtWiFi;

  /**
   * Private and called only from bind. It has four TextInputEditText, four TextInputLayout, and
   * two CheckBox parameters, so a reordering would compile yet swap widgets.
   */
  private FragmentSetupBaseBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull ImageButton btnCalcHt, @NonNull Button btnCurrentPos, @NonNull Button btnEnterXYZ,
      @NonNull ImageButton btnSelectNtrip, @NonNull ImageButton btnSelectWiFi,
      @NonNull CheckBox chkRadio, @NonNull CheckBox chkWiFiNtrip,
      @NonNull ConstraintLayout frameLayout3, @NonNull LinearLayout ntripLayout,
      @NonNull Spinner spnDataFormat, @NonNull TextView textView2,
      @NonNull TextInputEditText txtAntennaHt, @NonNull TextInputLayout txtAntennaHtLayout,
      @NonNull TextInputEditText txtElevation, @NonNull TextInputLayout txtElevationLayout,
      @NonNull TextInputEditText txtLatitude, @NonNull TextInputLayout txtLatitudeLayout,
      @NonNull TextInputEditText txtLongitude, @NonNull TextInputLayout txtLongitudeLayout,
      @NonNull TextView txtNtrip, @NonNull TextView txtWiFi) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCalcHt = btnCalcHt;
    this.btnCurrentPos = btnCurrentPos;
    this.btnEnterXYZ = btnEnterXYZ;
    this.btnSelectNtrip = btnSelectNtrip;
    this.btnSelectWiFi = btnSelectWiFi;
    this.chkRadio = chkRadio;
    this.chkWiFiNtrip = chkWiFiNtrip;
    this.frameLayout3 = frameLayout3;
    this.ntripLayout = ntripLayout;
    this.spnDataFormat = spnDataFormat;
    this.textView2 = textView2;
    this.txtAntennaHt = txtAntennaHt;
    this.txtAntennaHtLayout = txtAntennaHtLayout;
    this.txtElevation = txtElevation;
    this.txtElevationLayout = txtElevationLayout;
    this.txtLatitude = txtLatitude;
    this.txtLatitudeLayout = txtLatitudeLayout;
    this.txtLongitude = txtLongitude;
    this.txtLongitudeLayout = txtLongitudeLayout;
    this.txtNtrip = txtNtrip;
    this.txtWiFi = txtWiFi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false on purpose, because inflate would otherwise return parent
    // rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_setup_base, parent, false);
    // With attachToParent true and parent null, addView throws a NullPointerException before any
    // binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupBaseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes id before searching, so a break leaves id on the first view not found,
    // and views later in the order are never checked. For example, a layout lacking both chkRadio
    // and txtWiFi reports only chkRadio.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCalcHt;
      ImageButton btnCalcHt = ViewBindings.findChildViewById(rootView, id);
      if (btnCalcHt == null) {
        break missingId;
      }

      id = R.id.btnCurrentPos;
      Button btnCurrentPos = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentPos == null) {
        break missingId;
      }

      id = R.id.btnEnterXYZ;
      Button btnEnterXYZ = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterXYZ == null) {
        break missingId;
      }

      id = R.id.btnSelectNtrip;
      ImageButton btnSelectNtrip = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectNtrip == null) {
        break missingId;
      }

      id = R.id.btnSelectWiFi;
      ImageButton btnSelectWiFi = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectWiFi == null) {
        break missingId;
      }

      id = R.id.chkRadio;
      CheckBox chkRadio = ViewBindings.findChildViewById(rootView, id);
      if (chkRadio == null) {
        break missingId;
      }

      id = R.id.chkWiFiNtrip;
      CheckBox chkWiFiNtrip = ViewBindings.findChildViewById(rootView, id);
      if (chkWiFiNtrip == null) {
        break missingId;
      }

      // The root is cast, not searched for. This line runs only when the eight lookups above
      // succeeded, and a root that is not a ConstraintLayout then fails with a ClassCastException
      // instead of the missing-view NullPointerException.
      ConstraintLayout frameLayout3 = (ConstraintLayout) rootView;

      id = R.id.ntripLayout;
      LinearLayout ntripLayout = ViewBindings.findChildViewById(rootView, id);
      if (ntripLayout == null) {
        break missingId;
      }

      id = R.id.spnDataFormat;
      Spinner spnDataFormat = ViewBindings.findChildViewById(rootView, id);
      if (spnDataFormat == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The edit text and its layout are looked up one after the other but independently, so
      // finding txtAntennaHt proves nothing about txtAntennaHtLayout.
      id = R.id.txtAntennaHt;
      TextInputEditText txtAntennaHt = ViewBindings.findChildViewById(rootView, id);
      if (txtAntennaHt == null) {
        break missingId;
      }

      id = R.id.txtAntennaHtLayout;
      TextInputLayout txtAntennaHtLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtAntennaHtLayout == null) {
        break missingId;
      }

      id = R.id.txtElevation;
      TextInputEditText txtElevation = ViewBindings.findChildViewById(rootView, id);
      if (txtElevation == null) {
        break missingId;
      }

      id = R.id.txtElevationLayout;
      TextInputLayout txtElevationLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtElevationLayout == null) {
        break missingId;
      }

      id = R.id.txtLatitude;
      TextInputEditText txtLatitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLatitude == null) {
        break missingId;
      }

      id = R.id.txtLatitudeLayout;
      TextInputLayout txtLatitudeLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtLatitudeLayout == null) {
        break missingId;
      }

      id = R.id.txtLongitude;
      TextInputEditText txtLongitude = ViewBindings.findChildViewById(rootView, id);
      if (txtLongitude == null) {
        break missingId;
      }

      id = R.id.txtLongitudeLayout;
      TextInputLayout txtLongitudeLayout = ViewBindings.findChildViewById(rootView, id);
      if (txtLongitudeLayout == null) {
        break missingId;
      }

      id = R.id.txtNtrip;
      TextView txtNtrip = ViewBindings.findChildViewById(rootView, id);
      if (txtNtrip == null) {
        break missingId;
      }

      id = R.id.txtWiFi;
      TextView txtWiFi = ViewBindings.findChildViewById(rootView, id);
      if (txtWiFi == null) {
        break missingId;
      }

      // All 21 lookups succeeded by this point, so every argument is non-null; rootView is cast
      // again for the first parameter, giving the same object as frameLayout3.
      return new FragmentSetupBaseBinding((ConstraintLayout) rootView, btnApply, btnCalcHt,
          btnCurrentPos, btnEnterXYZ, btnSelectNtrip, btnSelectWiFi, chkRadio, chkWiFiNtrip,
          frameLayout3, ntripLayout, spnDataFormat, textView2, txtAntennaHt, txtAntennaHtLayout,
          txtElevation, txtElevationLayout, txtLatitude, txtLatitudeLayout, txtLongitude,
          txtLongitudeLayout, txtNtrip, txtWiFi);
    }
    // Converts the numeric id kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a binding with null fields, so the @NonNull fields hold for
    // every binding that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
