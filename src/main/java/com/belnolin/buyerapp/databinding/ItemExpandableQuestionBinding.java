/*
 * Wraps one inflated question row so callers reach its title text, chevron image and answer list
 * through typed fields instead of repeated id lookups. Either inflate overload builds a view tree
 * from R.layout.item_expandable_question and hands its root to bind. bind resolves each required
 * child in a fixed order and throws on the first one that is absent. Because instances come only
 * from bind, every field refers to a view inside the same tree that getRoot returns.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_expandable_question, rooted at a LinearLayout.
 */
public final class ItemExpandableQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final ImageView questionChevron;

  @NonNull
  public final RecyclerView answerRecyclerView;

  /**
   * Private, so bind is the sole path to an instance, and bind reaches it only after all three
   * children have been found.
   */
  private ItemExpandableQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView questionTitle, @NonNull ImageView questionChevron,
      @NonNull RecyclerView answerRecyclerView) {
    this.rootView = rootView;
    this.questionTitle = questionTitle;
    this.questionChevron = questionChevron;
    this.answerRecyclerView = answerRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets its layout parameters apply to the new root. Keeping attach false
    // makes inflate return the inflated root rather than the parent; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_expandable_question, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableQuestionBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.question_chevron;
      ImageView questionChevron = ViewBindings.findChildViewById(rootView, id);
      if (questionChevron == null) {
        break missingId;
      }

      id = R.id.answer_recycler_view;
      RecyclerView answerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (answerRecyclerView == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; a layout with another root type would fail here
      // with a ClassCastException.
      return new ItemExpandableQuestionBinding((LinearLayout) rootView, questionTitle,
          questionChevron, answerRecyclerView);
    }
    // getResourceName yields the full name of the failing id. For example, if only the chevron is
    // absent, the message ends in com.belnolin.buyerapp:id/question_chevron.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
