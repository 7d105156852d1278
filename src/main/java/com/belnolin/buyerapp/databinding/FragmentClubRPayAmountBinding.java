/*
 * Holds typed references to the amount-entry screen's views, with a ScrollView as the root. The
 * two inflate methods build the view tree from the layout and pass its root to bind. bind looks up
 * seven child views by id in a fixed order. It either returns a fully populated instance or
 * throws, naming the first id it could not find. Every field is final and set only by the private
 * constructor, so callers can use a returned instance without null checks.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentClubRPayAmountBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose declared type is ScrollView rather than the
   * plain View that ViewBinding asks for.
   */
  private final ScrollView rootView;

  public final AppCompatButton actionButton;

  public final AppCompatTextView amountLabel;

  public final TextInputEditText amountInput;

  public final AppCompatTextView amountHint;

  public final TextInputLayout amountLayout;

  public final TextView subtitleText;

  public final TextView titleText;

  private FragmentClubRPayAmountBinding(ScrollView rootView,
      AppCompatButton actionButton, AppCompatTextView amountLabel,
      TextInputEditText amountInput, AppCompatTextView amountHint,
      TextInputLayout amountLayout, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.amountLabel = amountLabel;
    this.amountInput = amountInput;
    this.amountHint = amountHint;
    this.amountLayout = amountLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentClubRPayAmountBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayAmountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout parameters still apply to the
    // root, and attaching is done by hand below. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_amount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayAmountBinding bind(View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id holding
    // the id that failed. For example, if amount_hint is absent, the first three lookups succeed,
    // the fourth breaks, and the message names amount_hint even if later views are missing too.
    missingId: {
      id = R.id.action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.amount_label;
      AppCompatTextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amount_input;
      TextInputEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.amount_hint;
      AppCompatTextView amountHint = ViewBindings.findChildViewById(rootView, id);
      if (amountHint == null) {
        break missingId;
      }

      id = R.id.amount_layout;
      TextInputLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      // The view stored as subtitleText is the one whose id is message_text.
      id = R.id.message_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentClubRPayAmountBinding((ScrollView) rootView, actionButton, amountLabel,
          amountInput, amountHint, amountLayout, subtitleText, titleText);
    }
    // getResourceName turns the numeric id into its qualified resource name, so the message reads
    // as text rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
