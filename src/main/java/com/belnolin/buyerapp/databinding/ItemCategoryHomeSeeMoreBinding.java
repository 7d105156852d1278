/*
 * Binds item_category_home_see_more, whose whole layout is a single Button, so the root and
 * seeMoreButton are the same view.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_category_home_see_more, rooted at a Button.
 */
public final class ItemCategoryHomeSeeMoreBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button seeMoreButton;

  private ItemCategoryHomeSeeMoreBinding(@NonNull Button rootView, @NonNull Button seeMoreButton) {
    this.rootView = rootView;
    this.seeMoreButton = seeMoreButton;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHomeSeeMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHomeSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated Button itself, not parent, is what lets bind cast it.
    View root = inflater.inflate(R.layout.item_category_home_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHomeSeeMoreBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so rootView is checked directly. Without this check, a null
    // would pass both casts and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields get the same object. A root that is not a Button throws ClassCastException.
    return new ItemCategoryHomeSeeMoreBinding((Button) rootView, (Button) rootView);
  }
}
