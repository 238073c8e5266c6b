/*
 * Holds references to the widgets of the sheet_coordinate_converter layout: three ImageButtons,
 * two Buttons, a Spinner, four EditTexts, six TextViews, and the root ConstraintLayout, which is
 * also exposed as frameLayout8. Callers get an instance from inflate, which inflates the layout
 * and passes its root to bind, or by calling bind on a view that is already inflated. bind looks
 * up sixteen children by id in a fixed order and then builds the binding with all of them. The
 * first lookup that returns null stops the process, and bind throws a NullPointerException naming
 * that id.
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

/**
 * A view binding class for the 'sheet_coordinate_converter.xml' resource.
 */
public final class SheetCoordinateConverterBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes this same object as frameLayout8.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnAddCrs;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final Button btnConvertToLatLon;

    @NonNull
    public final Button btnConvertToXY;

    @NonNull
    public final ImageButton btnDeleteCrs;

    /**
     * Filled by casting the root rather than by a lookup, so it aliases the private rootView.
     */
    @NonNull
    public final ConstraintLayout frameLayout8;

    @NonNull
    public final Spinner spnCrs;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView17;

    /**
     * txtLat, txtLon, txtX and txtY are plain EditText references; the binding neither reads nor
     * checks their contents.
     */
    @NonNull
    public final EditText txtLat;

    @NonNull
    public final EditText txtLon;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final EditText txtX;

    @NonNull
    public final EditText txtY;

    /**
     * Private; its eighteen arguments come in field order, and bind supplies them only once every
     * lookup has succeeded.
     */
    private SheetCoordinateConverterBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final ImageButton btnAddCrs, @NonNull final ImageButton btnClose,
            @NonNull final Button btnConvertToLatLon, @NonNull final Button btnConvertToXY,
            @NonNull final ImageButton btnDeleteCrs, @NonNull final ConstraintLayout frameLayout8,
            @NonNull final Spinner spnCrs, @NonNull final TextView textView11,
            @NonNull final TextView textView12, @NonNull final TextView textView13,
            @NonNull final TextView textView15, @NonNull final TextView textView17,
            @NonNull final EditText txtLat, @NonNull final EditText txtLon,
            @NonNull final TextView txtTitle, @NonNull final EditText txtX,
            @NonNull final EditText txtY) {
        this.rootView = rootView;
        this.btnAddCrs = btnAddCrs;
        this.btnClose = btnClose;
        this.btnConvertToLatLon = btnConvertToLatLon;
        this.btnConvertToXY = btnConvertToXY;
        this.btnDeleteCrs = btnDeleteCrs;
        this.frameLayout8 = frameLayout8;
        this.spnCrs = spnCrs;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView15 = textView15;
        this.textView17 = textView17;
        this.txtLat = txtLat;
        this.txtLon = txtLon;
        this.txtTitle = txtTitle;
        this.txtX = txtX;
        this.txtY = txtY;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetCoordinateConverterBinding inflate(@NonNull final LayoutInflater inflater) {
        // Without a parent, the root gets no layout parameters from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SheetCoordinateConverterBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent only shapes the layout parameters; passing false makes the inflater return the
        // sheet's own root, which bind expects.
        final View root = inflater.inflate(R.layout.sheet_coordinate_converter, parent, false);
        // If attachToParent is true, parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SheetCoordinateConverterBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in field order and stop at the first missing view; if btnClose and txtY were
        // both absent, only btnClose would be reported, because the break skips the other fourteen
        // checks.
        missingId: {
            id = R.id.btnAddCrs;
            final ImageButton btnAddCrs = ViewBindings.findChildViewById(rootView, id);
            if (btnAddCrs == null) {
                break missingId;
            }

            id = R.id.btnClose;
            final ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnConvertToLatLon;
            final Button btnConvertToLatLon = ViewBindings.findChildViewById(rootView, id);
            if (btnConvertToLatLon == null) {
                break missingId;
            }

            id = R.id.btnConvertToXY;
            final Button btnConvertToXY = ViewBindings.findChildViewById(rootView, id);
            if (btnConvertToXY == null) {
                break missingId;
            }

            id = R.id.btnDeleteCrs;
            final ImageButton btnDeleteCrs = ViewBindings.findChildViewById(rootView, id);
            if (btnDeleteCrs == null) {
                break missingId;
            }

            // Cast after the first five lookups; a root of another type throws ClassCastException
            // only if those five views exist, otherwise the missing-view error fires first.
            final ConstraintLayout frameLayout8 = (ConstraintLayout) rootView;

            id = R.id.spnCrs;
            final Spinner spnCrs = ViewBindings.findChildViewById(rootView, id);
            if (spnCrs == null) {
                break missingId;
            }

            id = R.id.textView11;
            final TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            final TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.textView13;
            final TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            // Every id listed here is required, so removing any of these labels from the layout
            // without also changing this method makes bind fail at runtime.
            id = R.id.textView15;
            final TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView17;
            final TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            id = R.id.txtLat;
            final EditText txtLat = ViewBindings.findChildViewById(rootView, id);
            if (txtLat == null) {
                break missingId;
            }

            id = R.id.txtLon;
            final EditText txtLon = ViewBindings.findChildViewById(rootView, id);
            if (txtLon == null) {
                break missingId;
            }

            // txtTitle is a TextView, not an EditText like the fields around it, so it is found
            // with that type.
            id = R.id.txtTitle;
            final TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txtX;
            final EditText txtX = ViewBindings.findChildViewById(rootView, id);
            if (txtX == null) {
                break missingId;
            }

            id = R.id.txtY;
            final EditText txtY = ViewBindings.findChildViewById(rootView, id);
            if (txtY == null) {
                break missingId;
            }

            // rootView and frameLayout8 receive the same object, the root cast a second time after
            // the earlier cast succeeded.
            return new SheetCoordinateConverterBinding((ConstraintLayout) rootView, btnAddCrs, btnClose, btnConvertToLatLon, btnConvertToXY, btnDeleteCrs, frameLayout8, spnCrs, textView11, textView12, textView13, textView15, textView17, txtLat, txtLon, txtTitle, txtX, txtY);
        }
        // id holds the one failed lookup; for example, a missing spnCrs produces a message ending
        // in np.com.aviyaan.gnsssetup:id/spnCrs.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
