/*
 * Binds a link row with an icon and a text label under a LinearLayout root. Both inflate overloads
 * call bind, which resolves icon, then label_text, and throws naming the first one missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_strapi_basic_link, rooted at a LinearLayout.
 */
public final class ItemStrapiBasicLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelText;

  private ItemStrapiBasicLinkBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.icon = icon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrapiBasicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrapiBasicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the new LinearLayout is what gets bound. A true attachToParent with
    // a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_strapi_basic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrapiBasicLinkBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets both null checks share one throw. id is updated before each lookup
    // so that throw names the right child. For example, with the icon present but label_text
    // absent, the message names label_text.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ItemStrapiBasicLinkBinding((LinearLayout) rootView, icon, labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
