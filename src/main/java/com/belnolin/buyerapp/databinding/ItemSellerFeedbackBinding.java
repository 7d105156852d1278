/*
 * Binds the four text views of one seller feedback row in item_seller_feedback: author, note, date
 * and comment. inflate creates the row and passes its root to bind, and bind can also take a row
 * root created elsewhere. Lookups run in field order, and the instance is created only after all
 * four succeed, so its fields are never null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_seller_feedback, rooted at a ConstraintLayout.
 */
public final class ItemSellerFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView feedbackAuthor;

  @NonNull
  public final TextView feedbackNote;

  @NonNull
  public final TextView feedbackDate;

  @NonNull
  public final TextView feedbackComment;

  private ItemSellerFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView feedbackAuthor, @NonNull TextView feedbackNote, @NonNull TextView feedbackDate, @NonNull TextView feedbackComment) {
    this.rootView = rootView;
    this.feedbackAuthor = feedbackAuthor;
    this.feedbackNote = feedbackNote;
    this.feedbackDate = feedbackDate;
    this.feedbackComment = feedbackComment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent without attaching, so it gets parent-fitting layout
    // parameters. addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_seller_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each lookup keeps the failing ID available after a break. The exception
    // below then names the view that was not found, for example feedbackDate when only that one is
    // absent.
    missingId: {
      id = R.id.feedbackAuthor;
      TextView feedbackAuthor = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAuthor == null) {
        break missingId;
      }

      id = R.id.feedbackNote;
      TextView feedbackNote = ViewBindings.findChildViewById(rootView, id);
      if (feedbackNote == null) {
        break missingId;
      }

      id = R.id.feedbackDate;
      TextView feedbackDate = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDate == null) {
        break missingId;
      }

      id = R.id.feedbackComment;
      TextView feedbackComment = ViewBindings.findChildViewById(rootView, id);
      if (feedbackComment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemSellerFeedbackBinding((ConstraintLayout) rootView, feedbackAuthor, feedbackNote, feedbackDate, feedbackComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
