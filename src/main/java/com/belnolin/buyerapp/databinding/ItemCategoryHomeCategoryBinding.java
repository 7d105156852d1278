/*
 * Binds item_category_home_category, a LinearLayout holding a ConstraintLayout container, a
 * category image, an overlay, a title, a plus icon and a RecyclerView for subcategories. bind
 * checks all six children in order and returns a binding only when every one exists. Otherwise it
 * throws a NullPointerException naming the first missing id. This class sets no adapter or layout
 * manager on the RecyclerView, so callers configure it after binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_category_home_category, rooted at a LinearLayout.
 */
public final class ItemCategoryHomeCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout categoryContainer;

  @NonNull
  public final ImageView categoryImage;

  /**
   * Typed as plain View, so any widget carrying overlay satisfies the lookup. Only View methods,
   * such as visibility or alpha, are available through this field.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView categoryPlus;

  /**
   * This binding sets nothing on the RecyclerView; it is stored exactly as inflated.
   */
  @NonNull
  public final RecyclerView subcategoriesRecyclerView;

  private ItemCategoryHomeCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout categoryContainer, @NonNull ImageView categoryImage,
      @NonNull View overlay, @NonNull TextView title, @NonNull ImageView categoryPlus,
      @NonNull RecyclerView subcategoriesRecyclerView) {
    this.rootView = rootView;
    this.categoryContainer = categoryContainer;
    this.categoryImage = categoryImage;
    this.overlay = overlay;
    this.title = title;
    this.categoryPlus = categoryPlus;
    this.subcategoriesRecyclerView = subcategoriesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHomeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHomeCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated LinearLayout root rather than parent, so bind's
    // cast and child lookups work on this item.
    View root = inflater.inflate(R.layout.item_category_home_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHomeCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_container;
      ConstraintLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // title is a common id name, but the lookup walks only this root's descendants, so other
      // layouts that use title do not interfere.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.category_plus;
      ImageView categoryPlus = ViewBindings.findChildViewById(rootView, id);
      if (categoryPlus == null) {
        break missingId;
      }

      // If the RecyclerView is absent, all five earlier views have already been found, and the
      // message names subcategories_recycler_view.
      id = R.id.subcategories_recycler_view;
      RecyclerView subcategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subcategoriesRecyclerView == null) {
        break missingId;
      }

      return new ItemCategoryHomeCategoryBinding((LinearLayout) rootView, categoryContainer,
          categoryImage, overlay, title, categoryPlus, subcategoriesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
