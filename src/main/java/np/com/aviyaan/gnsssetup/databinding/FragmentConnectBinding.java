/*
 * Gives callers typed, non-null references to the views of the fragment_connect layout, so they
 * need no findViewById calls or casts. Either inflate overload builds the layout and hands its
 * root to bind, and bind can also be called alone on a root inflated elsewhere. bind resolves each
 * required child by id, in a fixed order, and passes them all to the private constructor. The root
 * must be a ConstraintLayout and is stored twice, as the private rootView and the public
 * frameLayout2, so both refer to one object. Every field is final and set once, so a binding stays
 * tied to the view tree it was built from.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * Instances exist only through bind because the constructor is private, and each one wraps exactly
 * one inflated tree.
 */
public final class FragmentConnectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAntHtCalculator;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnCoordinateConverter;

  @NonNull
  public final Button btnRecord;

  @NonNull
  public final Button btnRefreshDevices;

  @NonNull
  public final Button btnSetupBase;

  @NonNull
  public final Button btnSetupRover;

  @NonNull
  public final Button btnUart2;

  @NonNull
  public final Button btnWiFiMode;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for it by id.
   */
  @NonNull
  public final ConstraintLayout frameLayout2;

  @NonNull
  public final TextView lblPosStatus;

  @NonNull
  public final TextView lblScanning;

  @NonNull
  public final TextView lblStatus;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final Spinner spnDevices;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  /**
   * Only bind calls this, after checking every argument for null, and its final call must pass the
   * arguments in this exact order.
   */
  private FragmentConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAntHtCalculator, @NonNull Button btnConnect,
      @NonNull Button btnCoordinateConverter, @NonNull Button btnRecord,
      @NonNull Button btnRefreshDevices, @NonNull Button btnSetupBase,
      @NonNull Button btnSetupRover, @NonNull Button btnUart2, @NonNull Button btnWiFiMode,
      @NonNull ConstraintLayout frameLayout2, @NonNull TextView lblPosStatus,
      @NonNull TextView lblScanning, @NonNull TextView lblStatus,
      @NonNull LinearLayout linearLayout, @NonNull ProgressBar pbar, @NonNull Spinner spnDevices,
      @NonNull TextView textView3, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btnAntHtCalculator = btnAntHtCalculator;
    this.btnConnect = btnConnect;
    this.btnCoordinateConverter = btnCoordinateConverter;
    this.btnRecord = btnRecord;
    this.btnRefreshDevices = btnRefreshDevices;
    this.btnSetupBase = btnSetupBase;
    this.btnSetupRover = btnSetupRover;
    this.btnUart2 = btnUart2;
    this.btnWiFiMode = btnWiFiMode;
    this.frameLayout2 = frameLayout2;
    this.lblPosStatus = lblPosStatus;
    this.lblScanning = lblScanning;
    this.lblStatus = lblStatus;
    this.linearLayout = linearLayout;
    this.pbar = pbar;
    this.spnDevices = spnDevices;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, because inflate would otherwise return the parent rather than
    // the layout root that bind needs; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_connect, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves the block with id naming
    // the first view not found, and later views are never checked. For example, if both btnConnect
    // and pbar were absent, only btnConnect would be reported.
    missingId: {
      id = R.id.btnAntHtCalculator;
      Button btnAntHtCalculator = ViewBindings.findChildViewById(rootView, id);
      if (btnAntHtCalculator == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnCoordinateConverter;
      Button btnCoordinateConverter = ViewBindings.findChildViewById(rootView, id);
      if (btnCoordinateConverter == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      Button btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnRefreshDevices;
      Button btnRefreshDevices = ViewBindings.findChildViewById(rootView, id);
      if (btnRefreshDevices == null) {
        break missingId;
      }

      id = R.id.btnSetupBase;
      Button btnSetupBase = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupBase == null) {
        break missingId;
      }

      id = R.id.btnSetupRover;
      Button btnSetupRover = ViewBindings.findChildViewById(rootView, id);
      if (btnSetupRover == null) {
        break missingId;
      }

      id = R.id.btnUart2;
      Button btnUart2 = ViewBindings.findChildViewById(rootView, id);
      if (btnUart2 == null) {
        break missingId;
      }

      id = R.id.btnWiFiMode;
      Button btnWiFiMode = ViewBindings.findChildViewById(rootView, id);
      if (btnWiFiMode == null) {
        break missingId;
      }

      // The root is cast here, not looked up. This line runs only when all nine button lookups
      // above succeeded, so a root of the wrong type shows up as a ClassCastException rather than
      // a missing-view error.
      ConstraintLayout frameLayout2 = (ConstraintLayout) rootView;

      id = R.id.lblPosStatus;
      TextView lblPosStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblPosStatus == null) {
        break missingId;
      }

      id = R.id.lblScanning;
      TextView lblScanning = ViewBindings.findChildViewById(rootView, id);
      if (lblScanning == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pbar;
      ProgressBar pbar = ViewBindings.findChildViewById(rootView, id);
      if (pbar == null) {
        break missingId;
      }

      id = R.id.spnDevices;
      Spinner spnDevices = ViewBindings.findChildViewById(rootView, id);
      if (spnDevices == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so every constructor argument is non-null.
      return new FragmentConnectBinding((ConstraintLayout) rootView, btnAntHtCalculator, btnConnect,
          btnCoordinateConverter, btnRecord, btnRefreshDevices, btnSetupBase, btnSetupRover,
          btnUart2, btnWiFiMode, frameLayout2, lblPosStatus, lblScanning, lblStatus, linearLayout,
          pbar, spnDevices, textView3, textView4);
    }
    // Runs only after a break, so id holds the missing view's numeric id, which getResourceName
    // turns into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a binding with a null field, so the @NonNull fields hold true
    // for every binding that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
