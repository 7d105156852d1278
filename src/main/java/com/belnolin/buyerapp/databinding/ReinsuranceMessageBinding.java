/*
 * Binds reinsurance_message by resolving four required children under a FrameLayout root: a
 * LinearLayout, two TextViews and an ImageView. Every instance passes through bind, which checks
 * each id before building the holder and throws with the first missing id's name. A returned
 * instance therefore never has a null field.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.reinsurance_message, rooted at a FrameLayout.
 */
public final class ReinsuranceMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child LinearLayout inside the FrameLayout root, separate from rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView moreInfoLink;

  @NonNull
  public final ImageView closeButton;

  private ReinsuranceMessageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView title, @NonNull TextView moreInfoLink, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.moreInfoLink = moreInfoLink;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReinsuranceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReinsuranceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only resolves layout params here. The view is added to it below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.reinsurance_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReinsuranceMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so breaking out leaves it pointing at the view that was
    // not found.
    missingId: {
      id = R.id.container;
      // findChildViewById searches beneath rootView, so the root FrameLayout itself cannot satisfy
      // this id.
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.more_info_link;
      // findChildViewById is generic, so a view of another class carrying this id throws
      // ClassCastException at this assignment rather than reaching the null check.
      TextView moreInfoLink = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoLink == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once all four children are found.
      return new ReinsuranceMessageBinding((FrameLayout) rootView, container, title, moreInfoLink,
          closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if close_button is absent, the other three views are found and dropped, and the
    // message names close_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
