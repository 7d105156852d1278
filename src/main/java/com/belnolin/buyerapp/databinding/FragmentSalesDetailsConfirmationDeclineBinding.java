/*
 * Binds the decline-reason screen's layout to typed view references. inflate loads the layout
 * resource and hands its root to bind, which looks up each required child by resource id. Only
 * after every child is found does bind build the holder, so a binding either has every view or is
 * never created. The root is a ScrollView, and the info block is an included layout wrapped in its
 * own nested binding rather than a plain view. Callers reach the tree through getRoot and the
 * public final fields, which are set once in the private constructor and never reassigned.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Instances come only from bind, since the constructor is private, and every field is filled once
 * with a non-null view.
 */
public final class FragmentSalesDetailsConfirmationDeclineBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LayoutIconInfoBlockBinding infoBlock;

  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final AppCompatRadioButton optionFive;

  @NonNull
  public final AppCompatRadioButton optionFour;

  @NonNull
  public final AppCompatRadioButton optionOne;

  @NonNull
  public final AppCompatRadioButton optionThree;

  @NonNull
  public final AppCompatRadioButton optionTwo;

  @NonNull
  public final AppCompatTextView reasonLabel;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentSalesDetailsConfirmationDeclineBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout container, @NonNull LayoutIconInfoBlockBinding infoBlock,
      @NonNull RadioGroup optionGroup, @NonNull AppCompatRadioButton optionFive,
      @NonNull AppCompatRadioButton optionFour, @NonNull AppCompatRadioButton optionOne,
      @NonNull AppCompatRadioButton optionThree, @NonNull AppCompatRadioButton optionTwo,
      @NonNull AppCompatTextView reasonLabel, @NonNull LoadingButton submitButton,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.infoBlock = infoBlock;
    this.optionGroup = optionGroup;
    this.optionFive = optionFive;
    this.optionFour = optionFour;
    this.optionOne = optionOne;
    this.optionThree = optionThree;
    this.optionTwo = optionTwo;
    this.reasonLabel = reasonLabel;
    this.submitButton = submitButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root gets no layout parameters
    // from a container and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the parent supply layout parameters for the root,
    // and the inflater then returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_sales_details_confirmation_decline, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The block is left by break only when a view is missing; reaching its end returns, so the
    // code after the block runs only on failure. The label and the later String may share the name
    // because Java keeps labels in a separate namespace.
    missingId: {
      // Lookups run in this fixed order, which decides which id is reported when several views are
      // absent; for example, if both reason_label and option_four are missing, the error names
      // reason_label.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.reason_label;
      AppCompatTextView reasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (reasonLabel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.option_one;
      AppCompatRadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      AppCompatRadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.option_three;
      AppCompatRadioButton optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.option_group;
      RadioGroup optionGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.option_four;
      AppCompatRadioButton optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      id = R.id.option_five;
      AppCompatRadioButton optionFive = ViewBindings.findChildViewById(rootView, id);
      if (optionFive == null) {
        break missingId;
      }

      id = R.id.info_block;
      // Looked up as a plain View because it is the root of an included layout; the nested
      // binding's bind then resolves the views inside it.
      View infoBlock = ViewBindings.findChildViewById(rootView, id);
      if (infoBlock == null) {
        break missingId;
      }
      LayoutIconInfoBlockBinding binding_infoBlock = LayoutIconInfoBlockBinding.bind(infoBlock);

      // The cast throws ClassCastException if the root is not a ScrollView, so bind expects the
      // root inflated from this layout.
      return new FragmentSalesDetailsConfirmationDeclineBinding((ScrollView) rootView, container,
          binding_infoBlock, optionGroup, optionFive, optionFour, optionOne, optionThree,
          optionTwo, reasonLabel, submitButton, subtitleText, titleText);
    }
    // id still holds the value assigned just before the break, which is the missing view's id;
    // getResourceName turns it into a full name of the form package:id/entry, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required id fails here at bind time with the resource name in the
    // message, instead of leaving a null field for later code to trip over.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
