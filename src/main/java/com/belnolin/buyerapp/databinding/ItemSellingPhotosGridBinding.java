/*
 * Binds the photo grid layout, whose FrameLayout root wraps one RecyclerView. Inflation and direct
 * binding share bind, so an instance exists only when the photo_list child was found.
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
 * Holds the views of R.layout.item_selling_photos_grid, rooted at a FrameLayout.
 */
public final class ItemSellingPhotosGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView photoList;

  private ItemSellingPhotosGridBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView photoList) {
    this.rootView = rootView;
    this.photoList = photoList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingPhotosGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingPhotosGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the grid root. When attachToParent is true, a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.item_selling_photos_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingPhotosGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The generic lookup casts on assignment, so a view of another type under this id fails here
      // with ClassCastException rather than being skipped.
      id = R.id.photo_list;
      RecyclerView photoList = ViewBindings.findChildViewById(rootView, id);
      if (photoList == null) {
        break missingId;
      }

      return new ItemSellingPhotosGridBinding((FrameLayout) rootView, photoList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
