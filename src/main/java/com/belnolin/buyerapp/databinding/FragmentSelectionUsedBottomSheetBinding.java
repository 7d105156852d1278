/*
 * Binds the used-item selection bottom sheet: a ConstraintLayout with an AppCompat close image, an
 * item list and a title. The inflate overloads feed the inflated root to bind, which looks up
 * those three children. The private constructor stores only what bind found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSelectionUsedBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView crossImg;

  @NonNull
  public final RecyclerView itemsRv;

  @NonNull
  public final AppCompatTextView titleTv;

  private FragmentSelectionUsedBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView crossImg, @NonNull RecyclerView itemsRv,
      @NonNull AppCompatTextView titleTv) {
    this.rootView = rootView;
    this.crossImg = crossImg;
    this.itemsRv = itemsRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up cross_img, items_rv and title_tv; the image and title are assigned to AppCompat
   * types, so a view of another class under those ids fails with ClassCastException. The first
   * null leaves id on that lookup and the break skips to the throw, which reports it. A root that
   * is not a ConstraintLayout fails the final cast instead.
   */
  @NonNull
  public static FragmentSelectionUsedBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cross_img;
      AppCompatImageView crossImg = ViewBindings.findChildViewById(rootView, id);
      if (crossImg == null) {
        break missingId;
      }

      id = R.id.items_rv;
      RecyclerView itemsRv = ViewBindings.findChildViewById(rootView, id);
      if (itemsRv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AppCompatTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new FragmentSelectionUsedBottomSheetBinding((ConstraintLayout) rootView, crossImg,
          itemsRv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSelectionUsedBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the returned view is the layout root. Attaching is done
   * afterwards with addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentSelectionUsedBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_selection_used_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
