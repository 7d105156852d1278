/*
 * Gives typed access to carousel_recycler, the RecyclerView inside item_sales_details_carousel,
 * whose root is a FrameLayout. inflate builds the tree, optionally adds it to parent, and calls
 * bind. bind either returns the binding or throws when carousel_recycler cannot be found under the
 * root.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_sales_details_carousel, rooted at a FrameLayout.
 */
public final class ItemSalesDetailsCarouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView carouselRecycler;

  private ItemSalesDetailsCarouselBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView carouselRecycler) {
    this.rootView = rootView;
    this.carouselRecycler = carouselRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesDetailsCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached at this point; parent is used only for layout params. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_sales_details_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsCarouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carousel_recycler;
      RecyclerView carouselRecycler = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecycler == null) {
        break missingId;
      }

      return new ItemSalesDetailsCarouselBinding((FrameLayout) rootView, carouselRecycler);
    }
    // The message carries the full resource name, such as
    // com.belnolin.buyerapp:id/carousel_recycler, so a failure names the exact view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
