/*
 * Binds the gallery_frame_layout layout, whose ConstraintLayout root is exposed both through
 * getRoot and as rootLayout. bind looks up three children in turn, a RecyclerView, an ImageView
 * and a PhotoViewPager, and throws NullPointerException naming the first one missing. Only the
 * three-argument inflate exists, so every caller decides on parent and attachment explicitly.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.pager.PhotoViewPager;

public final class GalleryFrameLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A RecyclerView found under id birth_date_input_layout.
   */
  @NonNull
  public final RecyclerView birthDateInputLayout;

  /**
   * Same object as rootView: bind takes it by casting the root, not by looking it up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView screenshot;

  @NonNull
  public final PhotoViewPager viewPager;

  private GalleryFrameLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView birthDateInputLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull ImageView screenshot, @NonNull PhotoViewPager viewPager) {
    this.rootView = rootView;
    this.birthDateInputLayout = birthDateInputLayout;
    this.rootLayout = rootLayout;
    this.screenshot = screenshot;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryFrameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.gallery_frame_layout, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryFrameLayoutBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    missingId: {
      id = R.id.birth_date_input_layout;
      RecyclerView birthDateInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateInputLayout == null) {
        break missingId;
      }

      // No lookup here, so id is not updated and this step cannot break; a root that is not a
      // ConstraintLayout throws ClassCastException before screenshot is searched.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.screenshot;
      ImageView screenshot = ViewBindings.findChildViewById(rootView, id);
      if (screenshot == null) {
        break missingId;
      }

      // PhotoViewPager is a project view class; the assignment throws ClassCastException if the
      // found view is of another type.
      id = R.id.view_pager_gallery_frame_layout;
      PhotoViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GalleryFrameLayoutBinding((ConstraintLayout) rootView, birthDateInputLayout,
          rootLayout, screenshot, viewPager);
    }
    // The id reported is the failed lookup's, never the root's, since the root is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
