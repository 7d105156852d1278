/*
 * Binds item_category_home_item_container, a LinearLayout holding two copies of the category item
 * layout under item_left and item_right. bind finds each copy's root view, then delegates to
 * ItemCategoryHomeItemBinding.bind. Both sides come back as nested bindings with their own image
 * and label fields.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_category_home_item_container, rooted at a LinearLayout.
 */
public final class ItemCategoryHomeItemContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCategoryHomeItemBinding itemLeft;

  @NonNull
  public final ItemCategoryHomeItemBinding itemRight;

  private ItemCategoryHomeItemContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCategoryHomeItemBinding itemLeft,
      @NonNull ItemCategoryHomeItemBinding itemRight) {
    this.rootView = rootView;
    this.itemLeft = itemLeft;
    this.itemRight = itemRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHomeItemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHomeItemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_home_item_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHomeItemContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_left;
      View itemLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemLeft == null) {
        break missingId;
      }
      // The nested bind runs before item_right is looked up. A left item lacking item_image or
      // label therefore throws from inside that call, naming the inner id, even when item_right is
      // missing too.
      ItemCategoryHomeItemBinding binding_itemLeft = ItemCategoryHomeItemBinding.bind(itemLeft);

      id = R.id.item_right;
      View itemRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRight == null) {
        break missingId;
      }
      // Both sides use the same nested binding type with separate root views, so the left and
      // right image and label fields refer to different widgets.
      ItemCategoryHomeItemBinding binding_itemRight = ItemCategoryHomeItemBinding.bind(itemRight);

      return new ItemCategoryHomeItemContainerBinding((LinearLayout) rootView, binding_itemLeft,
          binding_itemRight);
    }
    // Reached only when item_left or item_right itself is missing. Failures inside an item never
    // get here, because the nested bind throws its own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
