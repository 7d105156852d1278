/*
 * Binds the virtual-card web view screen, whose LinearLayoutCompat root contains a text view, a
 * WebView, a button, an inner LinearLayoutCompat and two included layouts, an error state and a
 * loader, each exposed as its own nested binding. bind looks the children up in order, builds each
 * nested binding as soon as its included view is found, and throws on the first child that is
 * absent. inflate only creates the tree and delegates to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentClubRPayVirtualCardWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textView;

  /**
   * Nested binding over the included error-state layout. Its children are reached through it
   * rather than through fields on this class.
   */
  @NonNull
  public final ClubRPayErrorStateBinding errorStateBinding;

  @NonNull
  public final WebView webView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final LinearLayoutCompat linearLayout;

  @NonNull
  public final LoaderBinding loaderBinding;

  private FragmentClubRPayVirtualCardWebviewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textView, @NonNull ClubRPayErrorStateBinding errorStateBinding,
      @NonNull WebView webView, @NonNull AppCompatButton button,
      @NonNull LinearLayoutCompat linearLayout, @NonNull LoaderBinding loaderBinding) {
    this.rootView = rootView;
    this.textView = textView;
    this.errorStateBinding = errorStateBinding;
    this.webView = webView;
    this.button = button;
    this.linearLayout = linearLayout;
    this.loaderBinding = loaderBinding;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubRPayVirtualCardWebviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubRPayVirtualCardWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The layout is always inflated detached so
    // that the returned view is this layout's root, then added to the parent by hand when
    // requested.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_virtual_card_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubRPayVirtualCardWebviewBinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.text_view_fragment_club_r_pay_virtual_card_webview;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.error_state;
      View errorStateBinding = ViewBindings.findChildViewById(rootView, id);
      if (errorStateBinding == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so it is called even when a later
      // child of this layout turns out to be missing.
      ClubRPayErrorStateBinding binding_errorStateBinding = ClubRPayErrorStateBinding.bind(errorStateBinding);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.button;
      // The same button id is bound as a LoadingButton in the validation layout. Here the view
      // under it must be an AppCompatButton, or the assignment throws ClassCastException.
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.linear_layout_fragment_club_r_pay_virtual_card_webview;
      LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loader;
      View loaderBinding = ViewBindings.findChildViewById(rootView, id);
      if (loaderBinding == null) {
        break missingId;
      }
      LoaderBinding binding_loaderBinding = LoaderBinding.bind(loaderBinding);

      // The cast assumes the root is a LinearLayoutCompat. Given any other root type, bind fails
      // here with ClassCastException after all the lookups have passed.
      return new FragmentClubRPayVirtualCardWebviewBinding((LinearLayoutCompat) rootView, textView,
          binding_errorStateBinding, webView, button, linearLayout, binding_loaderBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
