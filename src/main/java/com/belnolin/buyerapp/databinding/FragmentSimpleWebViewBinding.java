/*
 * Binds the layout R.layout.fragment_simple_web_view, whose root is a LinearLayout. bind finds a
 * WebView, an inner LinearLayout and an included loader layout by id, and wraps the loader in its
 * own LoaderBinding. It builds the instance only when all three are present; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSimpleWebViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is a different view from contentLayout, which is a descendant found by
   * id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoaderBinding loaderBinding;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final WebView webView;

  private FragmentSimpleWebViewBinding(@NonNull final LinearLayout rootView,
      @NonNull final LoaderBinding loaderBinding, @NonNull final LinearLayout contentLayout,
      @NonNull final WebView webView) {
    this.rootView = rootView;
    this.loaderBinding = loaderBinding;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleWebViewBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses attachToRoot false and attaching is done by addView, so attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentSimpleWebViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleWebViewBinding bind(@NonNull final View rootView) {
    // id tracks the lookup in progress, so the exception after the block can name the first child
    // that was not found.
    int id;
    missingId: {
      id = R.id.web_view;
      final WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // contentLayout comes from the id layout_fragment_bank_authorization_web_view, so the layout
      // must use that id for this lookup to pass.
      id = R.id.layout_fragment_bank_authorization_web_view;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The loader include is found as a plain View, and LoaderBinding.bind then handles the views
      // inside it.
      id = R.id.loader;
      final View loaderBinding = ViewBindings.findChildViewById(rootView, id);
      if (loaderBinding == null) {
        break missingId;
      }
      final LoaderBinding binding___loaderBinding = LoaderBinding.bind(loaderBinding);

      // Casting to LinearLayout throws ClassCastException for any other root type, and only after
      // all three lookups have passed.
      return new FragmentSimpleWebViewBinding((LinearLayout) rootView, binding___loaderBinding,
          contentLayout, webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
