/*
 * Binds the conditions bottom sheet, a ConstraintLayout root with an image view, a button, a text
 * view, a card view and a RecyclerView. The two inflate overloads differ only in whether a parent
 * is supplied. Both end in bind, which resolves each child by id in declaration order and throws a
 * NullPointerException naming the first missing one instead of returning a partial binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentConditionsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private, so every instance comes through bind, which makes sure each argument was found before
   * construction.
   */
  private FragmentConditionsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull Button button, @NonNull TextView textView,
      @NonNull CardView cardView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.button = button;
    this.textView = textView;
    this.cardView = cardView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConditionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConditionsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it. The false flag
    // keeps the returned view the root and leaves attaching to the addView call below.
    View root = inflater.inflate(R.layout.fragment_conditions_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConditionsBottomSheetBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call straight to the
    // error path, with id still set to the view that failed.
    missingId: {
      id = R.id.image_view_fragment_conditions_bottom_sheet;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.button_fragment_conditions_bottom_sheet;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.card_view_fragment_conditions_bottom_sheet;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.recycler_view_fragment_conditions_bottom_sheet;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentConditionsBottomSheetBinding((ConstraintLayout) rootView, imageView,
          button, textView, cardView, recyclerView);
    }
    // getResourceName turns the numeric id into its resource name. For example, if the image view,
    // button and text view are found but the card view is absent, the message names
    // card_view_fragment_conditions_bottom_sheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
