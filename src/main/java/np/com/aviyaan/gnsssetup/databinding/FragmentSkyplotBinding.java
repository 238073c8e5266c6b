/*
 * Binds the fragment_skyplot layout, whose root is a FrameLayout holding one Skyplot view, so
 * callers can reach that view through a field. inflate builds the layout and passes its root to
 * bind, which finds the Skyplot by id and then either returns a new binding or throws with the
 * missing id's name.
 */
package np.com.aviyaan.gnsssetup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import np.com.aviyaan.gnsssetup.R;
import np.com.aviyaan.gnsssetup.Skyplot;

/**
 * A view binding class for the 'fragment_skyplot.xml' resource.
 */
public final class FragmentSkyplotBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Non-null once construction succeeds, because bind throws before building a binding if this
     * lookup returns null.
     */
    @NonNull
    public final Skyplot skyplot;

    private FragmentSkyplotBinding(@NonNull final FrameLayout rootView,
            @NonNull final Skyplot skyplot) {
        this.rootView = rootView;
        this.skyplot = skyplot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSkyplotBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkyplotBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent only supplies layout parameters here; attaching happens below and needs a
        // non-null parent when attachToParent is true.
        final View root = inflater.inflate(R.layout.fragment_skyplot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSkyplotBinding bind(@NonNull final View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.skyplot;
            final Skyplot skyplot = ViewBindings.findChildViewById(rootView, id);
            if (skyplot == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a FrameLayout, and
            // it runs only after the Skyplot has been found.
            return new FragmentSkyplotBinding((FrameLayout) rootView, skyplot);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
