/*
 * Gives typed access to the views of the fragment_ntrip_dialog layout: two image buttons, four
 * TextInputLayout containers, and the four TextInputEditText fields whose names pair with them.
 * The inflate overloads build the layout and pass its root to bind, and bind finds each required
 * view by id. If any view is missing, bind fails with the first id it cannot find. The root, a
 * ConstraintLayout, is also stored as frameLayout5, so those two references are one object.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import np.com.aviyaan.gnsssetup.R;

/**
 * Built only through bind, and all fields are final, so each inflated tree needs its own binding.
 */
public final class FragmentNtripDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnScanMountpoint;

  @NonNull
  public final ImageButton btnShowPwd;

  /**
   * Same object as rootView, and no id lookup is done for it.
   */
  @NonNull
  public final ConstraintLayout frameLayout5;

  @NonNull
  public final TextInputLayout ntripAddressLayout;

  @NonNull
  public final TextInputLayout ntripMountpointLayout;

  @NonNull
  public final TextInputLayout ntripPasswordLayout;

  @NonNull
  public final TextInputLayout ntripPortLayout;

  @NonNull
  public final TextInputEditText txtAddress;

  @NonNull
  public final TextInputEditText txtMountpoint;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextInputEditText txtPort;

  /**
   * Several parameters share a type, so an argument swapped in bind's final call would still
   * compile but would bind the wrong widgets.
   */
  private FragmentNtripDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnScanMountpoint, @NonNull ImageButton btnShowPwd,
      @NonNull ConstraintLayout frameLayout5, @NonNull TextInputLayout ntripAddressLayout,
      @NonNull TextInputLayout ntripMountpointLayout,
      @NonNull TextInputLayout ntripPasswordLayout, @NonNull TextInputLayout ntripPortLayout,
      @NonNull TextInputEditText txtAddress, @NonNull TextInputEditText txtMountpoint,
      @NonNull TextInputEditText txtPassword, @NonNull TextInputEditText txtPort) {
    this.rootView = rootView;
    this.btnScanMountpoint = btnScanMountpoint;
    this.btnShowPwd = btnShowPwd;
    this.frameLayout5 = frameLayout5;
    this.ntripAddressLayout = ntripAddressLayout;
    this.ntripMountpointLayout = ntripMountpointLayout;
    this.ntripPasswordLayout = ntripPasswordLayout;
    this.ntripPortLayout = ntripPortLayout;
    this.txtAddress = txtAddress;
    this.txtMountpoint = txtMountpoint;
    this.txtPassword = txtPassword;
    this.txtPort = txtPort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNtripDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNtripDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root. It is added to parent
    // afterwards only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_ntrip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNtripDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On any miss, break exits with id set to the view that was not found, and views after it are
    // not checked.
    missingId: {
      id = R.id.btnScanMountpoint;
      ImageButton btnScanMountpoint = ViewBindings.findChildViewById(rootView, id);
      if (btnScanMountpoint == null) {
        break missingId;
      }

      id = R.id.btnShowPwd;
      ImageButton btnShowPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnShowPwd == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If both buttons above were found and the root is
      // not a ConstraintLayout, this throws a ClassCastException before any later view is checked.
      ConstraintLayout frameLayout5 = (ConstraintLayout) rootView;

      // Each TextInputLayout and its TextInputEditText, such as ntripAddressLayout and txtAddress,
      // are looked up separately, so both ids must be present in the layout.
      id = R.id.ntripAddressLayout;
      TextInputLayout ntripAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (ntripAddressLayout == null) {
        break missingId;
      }

      id = R.id.ntripMountpointLayout;
      TextInputLayout ntripMountpointLayout = ViewBindings.findChildViewById(rootView, id);
      if (ntripMountpointLayout == null) {
        break missingId;
      }

      id = R.id.ntripPasswordLayout;
      TextInputLayout ntripPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (ntripPasswordLayout == null) {
        break missingId;
      }

      id = R.id.ntripPortLayout;
      TextInputLayout ntripPortLayout = ViewBindings.findChildViewById(rootView, id);
      if (ntripPortLayout == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextInputEditText txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtMountpoint;
      TextInputEditText txtMountpoint = ViewBindings.findChildViewById(rootView, id);
      if (txtMountpoint == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtPort;
      TextInputEditText txtPort = ViewBindings.findChildViewById(rootView, id);
      if (txtPort == null) {
        break missingId;
      }

      // Only reached after all ten lookups succeeded.
      return new FragmentNtripDialogBinding((ConstraintLayout) rootView, btnScanMountpoint,
          btnShowPwd, frameLayout5, ntripAddressLayout, ntripMountpointLayout, ntripPasswordLayout,
          ntripPortLayout, txtAddress, txtMountpoint, txtPassword, txtPort);
    }
    // Builds the message from the resource name of the first missing id; for example, a layout
    // without txtPort puts that view's resource name in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
