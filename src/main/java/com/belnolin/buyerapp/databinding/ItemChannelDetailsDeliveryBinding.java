/*
 * Binds a delivery details row: a ConstraintLayout root holding five text views and one icon
 * image. inflate produces the layout, and bind resolves the six children by id in field order.
 * bind builds the instance only when all six are found; otherwise it throws with the resource name
 * of the first missing id. The fields are final and public, so callers read the views directly
 * after binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemChannelDetailsDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a TextView. The lookup result is assigned to a TextView, so the layout element at
   * this id must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView ccpPhoneNumber;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  private ItemChannelDetailsDeliveryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ccpPhoneNumber, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull ImageView deliveryIcon, @NonNull TextView fourthText, @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.ccpPhoneNumber = ccpPhoneNumber;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.deliveryIcon = deliveryIcon;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent only supplies layout parameters. The view is attached afterwards when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemChannelDetailsDeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_details_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelDetailsDeliveryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The only id here without the item_channel_details_delivery suffix; every other lookup uses
      // ids specific to this layout.
      id = R.id.ccp_phone_number;
      TextView ccpPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (ccpPhoneNumber == null) {
        break missingId;
      }

      id = R.id.second_text_item_channel_details_delivery;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text_item_channel_details_delivery;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // An ImageView lookup. A view of another class at this id fails with ClassCastException at
      // the assignment, not with the missing-id error.
      id = R.id.delivery_icon_item_channel_details_delivery;
      ImageView deliveryIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryIcon == null) {
        break missingId;
      }

      id = R.id.fourth_text_item_channel_details_delivery;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text_item_channel_details_delivery;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root cast comes after them, so a root that
      // is not a ConstraintLayout fails here.
      return new ItemChannelDetailsDeliveryBinding((ConstraintLayout) rootView, ccpPhoneNumber,
          secondText, thirdText, deliveryIcon, fourthText, fifthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
