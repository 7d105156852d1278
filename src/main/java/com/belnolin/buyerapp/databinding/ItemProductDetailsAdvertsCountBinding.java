/*
 * Binds the item_product_details_adverts_count layout, a FrameLayout root with one required text
 * view, advert_count_text. The inflate overloads inflate without attaching, optionally add the
 * root to the parent, and pass it to bind. bind then looks up the single id and either returns the
 * binding or throws naming that id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_product_details_adverts_count, rooted at a FrameLayout.
 */
public final class ItemProductDetailsAdvertsCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView advertCountText;

  private ItemProductDetailsAdvertsCountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView advertCountText) {
    this.rootView = rootView;
    this.advertCountText = advertCountText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailsAdvertsCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailsAdvertsCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attachToParent true with a null parent fails at the addView call.
    View root = inflater.inflate(R.layout.item_product_details_adverts_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailsAdvertsCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one lookup, so when the exception fires below, id can only be advert_count_text.
      id = R.id.advert_count_text;
      TextView advertCountText = ViewBindings.findChildViewById(rootView, id);
      if (advertCountText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ItemProductDetailsAdvertsCountBinding((FrameLayout) rootView, advertCountText);
    }
    // Resolves the missing id to its resource name, of the form package:id/advert_count_text, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
