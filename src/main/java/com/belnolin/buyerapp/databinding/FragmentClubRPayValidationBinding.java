/*
 * Binds the card-validation screen: a ScrollView root holding four numbered text views, a title, a
 * ConstraintLayout, a LoadingButton and an included card item whose own binding is nested inside
 * this one. inflate builds the view tree and hands it to bind. bind resolves the children in a
 * fixed order, stops at the first absent one and turns its id into an error message. Each public
 * field is final and non-null once construction succeeds.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentClubRPayValidationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * Nested binding for the included card item. It is built by passing the included view to
   * ItemClubRPayCardBinding.bind rather than being stored as a plain view.
   */
  @NonNull
  public final ItemClubRPayCardBinding itemCardBinding;

  @NonNull
  public final AppCompatTextView thirdTextView;

  @NonNull
  public final AppCompatTextView fourthTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final LoadingButton loadingButton;

  private FragmentClubRPayValidationBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView firstTextView, @NonNull ConstraintLayout layout,
      @NonNull AppCompatTextView secondTextView, @NonNull ItemClubRPayCardBinding itemCardBinding,
      @NonNull AppCompatTextView thirdTextView, @NonNull AppCompatTextView fourthTextView,
      @NonNull AppCompatTextView titleTextView, @NonNull LoadingButton loadingButton) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.layout = layout;
    this.secondTextView = secondTextView;
    this.itemCardBinding = itemCardBinding;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.titleTextView = titleTextView;
    this.loadingButton = loadingButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubRPayValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubRPayValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false keeps the parent's layout params for
    // the root while still returning the root itself. When attaching is requested, it happens
    // afterwards through addView.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubRPayValidationBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.first_text_view_fragment_club_r_pay_validation;
      AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.second_text_view;
      AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.item_card_binding;
      // The included card is first located as a plain View under the include's id. Only once it is
      // known to exist is it handed to the nested bind.
      View itemCardBinding = ViewBindings.findChildViewById(rootView, id);
      if (itemCardBinding == null) {
        break missingId;
      }
      ItemClubRPayCardBinding binding_itemCardBinding = ItemClubRPayCardBinding.bind(itemCardBinding);

      // The field named thirdTextView is read from the message_text id, not from an id matching
      // its name.
      id = R.id.message_text;
      AppCompatTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.fourth_text_view;
      AppCompatTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      // The layout's title view must carry this resource id.
      id = R.id.title;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The LoadingButton field comes from the plain button id. Because the lookup's type is
      // inferred, a view of another class under that id fails with a ClassCastException rather
      // than a missing-view error.
      id = R.id.button;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      return new FragmentClubRPayValidationBinding((ScrollView) rootView, firstTextView, layout,
          secondTextView, binding_itemCardBinding, thirdTextView, fourthTextView, titleTextView,
          loadingButton);
    }
    // Reached only through a break, so id here is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
