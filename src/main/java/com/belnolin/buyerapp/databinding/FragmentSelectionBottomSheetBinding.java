/*
 * Binds the selection bottom-sheet layout: a RelativeLayout holding a close image, an item list, a
 * separator and a title. Inflating fragment_selection_bottom_sheet through either overload ends in
 * bind. Bind looks up the four children and either builds the binding or throws, naming the first
 * absent id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSelectionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView crossImg;

  @NonNull
  public final RecyclerView itemsRv;

  /**
   * Typed as a plain View, so any widget carrying that id satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView titleTv;

  private FragmentSelectionBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView crossImg, @NonNull RecyclerView itemsRv, @NonNull View separatorView,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.crossImg = crossImg;
    this.itemsRv = itemsRv;
    this.separatorView = separatorView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks cross_img, items_rv, the separator and title_tv in that order, searching beneath
   * rootView, which must itself be a RelativeLayout for the final cast. For example, if only
   * title_tv is missing, the first three lookups pass, id is left as title_tv, and its resource
   * name goes into the NullPointerException.
   */
  @NonNull
  public static FragmentSelectionBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cross_img;
      ImageView crossImg = ViewBindings.findChildViewById(rootView, id);
      if (crossImg == null) {
        break missingId;
      }

      id = R.id.items_rv;
      RecyclerView itemsRv = ViewBindings.findChildViewById(rootView, id);
      if (itemsRv == null) {
        break missingId;
      }

      id = R.id.separator_view_fragment_selection_bottom_sheet;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new FragmentSelectionBottomSheetBinding((RelativeLayout) rootView, crossImg, itemsRv,
          separatorView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_selection_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
