/*
 * Binds a LinearLayout-rooted home block with a title TextView and a RecyclerView. The inflate
 * overloads create the layout and pass its root to bind. bind finds recommendation_title and then
 * recommendation_recycler_view, and either constructs the binding or throws naming the first id
 * that was missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_home_recommendation_block, rooted at a LinearLayout.
 */
public final class ItemHomeRecommendationBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recommendationTitle;

  @NonNull
  public final RecyclerView recommendationRecyclerView;

  private ItemHomeRecommendationBlockBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recommendationTitle, @NonNull RecyclerView recommendationRecyclerView) {
    this.rootView = rootView;
    this.recommendationTitle = recommendationTitle;
    this.recommendationRecyclerView = recommendationRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeRecommendationBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRecommendationBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root rather than parent reaches bind; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_recommendation_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRecommendationBlockBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup and the block breaks at the first null, so when both
    // children are absent only recommendation_title is reported.
    missingId: {
      id = R.id.recommendation_title;
      TextView recommendationTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendationTitle == null) {
        break missingId;
      }

      id = R.id.recommendation_recycler_view;
      RecyclerView recommendationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendationRecyclerView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemHomeRecommendationBlockBinding((LinearLayout) rootView, recommendationTitle,
          recommendationRecyclerView);
    }
    // Reached only through a break; getResourceName gives the id's name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
