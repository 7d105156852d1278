/*
 * Binds the country bottom sheet, whose ConstraintLayout root is exposed twice, through getRoot
 * and through the layout field, alongside an image view, a RecyclerView, a text view and a divider
 * view. bind casts the root, then looks the four children up in order and throws naming the first
 * missing id. inflate simply creates the tree and calls bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentCountryBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. It is obtained from the root by a cast, not found by id.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final View separatorView;

  private FragmentCountryBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView,
      @NonNull View separatorView) {
    this.rootView = rootView;
    this.layout = layout;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountryBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountryBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_country_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountryBottomSheetBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before id is first assigned and involves no lookup. A root of the wrong
      // type therefore fails with ClassCastException rather than the missing-view error, and this
      // field can never be the reported missing view.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.image_view_fragment_country_bottom_sheet;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view_fragment_country_bottom_sheet;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_fragment_country_bottom_sheet;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.divider;
      // Held as a plain View, so any view class under the divider id satisfies this lookup.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same ConstraintLayout.
      return new FragmentCountryBottomSheetBinding((ConstraintLayout) rootView, layout, imageView,
          recyclerView, textView, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
