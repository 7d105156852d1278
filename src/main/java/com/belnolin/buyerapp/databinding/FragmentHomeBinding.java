/*
 * Wraps the home screen layout around a ConstraintLayout root. It exposes two image views, a
 * RecyclerView, a SwipeRefreshLayout and a ViewFlipper, plus three nested bindings for included
 * sub-layouts. The inflate methods load fragment_home and pass the root to bind. bind searches the
 * root for each id, wraps each include's root view with that include's own binding class, and
 * throws naming the first id it cannot find. The order of lookups in bind is not the field order,
 * and the lookup order decides which id an error names.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built over the view found under custom_view_webservice_failed. That include's
   * own children are reached through this object, not through fields of this class.
   */
  @NonNull
  public final CustomViewWebserviceFailedBinding customViewWebserviceFailed;

  @NonNull
  public final SearchToolbarBinding searchToolbar;

  @NonNull
  public final ToolbarDefaultBinding toolbarDefault;

  @NonNull
  public final AppCompatImageView emptyStateImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshHome;

  @NonNull
  public final AppCompatImageView typeImage;

  @NonNull
  public final ViewFlipper viewFlipper;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomViewWebserviceFailedBinding customViewWebserviceFailed,
      @NonNull SearchToolbarBinding searchToolbar, @NonNull ToolbarDefaultBinding toolbarDefault,
      @NonNull AppCompatImageView emptyStateImage, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshHome, @NonNull AppCompatImageView typeImage,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.customViewWebserviceFailed = customViewWebserviceFailed;
    this.searchToolbar = searchToolbar;
    this.toolbarDefault = toolbarDefault;
    this.emptyStateImage = emptyStateImage;
    this.recyclerView = recyclerView;
    this.swipeRefreshHome = swipeRefreshHome;
    this.typeImage = typeImage;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is added separately because an attaching
    // inflate returns the parent, while bind needs the inflated root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in this order: custom_view_webservice_failed, emptyStateImage, search_toolbar,
    // viewFlipper, typeImage, recyclerView, swipeRefreshHome, toolbar_default. If both
    // search_toolbar and toolbar_default are absent, the message names search_toolbar, because id
    // still holds it when the break happens.
    missingId: {
      id = R.id.custom_view_webservice_failed;
      View customViewWebserviceFailed = ViewBindings.findChildViewById(rootView, id);
      if (customViewWebserviceFailed == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found and before the next lookup, so any
      // exception it throws surfaces before the later ids are checked.
      CustomViewWebserviceFailedBinding binding_customViewWebserviceFailed = CustomViewWebserviceFailedBinding.bind(customViewWebserviceFailed);

      id = R.id.emptyStateImage;
      AppCompatImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      SearchToolbarBinding binding_searchToolbar = SearchToolbarBinding.bind(searchToolbar);

      id = R.id.viewFlipper;
      // The found view must be a ViewFlipper or a subclass; otherwise the assignment throws
      // ClassCastException instead of reaching the break.
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.typeImage;
      AppCompatImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshHome;
      SwipeRefreshLayout swipeRefreshHome = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHome == null) {
        break missingId;
      }

      id = R.id.toolbar_default;
      View toolbarDefault = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDefault == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_toolbarDefault = ToolbarDefaultBinding.bind(toolbarDefault);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // eight lookups have succeeded.
      return new FragmentHomeBinding((ConstraintLayout) rootView, binding_customViewWebserviceFailed,
          binding_searchToolbar, binding_toolbarDefault, emptyStateImage, recyclerView,
          swipeRefreshHome, typeImage, viewFlipper);
    }
    // Reached only through a break, so id holds the first id in lookup order that had no matching
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
