/*
 * Wraps fragment_kyc_web_view around a ConstraintLayout root. It exposes a close icon, a WebView,
 * a LinearLayoutCompat and a nested LoaderBinding for the included loading_icon layout. inflate
 * loads the layout and calls bind. bind checks close_icon, web_view, linear_loading_view and
 * loading_icon in that order and throws naming the first one absent; otherwise it builds the
 * binding around all four.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentKycWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final LinearLayoutCompat linearLoadingView;

  /**
   * A nested binding built over the view found under loading_icon. The loader's own children are
   * reached through this object.
   */
  @NonNull
  public final LoaderBinding loadingIcon;

  @NonNull
  public final WebView webView;

  private FragmentKycWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull LinearLayoutCompat linearLoadingView,
      @NonNull LoaderBinding loadingIcon, @NonNull WebView webView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.linearLoadingView = linearLoadingView;
    this.loadingIcon = loadingIcon;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKycWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKycWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added separately so that bind gets the
    // inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_kyc_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKycWebViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.close_icon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The view under web_view must be a WebView or a subclass, or this assignment throws
      // ClassCastException.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.linear_loading_view;
      LinearLayoutCompat linearLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (linearLoadingView == null) {
        break missingId;
      }

      id = R.id.loading_icon;
      View loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }
      // LoaderBinding.bind runs last, after the three plain lookups succeeded, so any failure it
      // raises surfaces only once those views are known to be present.
      LoaderBinding binding_loadingIcon = LoaderBinding.bind(loadingIcon);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentKycWebViewBinding((ConstraintLayout) rootView, closeIcon,
          linearLoadingView, binding_loadingIcon, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
