/*
 * Binds the row_item_wifi layout so callers get the root ConstraintLayout, two ImageButtons and a
 * TextView without searching by id. The inflate overloads inflate the layout and pass its root to
 * bind. bind resolves btnDelete, btnEdit and lblName in that order, then returns a binding that
 * holds them, or throws a NullPointerException naming the first id it could not find.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * A view binding class for the 'row_item_wifi.xml' resource.
 */
public final class RowItemWifiBinding implements ViewBinding {
    /**
     * Here no public field points at the root, so getRoot is the only way to reach it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnDelete;

    @NonNull
    public final ImageButton btnEdit;

    @NonNull
    public final TextView lblName;

    /**
     * Private, so bind is the only way to create one, after all three lookups have succeeded.
     */
    private RowItemWifiBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ImageButton btnDelete, @NonNull final ImageButton btnEdit,
            @NonNull final TextView lblName) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.lblName = lblName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowItemWifiBinding inflate(@NonNull final LayoutInflater inflater) {
        // Without a parent, the row gets no layout parameters from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowItemWifiBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // With attach false the inflater returns the inflated root rather than parent, which bind
        // requires; attaching then happens explicitly and needs a non-null parent.
        final View root = inflater.inflate(R.layout.row_item_wifi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowItemWifiBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each null lookup breaks out of this block, so the constructor runs only after all three
        // views have been found.
        missingId: {
            id = R.id.btnDelete;
            final ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            final ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.lblName;
            final TextView lblName = ViewBindings.findChildViewById(rootView, id);
            if (lblName == null) {
                break missingId;
            }

            // The root cast comes after every lookup; a root of another type throws
            // ClassCastException instead of the missing-view error.
            return new RowItemWifiBinding((ConstraintLayout) rootView, btnDelete, btnEdit, lblName);
        }
        // id is the failed lookup, reported as, for example, np.com.aviyaan.gnsssetup:id/btnEdit.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
