/*
 * Binds the fragment_zendesk_web_view_bottom_sheet layout: seven required child views found by
 * bind plus the ConstraintLayout root. Both inflate overloads end in bind, so a caller gets either
 * a binding whose every field is set or a NullPointerException naming the first id that was not
 * found. Lookups follow a fixed order starting with first_image, and the private constructor
 * stores the results once in final fields.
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

public final class FragmentZendeskWebViewBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id first_image, so the field name does not match its id.
   */
  @NonNull
  public final AppCompatImageView backIcon;

  /**
   * A nested ConstraintLayout found under id disabled, separate from the root.
   */
  @NonNull
  public final ConstraintLayout disabled;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FragmentContainerView container;

  /**
   * Image view under id icon3; it is required like every other child.
   */
  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Reached only from bind, after all seven lookups have returned views.
   */
  private FragmentZendeskWebViewBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIcon, @NonNull ConstraintLayout disabled,
      @NonNull AppCompatImageView imageView, @NonNull FragmentContainerView container,
      @NonNull AppCompatImageView icon3, @NonNull View divider, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.disabled = disabled;
    this.imageView = imageView;
    this.container = container;
    this.icon3 = icon3;
    this.divider = divider;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZendeskWebViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZendeskWebViewBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so attachment happens only through the addView call below.
    View root = inflater.inflate(R.layout.fragment_zendesk_web_view_bottom_sheet, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZendeskWebViewBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    missingId: {
      // If first_image is absent, the error names first_image even though the field is called
      // backIcon.
      id = R.id.first_image;
      AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.disabled;
      ConstraintLayout disabled = ViewBindings.findChildViewById(rootView, id);
      if (disabled == null) {
        break missingId;
      }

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

      id = R.id.icon3;
      AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The layout must use the title id.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // every lookup has passed.
      return new FragmentZendeskWebViewBottomSheetBinding((ConstraintLayout) rootView, backIcon,
          disabled, imageView, container, icon3, divider, title);
    }
    // Converts the failing id into its full resource name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
