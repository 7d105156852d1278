/*
 * Wraps a layout whose root is itself a single TextView, so the one public field and the root are
 * the same object. inflate creates the view and passes it to bind, which casts the root instead of
 * searching for children.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.belnolin.buyerapp.R;

public final class ItemCategoryHomeSubcategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView subcategoryText;

  private ItemCategoryHomeSubcategoryBinding(@NonNull TextView rootView,
      @NonNull TextView subcategoryText) {
    this.rootView = rootView;
    this.subcategoryText = subcategoryText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the parent only supplies layout parameters, then adds
   * the view itself when asked. The parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemCategoryHomeSubcategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_home_subcategory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHomeSubcategoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView subcategoryText = (TextView) rootView;

    return new ItemCategoryHomeSubcategoryBinding((TextView) rootView, subcategoryText);
  }
}
