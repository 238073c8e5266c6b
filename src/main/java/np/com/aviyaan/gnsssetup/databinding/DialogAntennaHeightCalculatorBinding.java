/*
 * Binds the antenna height dialog layout to typed fields: a spinner for the antenna model, an
 * editable slant height and a vertical height text, all under a LinearLayout root. Both inflate
 * overloads end in bind. bind looks up each view by id under the given root and builds the holder
 * only when all three are found. Otherwise it throws, naming the first id it could not find.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * A view binding class for the 'dialog_antenna_height_calculator.xml' resource.
 */
public final class DialogAntennaHeightCalculatorBinding implements ViewBinding {
    /**
     * The layout's top view, handed back by getRoot. A caller adds it to a dialog or a parent.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner spnAntennaModel;

    @NonNull
    public final EditText txtSlantHt;

    @NonNull
    public final TextView txtVerticalHt;

    private DialogAntennaHeightCalculatorBinding(@NonNull final LinearLayout rootView,
            @NonNull final Spinner spnAntennaModel, @NonNull final EditText txtSlantHt,
            @NonNull final TextView txtVerticalHt) {
        this.rootView = rootView;
        this.spnAntennaModel = spnAntennaModel;
        this.txtSlantHt = txtSlantHt;
        this.txtVerticalHt = txtVerticalHt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAntennaHeightCalculatorBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAntennaHeightCalculatorBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflates with attachToParent false, so the inflater returns the layout's own root rather
        // than the parent. Attaching is then done by hand, which means bind always receives the
        // LinearLayout root.
        final View root = inflater.inflate(R.layout.dialog_antenna_height_calculator, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null. The one-argument overload
            // passes null together with false, so it never reaches this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAntennaHeightCalculatorBinding bind(@NonNull final View rootView) {
        int id;
        // The labeled block lets a failed lookup jump straight to the error path with id still
        // holding the id that was not found. For example, if txtSlantHt is absent, the spinner has
        // already been found and the message names txtSlantHt.
        missingId: {
            id = R.id.spnAntennaModel;
            final Spinner spnAntennaModel = ViewBindings.findChildViewById(rootView, id);
            if (spnAntennaModel == null) {
                break missingId;
            }

            id = R.id.txtSlantHt;
            final EditText txtSlantHt = ViewBindings.findChildViewById(rootView, id);
            if (txtSlantHt == null) {
                break missingId;
            }

            id = R.id.txtVerticalHt;
            final TextView txtVerticalHt = ViewBindings.findChildViewById(rootView, id);
            if (txtVerticalHt == null) {
                break missingId;
            }

            // The cast assumes that the view given to bind is the LinearLayout root of this
            // layout. A root of any other type fails here with a ClassCastException.
            return new DialogAntennaHeightCalculatorBinding((LinearLayout) rootView, spnAntennaModel,
                    txtSlantHt, txtVerticalHt);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
