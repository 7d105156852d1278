/*
 * Holds the views of a bottom sheet whose root is a RelativeLayout: a progress bar, an image, a
 * list and a text view, kept as final fields. The static bind method looks up each child by id
 * under a given root. It stops at the first child it cannot find and throws a NullPointerException
 * naming that id; otherwise it builds the binding through the private constructor. Callers then
 * read views from the fields instead of calling findViewById again.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentAllStoresBottomSheetBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  /**
   * Not a child view: bind fills this with the root itself, so layout and getRoot() return the
   * same object.
   */
  @androidx.annotation.NonNull
  public final RelativeLayout layout;

  @androidx.annotation.NonNull
  public final ImageView imageView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final TextView textView;

  private FragmentAllStoresBottomSheetBinding(@androidx.annotation.NonNull RelativeLayout rootView,
      @androidx.annotation.NonNull ProgressBar progressBar,
      @androidx.annotation.NonNull RelativeLayout layout, @androidx.annotation.NonNull ImageView imageView,
      @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull TextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.layout = layout;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @androidx.annotation.NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentAllStoresBottomSheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // Each step stores its id here before the lookup. After a break leaves the labelled block, id
    // still holds the one that failed, so the error below can name it.
    int id;
    missingId: {
      id = R.id.progress_bar_fragment_all_stores_bottom_sheet;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after the progress bar has been found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.image_view_fragment_all_stores_bottom_sheet;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler_view_fragment_all_stores_bottom_sheet;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view_fragment_all_stores_bottom_sheet;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentAllStoresBottomSheetBinding((RelativeLayout) rootView, progressBar, layout, imageView,
          recyclerView, textView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
