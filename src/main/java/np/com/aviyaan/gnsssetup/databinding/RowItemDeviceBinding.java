/*
 * Binds the row_item_device layout, exposing the root ConstraintLayout as clDeviceBg plus two
 * label TextViews. inflate inflates the layout and passes the root to bind. bind casts the root,
 * looks up lblDeviceInfo and then lblDeviceName, and either builds the binding or throws a
 * NullPointerException naming the first id it did not find.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * A view binding class for the 'row_item_device.xml' resource.
 */
public final class RowItemDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object that getRoot returns, obtained in bind by casting the root.
     */
    @NonNull
    public final ConstraintLayout clDeviceBg;

    @NonNull
    public final TextView lblDeviceInfo;

    @NonNull
    public final TextView lblDeviceName;

    private RowItemDeviceBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ConstraintLayout clDeviceBg, @NonNull final TextView lblDeviceInfo,
            @NonNull final TextView lblDeviceName) {
        this.rootView = rootView;
        this.clDeviceBg = clDeviceBg;
        this.lblDeviceInfo = lblDeviceInfo;
        this.lblDeviceName = lblDeviceName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowItemDeviceBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowItemDeviceBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attach false the inflater returns the layout root instead of parent, which bind
        // needs; attaching is then done by hand and requires a non-null parent.
        final View root = inflater.inflate(R.layout.row_item_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowItemDeviceBinding bind(@NonNull final View rootView) {
        // Unlike the other bindings, the cast comes before the labeled block, so a root that is
        // not a ConstraintLayout throws ClassCastException before any child is checked.
        final ConstraintLayout clDeviceBg = (ConstraintLayout) rootView;

        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.lblDeviceInfo;
            final TextView lblDeviceInfo = ViewBindings.findChildViewById(rootView, id);
            if (lblDeviceInfo == null) {
                break missingId;
            }

            // Reached only if lblDeviceInfo was found; when both labels are missing, the message
            // names lblDeviceInfo.
            id = R.id.lblDeviceName;
            final TextView lblDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (lblDeviceName == null) {
                break missingId;
            }

            return new RowItemDeviceBinding((ConstraintLayout) rootView, clDeviceBg, lblDeviceInfo, lblDeviceName);
        }
        // id holds whichever of the two lookups failed, resolved to a name such as
        // np.com.aviyaan.gnsssetup:id/lblDeviceName.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
