/*
 * Gives typed access to the widgets of the fragment_wifi_dialog layout: two ImageButtons, a
 * ProgressBar, a LinearLayout, a label, and two pairs of TextInputLayout and TextInputEditText
 * fields. Callers create it through inflate, which inflates the layout and forwards the root to
 * bind, or through bind on an existing view. bind checks each required child in a fixed order and
 * builds the binding only when every one is present. Otherwise it throws a NullPointerException
 * whose message names the first id it could not find.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * A view binding class for the 'fragment_wifi_dialog.xml' resource.
 */
public final class FragmentWifiDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnScanWiFi;

    @NonNull
    public final ImageButton btnShowWifiPwd;

    /**
     * Taken from the root by a cast, not by a lookup, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout frameLayout4;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout scanningLayout;

    @NonNull
    public final TextView textView9;

    /**
     * txtPassword and txtPasswordLayout are found separately by their own ids, so if either is
     * missing bind fails, even when the other exists.
     */
    @NonNull
    public final TextInputEditText txtPassword;

    @NonNull
    public final TextInputLayout txtPasswordLayout;

    @NonNull
    public final TextInputEditText txtSsid;

    @NonNull
    public final TextInputLayout txtSsidLayout;

    /**
     * Private, so every instance comes from bind and all eleven arguments are non-null references.
     */
    private FragmentWifiDialogBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ImageButton btnScanWiFi, @NonNull final ImageButton btnShowWifiPwd,
            @NonNull final ConstraintLayout frameLayout4,
            @NonNull final ProgressBar progressBar, @NonNull final LinearLayout scanningLayout,
            @NonNull final TextView textView9, @NonNull final TextInputEditText txtPassword,
            @NonNull final TextInputLayout txtPasswordLayout,
            @NonNull final TextInputEditText txtSsid, @NonNull final TextInputLayout txtSsidLayout) {
        this.rootView = rootView;
        this.btnScanWiFi = btnScanWiFi;
        this.btnShowWifiPwd = btnShowWifiPwd;
        this.frameLayout4 = frameLayout4;
        this.progressBar = progressBar;
        this.scanningLayout = scanningLayout;
        this.textView9 = textView9;
        this.txtPassword = txtPassword;
        this.txtPasswordLayout = txtPasswordLayout;
        this.txtSsid = txtSsid;
        this.txtSsidLayout = txtSsidLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWifiDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        // Without a parent, the root gets no layout parameters specific to a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWifiDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attach false the inflater returns the inflated root rather than parent, which is
        // what bind expects.
        final View root = inflater.inflate(R.layout.fragment_wifi_dialog, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise addView throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWifiDialogBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any lookup that returns null breaks out of this labeled block to the error path below,
        // which skips the remaining lookups and the constructor.
        missingId: {
            id = R.id.btnScanWiFi;
            final ImageButton btnScanWiFi = ViewBindings.findChildViewById(rootView, id);
            if (btnScanWiFi == null) {
                break missingId;
            }

            id = R.id.btnShowWifiPwd;
            final ImageButton btnShowWifiPwd = ViewBindings.findChildViewById(rootView, id);
            if (btnShowWifiPwd == null) {
                break missingId;
            }

            // This cast sits between lookups: a root that is not a ConstraintLayout raises
            // ClassCastException only after btnScanWiFi and btnShowWifiPwd were found; if either
            // of those were missing, the error would name that view instead.
            final ConstraintLayout frameLayout4 = (ConstraintLayout) rootView;

            id = R.id.progressBar;
            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.scanningLayout;
            final LinearLayout scanningLayout = ViewBindings.findChildViewById(rootView, id);
            if (scanningLayout == null) {
                break missingId;
            }

            id = R.id.textView9;
            final TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.txtPassword;
            final TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
            if (txtPassword == null) {
                break missingId;
            }

            id = R.id.txtPasswordLayout;
            final TextInputLayout txtPasswordLayout = ViewBindings.findChildViewById(rootView, id);
            if (txtPasswordLayout == null) {
                break missingId;
            }

            id = R.id.txtSsid;
            final TextInputEditText txtSsid = ViewBindings.findChildViewById(rootView, id);
            if (txtSsid == null) {
                break missingId;
            }

            id = R.id.txtSsidLayout;
            final TextInputLayout txtSsidLayout = ViewBindings.findChildViewById(rootView, id);
            if (txtSsidLayout == null) {
                break missingId;
            }

            // The root is cast again for rootView; once the earlier cast has succeeded, this one
            // cannot fail.
            return new FragmentWifiDialogBinding((ConstraintLayout) rootView, btnScanWiFi, btnShowWifiPwd, frameLayout4, progressBar, scanningLayout, textView9, txtPassword, txtPasswordLayout, txtSsid, txtSsidLayout);
        }
        // id still holds the lookup that returned null; for example, if only txtSsid is absent, it
        // holds R.id.txtSsid, and that resource's name goes into the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
