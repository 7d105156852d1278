/*
 * Holds the views of a screen with a LinearLayoutCompat root: a WebView, a LinearLayout, and two
 * included layouts (an error state and a loader), each wrapped in its own binding. inflate builds
 * the tree and hands its root to bind. Bind finds each child by id, binds the included ones
 * through their own bind methods, and throws a NullPointerException naming the first id it cannot
 * find. All fields are final and set once by the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentBankAuthorizationWebViewBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Binding of the included error-state layout; its inner views are reached through this object,
   * not as fields here.
   */
  @androidx.annotation.NonNull
  public final ClubRPayErrorStateBinding errorState;

  @androidx.annotation.NonNull
  public final WebView webView;

  @androidx.annotation.NonNull
  public final LinearLayout layout;

  @androidx.annotation.NonNull
  public final LoaderBinding loader;

  private FragmentBankAuthorizationWebViewBinding(@androidx.annotation.NonNull LinearLayoutCompat rootView,
      @androidx.annotation.NonNull ClubRPayErrorStateBinding errorState,
      @androidx.annotation.NonNull WebView webView, @androidx.annotation.NonNull LinearLayout layout,
      @androidx.annotation.NonNull LoaderBinding loader) {
    this.rootView = rootView;
    this.errorState = errorState;
    this.webView = webView;
    this.layout = layout;
    this.loader = loader;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentBankAuthorizationWebViewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentBankAuthorizationWebViewBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters during inflation. When attachToParent is true, the
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_bank_authorization_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentBankAuthorizationWebViewBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_state;
      // Looked up as a plain View because it is stored wrapped in ClubRPayErrorStateBinding, not
      // as is.
      View errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }
      // The nested bind runs before the web view is looked up, so anything it throws comes ahead
      // of a missing web_view error.
      ClubRPayErrorStateBinding binding_errorState = ClubRPayErrorStateBinding.bind(errorState);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.layout_fragment_bank_authorization_web_view;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // Same pattern as the error state: the loader include is found as a View and then wrapped by
      // its own binding.
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      return new FragmentBankAuthorizationWebViewBinding((LinearLayoutCompat) rootView, binding_errorState, webView,
          layout, binding_loader);
    }
    // Only a break reaches this line, so id is the child that was not found directly under this
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
