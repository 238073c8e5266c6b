/*
 * Binds the baud rate dialog layout to a data output checkbox and a baud rate spinner under a
 * LinearLayout root. As in the other dialog bindings, both inflate overloads inflate without
 * attaching and then call bind. bind resolves the two children by id and throws, naming the
 * missing id, if either is absent.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * A view binding class for the 'dialog_baudrate.xml' resource.
 */
public final class DialogBaudrateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox chkDataOutput;

    @NonNull
    public final Spinner spnBaudRate;

    private DialogBaudrateBinding(@NonNull final LinearLayout rootView,
            @NonNull final CheckBox chkDataOutput, @NonNull final Spinner spnBaudRate) {
        this.rootView = rootView;
        this.chkDataOutput = chkDataOutput;
        this.spnBaudRate = spnBaudRate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBaudrateBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBaudrateBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent keeps its layout params for the root, but false stops the inflater from
        // attaching it. Attaching happens on the next lines, and only on request.
        final View root = inflater.inflate(R.layout.dialog_baudrate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBaudrateBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run in field order, chkDataOutput and then spnBaudRate. Breaking out of the
        // block leaves id on the first one that is absent, so the error names only that one even
        // when both are missing.
        missingId: {
            id = R.id.chkDataOutput;
            final CheckBox chkDataOutput = ViewBindings.findChildViewById(rootView, id);
            if (chkDataOutput == null) {
                break missingId;
            }

            id = R.id.spnBaudRate;
            final Spinner spnBaudRate = ViewBindings.findChildViewById(rootView, id);
            if (spnBaudRate == null) {
                break missingId;
            }

            // The view passed to bind must be a LinearLayout, or this cast throws a
            // ClassCastException.
            return new DialogBaudrateBinding((LinearLayout) rootView, chkDataOutput, spnBaudRate);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
