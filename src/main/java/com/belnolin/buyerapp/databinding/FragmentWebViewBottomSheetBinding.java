/*
 * Gives typed access to the four required children of the fragment_web_view_bottom_sheet layout
 * and to its ConstraintLayout root. Each inflate overload creates the tree and passes it to bind,
 * which looks up image_view, container, divider and title in that order. The first of these that
 * is absent makes bind throw NullPointerException carrying its resource name; otherwise all five
 * references go into final fields through the private constructor.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentWebViewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * A FragmentContainerView, which hosts a child fragment; the binding only holds the reference.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  private FragmentWebViewBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull FragmentContainerView container,
      @NonNull View divider, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater drops the layout params declared on the layout's root element.
   */
  @NonNull
  public static FragmentWebViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_web_view_bottom_sheet, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    // On any miss, control leaves this block and reaches the throw, reporting the id set just
    // before the failed lookup.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The layout must use this id.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; a root of another type throws ClassCastException
      // at this cast.
      return new FragmentWebViewBottomSheetBinding((ConstraintLayout) rootView, imageView,
          container, divider, title);
    }
    // For example, a missing container yields a name ending in id/container in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
