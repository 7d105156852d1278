/*
 * Gives typed access to seven text views under a LinearLayout root, covering seller login,
 * responsible person, two address lines, location, phone and email. The inflate overloads create
 * the view tree and call bind; bind finds the seven children by id in declaration order. If one is
 * missing, bind throws a NullPointerException naming it, so a returned binding has every field
 * set. The class holds no values itself; callers write the text into these views.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_economic_operator_value, rooted at a LinearLayout.
 */
public final class ItemEconomicOperatorValueBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, so bind casts the root to that type rather than to ConstraintLayout
   * as sibling bindings do.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sellerLoginText;

  @NonNull
  public final TextView responsiblePersonText;

  @NonNull
  public final TextView addressText;

  /**
   * A separate view from addressText with its own id; bind requires both to be present, even when
   * a caller leaves this one empty.
   */
  @NonNull
  public final TextView additionalAddressText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView emailText;

  private ItemEconomicOperatorValueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sellerLoginText, @NonNull TextView responsiblePersonText,
      @NonNull TextView addressText, @NonNull TextView additionalAddressText,
      @NonNull TextView locationText, @NonNull TextView phoneText, @NonNull TextView emailText) {
    this.rootView = rootView;
    this.sellerLoginText = sellerLoginText;
    this.responsiblePersonText = responsiblePersonText;
    this.addressText = addressText;
    this.additionalAddressText = additionalAddressText;
    this.locationText = locationText;
    this.phoneText = phoneText;
    this.emailText = emailText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEconomicOperatorValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEconomicOperatorValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; addView
    // below attaches only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_economic_operator_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEconomicOperatorValueBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the seven lookups, so after a break it holds the first missing
    // view; for example, if the first six are found but email_text is not, the exception names
    // email_text.
    missingId: {
      id = R.id.seller_login_text;
      TextView sellerLoginText = ViewBindings.findChildViewById(rootView, id);
      if (sellerLoginText == null) {
        break missingId;
      }

      id = R.id.responsible_person_text;
      TextView responsiblePersonText = ViewBindings.findChildViewById(rootView, id);
      if (responsiblePersonText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.additional_address_text;
      TextView additionalAddressText = ViewBindings.findChildViewById(rootView, id);
      if (additionalAddressText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type fails here
      // with ClassCastException.
      return new ItemEconomicOperatorValueBinding((LinearLayout) rootView, sellerLoginText,
          responsiblePersonText, addressText, additionalAddressText, locationText, phoneText,
          emailText);
    }
    // getResourceName turns the failing id into its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
