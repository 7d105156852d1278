/*
 * Inflates or binds the fragment_alert_edition layout, rooted in a FrameLayout, and holds final
 * typed references to twenty views under it. These are a ViewFlipper, an EditText, radio buttons
 * and checkboxes with their containers, several text labels, a product image, a CustomToolbar, a
 * LoadingButton and a nested LoaderBinding for the loader_layout subtree. Both inflate overloads
 * lead to bind, which looks the children up one at a time in a fixed order. It stops at the first
 * ID it cannot find and throws naming it; otherwise it passes everything to the private
 * constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;
import com.belnolin.buyerapp.common.view.toolbar.CustomToolbar;

public final class FragmentAlertEditionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper alertViewFlipper;

  @NonNull
  public final EditText editText;

  /**
   * Holds a nested binding rather than a view. bind finds loader_layout and wraps it with
   * LoaderBinding.bind, so the loader's own children are reached through this object.
   */
  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final ConstraintLayout firstRadioContainer;

  @NonNull
  public final RadioButton firstRadioButton;

  @NonNull
  public final CheckBox alertsCheckbox;

  @NonNull
  public final ConstraintLayout alertsCheckboxContainer;

  @NonNull
  public final ConstraintLayout perPriceRadioContainer;

  @NonNull
  public final RadioButton perPriceRadioButton;

  @NonNull
  public final TextView alertsFreeLabel;

  @NonNull
  public final TextView alertsFreeLabel2;

  @NonNull
  public final TextView alertsPremiumLabel;

  @NonNull
  public final TextView alertsPremiumLabel2;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView checkboxLabel;

  @NonNull
  public final TextView checkboxLabel2;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout checkboxContainer;

  @NonNull
  public final CustomToolbar toolbar;

  @NonNull
  public final LoadingButton save;

  private FragmentAlertEditionBinding(@NonNull FrameLayout rootView,
      @NonNull ViewFlipper alertViewFlipper, @NonNull EditText editText,
      @NonNull LoaderBinding loaderLayout, @NonNull ConstraintLayout firstRadioContainer,
      @NonNull RadioButton firstRadioButton, @NonNull CheckBox alertsCheckbox,
      @NonNull ConstraintLayout alertsCheckboxContainer,
      @NonNull ConstraintLayout perPriceRadioContainer, @NonNull RadioButton perPriceRadioButton,
      @NonNull TextView alertsFreeLabel, @NonNull TextView alertsFreeLabel2,
      @NonNull TextView alertsPremiumLabel, @NonNull TextView alertsPremiumLabel2,
      @NonNull ImageView productImage, @NonNull TextView checkboxLabel,
      @NonNull TextView checkboxLabel2, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout checkboxContainer, @NonNull CustomToolbar toolbar,
      @NonNull LoadingButton save) {
    // Each argument is stored as given. The constructor is private, so bind is the only way these
    // fields get set, and only after every lookup has returned a non-null view.
    this.rootView = rootView;
    this.alertViewFlipper = alertViewFlipper;
    this.editText = editText;
    this.loaderLayout = loaderLayout;
    this.firstRadioContainer = firstRadioContainer;
    this.firstRadioButton = firstRadioButton;
    this.alertsCheckbox = alertsCheckbox;
    this.alertsCheckboxContainer = alertsCheckboxContainer;
    this.perPriceRadioContainer = perPriceRadioContainer;
    this.perPriceRadioButton = perPriceRadioButton;
    this.alertsFreeLabel = alertsFreeLabel;
    this.alertsFreeLabel2 = alertsFreeLabel2;
    this.alertsPremiumLabel = alertsPremiumLabel;
    this.alertsPremiumLabel2 = alertsPremiumLabel2;
    this.productImage = productImage;
    this.checkboxLabel = checkboxLabel;
    this.checkboxLabel2 = checkboxLabel2;
    this.checkbox = checkbox;
    this.checkboxContainer = checkboxContainer;
    this.toolbar = toolbar;
    this.save = save;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attachment; the returned root is detached.
   */
  @NonNull
  public static FragmentAlertEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view by hand keeps the parent's layout
    // params on the root. It also leaves attachment under the caller's control.
    View root = inflater.inflate(R.layout.fragment_alert_edition, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the same order as the field declarations. The exception therefore names the
   * earliest missing view in that order, even when several are absent.
   */
  @NonNull
  public static FragmentAlertEditionBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    missingId: {
      id = R.id.alert_view_flipper;
      // findChildViewById is generic, so the ViewFlipper type is checked by a cast at this
      // assignment. A view of another class under alert_view_flipper throws a ClassCastException
      // here, not the missing-view error.
      ViewFlipper alertViewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (alertViewFlipper == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.loader_layout;
      // Fetched as a plain View because only its presence is checked here. Its children are
      // resolved by LoaderBinding.bind in the next step.
      View loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it executes even if a later view
      // such as save turns out to be missing.
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.first_radio_container;
      ConstraintLayout firstRadioContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioContainer == null) {
        break missingId;
      }

      id = R.id.first_radio_button;
      RadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      // alerts_checkbox and checkbox are separate IDs bound to separate fields. The same holds for
      // each label and its counterpart ending in 2.
      id = R.id.alerts_checkbox;
      CheckBox alertsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (alertsCheckbox == null) {
        break missingId;
      }

      id = R.id.alerts_checkbox_container;
      ConstraintLayout alertsCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertsCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.per_price_radio_container;
      ConstraintLayout perPriceRadioContainer = ViewBindings.findChildViewById(rootView, id);
      if (perPriceRadioContainer == null) {
        break missingId;
      }

      id = R.id.per_price_radio_button;
      RadioButton perPriceRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (perPriceRadioButton == null) {
        break missingId;
      }

      id = R.id.alerts_free_label;
      TextView alertsFreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertsFreeLabel == null) {
        break missingId;
      }

      id = R.id.alerts_free_label2;
      TextView alertsFreeLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (alertsFreeLabel2 == null) {
        break missingId;
      }

      id = R.id.alerts_premium_label;
      TextView alertsPremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertsPremiumLabel == null) {
        break missingId;
      }

      id = R.id.alerts_premium_label2;
      TextView alertsPremiumLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (alertsPremiumLabel2 == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.checkbox_label;
      TextView checkboxLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel == null) {
        break missingId;
      }

      id = R.id.checkbox_label2;
      TextView checkboxLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel2 == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_container;
      ConstraintLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // save is the last lookup, so reaching the return below means all twenty children were
      // found.
      id = R.id.save;
      LoadingButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup. loaderLayout receives the
      // nested binding rather than the raw view.
      return new FragmentAlertEditionBinding((FrameLayout) rootView, alertViewFlipper,
          editText, binding_loaderLayout, firstRadioContainer, firstRadioButton,
          alertsCheckbox, alertsCheckboxContainer, perPriceRadioContainer, perPriceRadioButton,
          alertsFreeLabel, alertsFreeLabel2, alertsPremiumLabel, alertsPremiumLabel2, productImage,
          checkboxLabel, checkboxLabel2, checkbox, checkboxContainer, toolbar, save);
    }
    // Example: if every view through checkbox_label exists but checkbox_label2 is missing, id
    // holds R.id.checkbox_label2 here. getResourceName turns it into the full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
