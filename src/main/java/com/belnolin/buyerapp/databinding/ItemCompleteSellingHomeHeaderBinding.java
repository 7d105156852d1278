/*
 * Wraps a FrameLayout whose one named child is itself bound through ItemSellingHomeFieldBinding,
 * so this class is a thin shell around a nested binding. bind finds that child by id, builds the
 * nested binding from it, and throws a NullPointerException naming the id if the child is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_complete_selling_home_header, rooted at a FrameLayout.
 */
public final class ItemCompleteSellingHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding rather than a plain view; callers reach the inner views through this field's
   * own members.
   */
  @NonNull
  public final ItemSellingHomeFieldBinding completeSellingHeader;

  private ItemCompleteSellingHomeHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ItemSellingHomeFieldBinding completeSellingHeader) {
    this.rootView = rootView;
    this.completeSellingHeader = completeSellingHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompleteSellingHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompleteSellingHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; addView
    // below attaches when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_complete_selling_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompleteSellingHomeHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.complete_selling_header;
      View completeSellingHeader = ViewBindings.findChildViewById(rootView, id);
      if (completeSellingHeader == null) {
        break missingId;
      }
      // The nested bind runs inside this call, so anything it throws while resolving its own
      // children surfaces from this method.
      ItemSellingHomeFieldBinding binding_completeSellingHeader = ItemSellingHomeFieldBinding.bind(completeSellingHeader);

      // The root must be a FrameLayout here, not a ConstraintLayout as in most sibling bindings;
      // another root type throws ClassCastException.
      return new ItemCompleteSellingHomeHeaderBinding((FrameLayout) rootView,
          binding_completeSellingHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
