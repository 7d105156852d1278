/*
 * Binds the more-offers layout: an image, a paging list and a title text under a CoordinatorLayout
 * root. The inflate overloads build the tree and pass it to bind, which looks up three IDs in
 * order and throws a NullPointerException naming the first one missing. rootContainer is never
 * looked up; it is the root itself, cast, so it and getRoot return the same object.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentMoreOffersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Refers to the same object as rootView, which gives public field access to the root alongside
   * getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final PagingRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentMoreOffersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull CoordinatorLayout rootContainer,
      @NonNull PagingRecyclerView recyclerView, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.rootContainer = rootContainer;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's root is returned and any attaching is left to the
    // check below; a null parent with a true flag throws at addView.
    View root = inflater.inflate(R.layout.fragment_more_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreOffersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Labeled block: a failed lookup breaks out to the error path, and success returns from inside
    // it.
    missingId: {
      // Uses the general image_view, recycler_view and title_text IDs; the search covers only
      // views under this root, so the same IDs in other layouts do not clash.
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Neither a lookup nor a change to id: if the root is not a CoordinatorLayout, this cast
      // throws ClassCastException before the later lookups run.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      PagingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentMoreOffersBinding((CoordinatorLayout) rootView, imageView, rootContainer,
          recyclerView, titleText);
    }
    // id still holds the failed lookup, and getResourceName turns it into the package:type/name
    // text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
