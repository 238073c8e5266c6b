/*
 * Holds the views of a form built in one of two shapes. Each constructor stores its arguments in
 * the same public final fields and records in variant which one ran: 0 for the first, 1 for the
 * second. Field types are common supertypes of what the two constructors pass, so statusBar holds
 * a ProgressBar in variant 0 but a TextInputEditText in variant 1. Callers must check variant
 * before casting a field to a narrower widget type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

public final class ContentFormBinding implements ViewBinding {
  // Which of the two layouts this binding was built from (0 or 1).
  public final int variant;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button titleButton;

  @NonNull
  public final Button detailButton;

  /**
   * endDivider, startDivider and topDivider receive Buttons in variant 0 but ImageButtons in
   * variant 1.
   */
  @NonNull
  public final View endDivider;

  @NonNull
  public final View startDivider;

  @NonNull
  public final View topDivider;

  /**
   * CheckBox is a Button subclass, which lets variant 1 store its check boxes in primaryButton and
   * secondaryButton.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Receives a Button in variant 0 and a LinearLayout in variant 1, so only View fits both.
   */
  @NonNull
  public final View shieldSurface;

  @NonNull
  public final TextView rateLabel;

  @NonNull
  public final TextView hintLabel;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final TextView unitLabel;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final View statusBar;

  @NonNull
  public final Spinner primarySpinner;

  /**
   * Variant 0 takes seventeen views in field order, with the three dividers and shieldSurface as
   * Buttons and statusBar as a ProgressBar.
   */
  public ContentFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Button titleButton, @NonNull Button detailButton, @NonNull Button endDivider,
      @NonNull Button startDivider, @NonNull Button topDivider, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Button shieldSurface, @NonNull TextView rateLabel,
      @NonNull TextView hintLabel, @NonNull TextView valueLabel, @NonNull TextView unitLabel,
      @NonNull TextView totalLabel, @NonNull ProgressBar statusBar, @NonNull Spinner primarySpinner) {
    this.variant = 0;
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.titleButton = titleButton;
    this.detailButton = detailButton;
    this.endDivider = endDivider;
    this.startDivider = startDivider;
    this.topDivider = topDivider;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.shieldSurface = shieldSurface;
    this.rateLabel = rateLabel;
    this.hintLabel = hintLabel;
    this.valueLabel = valueLabel;
    this.unitLabel = unitLabel;
    this.totalLabel = totalLabel;
    this.statusBar = statusBar;
    this.primarySpinner = primarySpinner;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both branches return rootView, so getRoot gives the same view whichever constructor ran.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  /**
   * Variant 1 also takes seventeen views but in another order: endDivider is third, primarySpinner
   * eleventh and the two labels last. A variant 0 argument list therefore does not compile here,
   * because the third position expects an ImageButton.
   */
  public ContentFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ImageButton endDivider, @NonNull Button titleButton, @NonNull Button detailButton,
      @NonNull ImageButton startDivider, @NonNull ImageButton topDivider,
      @NonNull CheckBox primaryButton, @NonNull CheckBox secondaryButton,
      @NonNull LinearLayout shieldSurface, @NonNull Spinner primarySpinner,
      @NonNull TextInputEditText valueLabel, @NonNull TextInputEditText unitLabel,
      @NonNull TextInputEditText totalLabel, @NonNull TextInputEditText statusBar,
      @NonNull TextView rateLabel, @NonNull TextView hintLabel) {
    this.variant = 1;
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.endDivider = endDivider;
    this.titleButton = titleButton;
    this.detailButton = detailButton;
    this.startDivider = startDivider;
    this.topDivider = topDivider;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.shieldSurface = shieldSurface;
    this.primarySpinner = primarySpinner;
    this.valueLabel = valueLabel;
    this.unitLabel = unitLabel;
    this.totalLabel = totalLabel;
    this.statusBar = statusBar;
    this.rateLabel = rateLabel;
    this.hintLabel = hintLabel;
  }
}
