/*
 * Gives typed access to a search section made of a header container, a title, a see-more text and
 * a RecyclerView, all under a ConstraintLayout root. Views come from inflate, which delegates to
 * bind, or bind is called directly on an existing view. bind looks up the four children in a fixed
 * order and throws a NullPointerException naming the first missing id. The class does not
 * configure the RecyclerView; it only holds the reference.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_combined_search, rooted at a ConstraintLayout.
 */
public final class ItemCombinedSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by its own id, so it is a separate view from rootView, not the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout combinedSearchHeader;

  @NonNull
  public final TextView combinedSearchTitle;

  @NonNull
  public final TextView combinedSearchSeeMore;

  @NonNull
  public final RecyclerView combinedSearchRecyclerView;

  private ItemCombinedSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout combinedSearchHeader, @NonNull TextView combinedSearchTitle,
      @NonNull TextView combinedSearchSeeMore, @NonNull RecyclerView combinedSearchRecyclerView) {
    this.rootView = rootView;
    this.combinedSearchHeader = combinedSearchHeader;
    this.combinedSearchTitle = combinedSearchTitle;
    this.combinedSearchSeeMore = combinedSearchSeeMore;
    this.combinedSearchRecyclerView = combinedSearchRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCombinedSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCombinedSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below attaches only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_combined_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCombinedSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so the exception after a break names the first missing view; for
    // example, if the header and title are found but combined_search_see_more is absent, id is
    // R.id.combined_search_see_more and the RecyclerView is never searched.
    missingId: {
      id = R.id.combined_search_header;
      ConstraintLayout combinedSearchHeader = ViewBindings.findChildViewById(rootView, id);
      if (combinedSearchHeader == null) {
        break missingId;
      }

      id = R.id.combined_search_title;
      TextView combinedSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (combinedSearchTitle == null) {
        break missingId;
      }

      id = R.id.combined_search_see_more;
      TextView combinedSearchSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (combinedSearchSeeMore == null) {
        break missingId;
      }

      id = R.id.combined_search_recycler_view;
      // Returned exactly as found; an adapter or layout manager has to be attached by the caller
      // after bind.
      RecyclerView combinedSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (combinedSearchRecyclerView == null) {
        break missingId;
      }

      return new ItemCombinedSearchBinding((ConstraintLayout) rootView, combinedSearchHeader,
          combinedSearchTitle, combinedSearchSeeMore, combinedSearchRecyclerView);
    }
    // The numeric id is turned into its resource name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
