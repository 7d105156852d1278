/*
 * Binds the selling screen: a LinearLayout holding a RecyclerView, an included loader and the
 * app's CustomToolbar. The inflate overloads inflate fragment_selling and call bind, which
 * resolves the three children. Bind wraps the loader in its own LoaderBinding and throws, naming
 * the first missing id, if any child is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.toolbar.CustomToolbar;

public final class FragmentSellingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named list but found under the id recycler_view.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final CustomToolbar toolbar;

  private FragmentSellingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list,
      @NonNull LoaderBinding loader, @NonNull CustomToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.loader = loader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run recycler_view, loader_fragment_selling, then toolbar. LoaderBinding.bind runs
   * before the toolbar lookup, so its own failure comes first. The root must be a LinearLayout for
   * the cast in the return.
   */
  @NonNull
  public static FragmentSellingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loader_fragment_selling;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSellingBinding((LinearLayout) rootView, list, binding_loader, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSellingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null; with false, a given parent only lends its
   * layout params.
   */
  @NonNull
  public static FragmentSellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_selling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
