/*
 * Holds direct references to the widgets of the fragment_setup_rover layout, so callers can reach
 * them without repeated id searches. A caller gets an instance from one of the inflate overloads,
 * which inflate the layout and pass its root to bind, or calls bind on a view that is already
 * inflated. bind resolves every required child by id and hands them all to the private
 * constructor. The fields never change after that, and getRoot returns the same view that bind
 * received.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;

/**
 * A view binding class for the 'fragment_setup_rover.xml' resource.
 */
public final class FragmentSetupRoverBinding implements ViewBinding {
    /**
     * The view passed to bind; frameLayout refers to this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnSetupRover;

    @NonNull
    public final CheckBox chkRadio;

    /**
     * Not found by a child lookup: bind fills this by casting the root, so it and getRoot return
     * the same instance.
     */
    @NonNull
    public final ConstraintLayout frameLayout;

    @NonNull
    public final Spinner spnDataFormat;

    @NonNull
    public final Spinner spnRoverRate;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    /**
     * Private, so bind is the only way to build one, and every argument has already passed the
     * null checks there.
     */
    private FragmentSetupRoverBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final Button btnSetupRover, @NonNull final CheckBox chkRadio,
            @NonNull final ConstraintLayout frameLayout, @NonNull final Spinner spnDataFormat,
            @NonNull final Spinner spnRoverRate, @NonNull final TextView textView,
            @NonNull final TextView textView5, @NonNull final TextView textView6) {
        this.rootView = rootView;
        this.btnSetupRover = btnSetupRover;
        this.chkRadio = chkRadio;
        this.frameLayout = frameLayout;
        this.spnDataFormat = spnDataFormat;
        this.spnRoverRate = spnRoverRate;
        this.textView = textView;
        this.textView5 = textView5;
        this.textView6 = textView6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetupRoverBinding inflate(@NonNull final LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetupRoverBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters that suit it, while false makes
        // the inflater return the layout root, which bind needs, instead of parent; if
        // attachToParent is true, parent must be non-null or addView throws.
        final View root = inflater.inflate(R.layout.fragment_setup_rover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetupRoverBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in field order and stop at the first one that is missing; if both chkRadio
        // and textView6 were absent, only chkRadio is reported, because the break skips every
        // later lookup.
        missingId: {
            id = R.id.btnSetupRover;
            final Button btnSetupRover = ViewBindings.findChildViewById(rootView, id);
            if (btnSetupRover == null) {
                break missingId;
            }

            id = R.id.chkRadio;
            final CheckBox chkRadio = ViewBindings.findChildViewById(rootView, id);
            if (chkRadio == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up; if the layout root is not a
            // ConstraintLayout, this throws ClassCastException here, but only after btnSetupRover
            // and chkRadio have been found.
            final ConstraintLayout frameLayout = (ConstraintLayout) rootView;

            id = R.id.spnDataFormat;
            final Spinner spnDataFormat = ViewBindings.findChildViewById(rootView, id);
            if (spnDataFormat == null) {
                break missingId;
            }

            id = R.id.spnRoverRate;
            final Spinner spnRoverRate = ViewBindings.findChildViewById(rootView, id);
            if (spnRoverRate == null) {
                break missingId;
            }

            id = R.id.textView;
            final TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView5;
            final TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            final TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            return new FragmentSetupRoverBinding((ConstraintLayout) rootView, btnSetupRover, chkRadio, frameLayout, spnDataFormat, spnRoverRate, textView, textView5, textView6);
        }
        // Reached only through a break, so id holds the lookup that failed; getResourceName turns
        // it into a package:type/entry name such as np.com.aviyaan.gnsssetup:id/chkRadio for the
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
