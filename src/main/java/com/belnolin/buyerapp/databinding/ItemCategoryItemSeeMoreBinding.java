/*
 * Binds a row whose ConstraintLayout root also serves as its container field, with one text child
 * found by id. inflate creates the view and passes it to bind. bind performs the single lookup
 * before it builds the instance.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemCategoryItemSeeMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView seeMoreText;

  /**
   * The same object as the root: bind assigns the cast root here, so changes made through either
   * reference affect one view.
   */
  @NonNull
  public final ConstraintLayout seeMoreContainer;

  private ItemCategoryItemSeeMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView seeMoreText, @NonNull ConstraintLayout seeMoreContainer) {
    this.rootView = rootView;
    this.seeMoreText = seeMoreText;
    this.seeMoreContainer = seeMoreContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true the parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemCategoryItemSeeMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_item_see_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryItemSeeMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.see_more_text;
      TextView seeMoreText = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreText == null) {
        break missingId;
      }

      // There is no id lookup here, because the container is the root itself. This cast and the
      // one below both throw ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout seeMoreContainer = (ConstraintLayout) rootView;

      return new ItemCategoryItemSeeMoreBinding((ConstraintLayout) rootView, seeMoreText,
          seeMoreContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
