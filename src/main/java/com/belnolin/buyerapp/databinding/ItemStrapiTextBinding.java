/*
 * Wraps an inflated item_strapi_text view so callers reach its one TextView through typed fields.
 * Both inflate overloads end in bind, which does the cast and builds the instance; no child lookup
 * is involved.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_strapi_text, rooted at a TextView.
 */
public final class ItemStrapiTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, because bind passes the root for every constructor
   * argument.
   */
  @NonNull
  public final TextView itemText;

  /**
   * This is also the root TextView, so writing through text or itemText changes one and the same
   * view.
   */
  @NonNull
  public final TextView text;

  private ItemStrapiTextBinding(@NonNull TextView rootView, @NonNull TextView itemText,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrapiTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrapiTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params without adding the
    // view, so the addView below attaches it at most once. A true flag with a null parent fails
    // with NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_strapi_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrapiTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new ItemStrapiTextBinding((TextView) rootView, (TextView) rootView, (TextView) rootView);
  }
}
