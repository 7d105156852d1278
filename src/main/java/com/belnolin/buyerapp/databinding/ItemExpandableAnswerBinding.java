/*
 * Gives typed access to an answer item made of a label, a styled text, an image and a caption
 * under a ConstraintLayout root. inflate creates the view tree and passes it to bind, which looks
 * up the four children in declaration order. A missing child stops bind with a
 * NullPointerException naming that id, so a returned binding has every field non-null. The class
 * only holds references; showing or hiding these views is up to its callers.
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

/**
 * Holds the views of R.layout.item_expandable_answer, rooted at a ConstraintLayout.
 */
public final class ItemExpandableAnswerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView answerLabel;

  @NonNull
  public final TextView answerStyledText;

  /**
   * The only ImageView among the four children; the typed lookup in bind fails with
   * ClassCastException if a view of another type carries this id.
   */
  @NonNull
  public final ImageView answerImage;

  @NonNull
  public final TextView answerCaption;

  private ItemExpandableAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answerLabel, @NonNull TextView answerStyledText,
      @NonNull ImageView answerImage, @NonNull TextView answerCaption) {
    this.rootView = rootView;
    this.answerLabel = answerLabel;
    this.answerStyledText = answerStyledText;
    this.answerImage = answerImage;
    this.answerCaption = answerCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_expandable_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableAnswerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the first missing view; for
    // example, if answer_label and answer_styled_text are found but answer_image is not, the
    // exception names answer_image and answer_caption is never searched.
    missingId: {
      id = R.id.answer_label;
      TextView answerLabel = ViewBindings.findChildViewById(rootView, id);
      if (answerLabel == null) {
        break missingId;
      }

      id = R.id.answer_styled_text;
      TextView answerStyledText = ViewBindings.findChildViewById(rootView, id);
      if (answerStyledText == null) {
        break missingId;
      }

      id = R.id.answer_image;
      ImageView answerImage = ViewBindings.findChildViewById(rootView, id);
      if (answerImage == null) {
        break missingId;
      }

      id = R.id.answer_caption;
      TextView answerCaption = ViewBindings.findChildViewById(rootView, id);
      if (answerCaption == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise it throws
      // ClassCastException before a binding is built.
      return new ItemExpandableAnswerBinding((ConstraintLayout) rootView, answerLabel,
          answerStyledText, answerImage, answerCaption);
    }
    // Converts the failing id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
