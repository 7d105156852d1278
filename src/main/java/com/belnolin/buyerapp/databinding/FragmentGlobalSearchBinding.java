/*
 * Binds fragment_global_search, a FrameLayout root that holds a ViewFlipper, a result-count
 * TextView, a PagingRecyclerView and four nested bindings: loader, search toolbar, sort filters
 * and default toolbar. bind mixes plain lookups with nested binds: each nested view is found by
 * id, null-checked, then wrapped by its binding class before the next id is tried. Any missing id
 * stops the walk and becomes a NullPointerException naming that id. Otherwise all fields are
 * filled at once through the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper flipper;

  /**
   * Held as a nested binding object; the loader's own views are reached through it, not through
   * this class.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView resultCountView;

  @NonNull
  public final PagingRecyclerView list;

  @NonNull
  public final SearchToolbarBinding searchToolbar;

  @NonNull
  public final CustomViewSortFiltersBinding sortFilters;

  /**
   * Despite its name, this field is a nested binding, not a Toolbar widget. The search layout
   * carries both searchToolbar and this default one.
   */
  @NonNull
  public final ToolbarDefaultBinding toolbar;

  private FragmentGlobalSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ViewFlipper flipper, @NonNull LoaderBinding loader,
      @NonNull TextView resultCountView, @NonNull PagingRecyclerView list,
      @NonNull SearchToolbarBinding searchToolbar,
      @NonNull CustomViewSortFiltersBinding sortFilters, @NonNull ToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.flipper = flipper;
    this.loader = loader;
    this.resultCountView = resultCountView;
    this.list = list;
    this.searchToolbar = searchToolbar;
    this.sortFilters = sortFilters;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToParent true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_global_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlobalSearchBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.global_search_flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.loader;
      // Fetched as a plain View, because LoaderBinding.bind is what turns it into a typed holder.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.result_count_view;
      TextView resultCountView = ViewBindings.findChildViewById(rootView, id);
      if (resultCountView == null) {
        break missingId;
      }

      id = R.id.global_search_list;
      PagingRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      SearchToolbarBinding binding_searchToolbar = SearchToolbarBinding.bind(searchToolbar);

      id = R.id.sort_filters;
      View sortFilters = ViewBindings.findChildViewById(rootView, id);
      if (sortFilters == null) {
        break missingId;
      }
      CustomViewSortFiltersBinding binding_sortFilters = CustomViewSortFiltersBinding.bind(sortFilters);

      id = R.id.toolbar;
      // This is the same R.id.toolbar as in the form and sale details layouts, but here the view
      // is handed to ToolbarDefaultBinding.bind instead of being stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

      return new FragmentGlobalSearchBinding((FrameLayout) rootView, flipper, binding_loader,
          resultCountView, list, binding_searchToolbar, binding_sortFilters, binding_toolbar);
    }
    // For example, if sort_filters is missing, the loader and search toolbar bindings have already
    // been built, but they are discarded when this exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
