/*
 * Gives typed access to the single RecyclerView inside item_rad_headline_carrousel, whose root is
 * a FrameLayout. The inflate overloads create the view tree and pass it to bind. bind resolves
 * products_recycler_view and builds the binding, or throws if that id is not present under the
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
 * Holds the views of R.layout.item_rad_headline_carrousel, rooted at a FrameLayout.
 */
public final class ItemRadHeadlineCarrouselBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  private ItemRadHeadlineCarrouselBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView productsRecyclerView) {
    this.rootView = rootView;
    this.productsRecyclerView = productsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadHeadlineCarrouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadHeadlineCarrouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point. The view joins parent in the next step if
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_rad_headline_carrousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadHeadlineCarrouselBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.products_recycler_view;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast ties bind to layouts whose root is a FrameLayout; any other root
      // fails with ClassCastException.
      return new ItemRadHeadlineCarrouselBinding((FrameLayout) rootView, productsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
