/*
 * Binds the rounded web view layout: the web view, a progress container, and a nested loader
 * layout wrapped in its own LoaderBinding. bind looks up the three ids in order and binds the
 * loader's view through LoaderBinding.bind. If an id is not found, it throws naming the first one
 * that is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.RoundedWebView;

public final class FragmentRoundedWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedWebView webView;

  @NonNull
  public final LinearLayout progressContainer;

  /**
   * A nested binding rather than a view. bind builds it from the view whose id is loader.
   */
  @NonNull
  public final LoaderBinding loader;

  private FragmentRoundedWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedWebView webView, @NonNull LinearLayout progressContainer,
      @NonNull LoaderBinding loader) {
    this.rootView = rootView;
    this.webView = webView;
    this.progressContainer = progressContainer;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoundedWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoundedWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_rounded_web_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoundedWebViewBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.web_view;
      RoundedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looked up as a plain View because it is passed to LoaderBinding.bind rather than stored
      // directly.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested binding is built only after the loader view was found. This method's own error
      // path covers just the three ids above.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new FragmentRoundedWebViewBinding((LinearLayout) rootView, webView, progressContainer,
          binding_loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
