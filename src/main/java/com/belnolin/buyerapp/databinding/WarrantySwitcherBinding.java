/*
 * Wraps the layout warranty_switcher: a ViewSwitcher root with two TextViews, one for the
 * collapsed and one for the expanded warranty text. inflate builds the view and passes it to bind.
 * bind looks up both children by id and fails with the missing id's resource name if either is
 * absent, so a built binding always holds both views.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.warranty_switcher, rooted at a ViewSwitcher.
 */
public final class WarrantySwitcherBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final TextView warrantyCollapsed;

  @NonNull
  public final TextView warrantyExpanded;

  private WarrantySwitcherBinding(@NonNull ViewSwitcher rootView,
      @NonNull TextView warrantyCollapsed, @NonNull TextView warrantyExpanded) {
    this.rootView = rootView;
    this.warrantyCollapsed = warrantyCollapsed;
    this.warrantyExpanded = warrantyExpanded;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static WarrantySwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarrantySwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.warranty_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarrantySwitcherBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on the first child that is not found. id then still holds that
    // child's id, which the code after the block turns into its resource name for the error
    // message.
    missingId: {
      id = R.id.warranty_collapsed;
      TextView warrantyCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (warrantyCollapsed == null) {
        break missingId;
      }

      id = R.id.warranty_expanded;
      TextView warrantyExpanded = ViewBindings.findChildViewById(rootView, id);
      if (warrantyExpanded == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a ViewSwitcher throws ClassCastException
      // here.
      return new WarrantySwitcherBinding((ViewSwitcher) rootView, warrantyCollapsed,
          warrantyExpanded);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
