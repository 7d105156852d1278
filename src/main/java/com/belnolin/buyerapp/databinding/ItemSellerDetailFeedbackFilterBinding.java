/*
 * Gives typed access to the two text views of the item_seller_detail_feedback_filter layout, whose
 * root is a LinearLayout. The inflate overloads create the layout and hand its root to bind. bind
 * looks up feedbackSummary and then feedbackSortButton and builds the instance only when both
 * exist; otherwise it throws, naming the first missing ID.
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
 * Holds the views of R.layout.item_seller_detail_feedback_filter, rooted at a LinearLayout.
 */
public final class ItemSellerDetailFeedbackFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView feedbackSummary;

  @NonNull
  public final TextView feedbackSortButton;

  private ItemSellerDetailFeedbackFilterBinding(@NonNull LinearLayout rootView, @NonNull TextView feedbackSummary, @NonNull TextView feedbackSortButton) {
    this.rootView = rootView;
    this.feedbackSummary = feedbackSummary;
    this.feedbackSortButton = feedbackSortButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerDetailFeedbackFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerDetailFeedbackFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters but never lets the inflater attach.
    // Attaching happens through addView only when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_seller_detail_feedback_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerDetailFeedbackFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it on the ID that failed,
    // which the message below turns into a resource name.
    missingId: {
      id = R.id.feedbackSummary;
      TextView feedbackSummary = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSummary == null) {
        break missingId;
      }

      id = R.id.feedbackSortButton;
      TextView feedbackSortButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSortButton == null) {
        break missingId;
      }

      return new ItemSellerDetailFeedbackFilterBinding((LinearLayout) rootView, feedbackSummary, feedbackSortButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
