/*
 * Binds the sale preview layout: title, subtitle, price, caption, detail and footer texts, two
 * images, two dividers and an included separator layout, under a ConstraintLayout root. bind
 * resolves each required view by id in a fixed order and returns a binding only when all are
 * found. Otherwise it throws, naming the first absent id. Several fields are found under ids that
 * differ from their names, so a field name is not a reliable guide to its layout id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentSalesDetailsPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final View footerDividerView;

  /**
   * Resolved from the id icon_view, not from an id named after this field.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView priceText;

  /**
   * Wraps the included separator layout in its own binding; the field holds that nested binding,
   * not the included root view.
   */
  @NonNull
  public final LayoutSeparatorBinding separatorBinding;

  @NonNull
  public final AppCompatImageView thumbnailView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentSalesDetailsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView detailText,
      @NonNull View dividerView, @NonNull AppCompatTextView footerText,
      @NonNull View footerDividerView, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView priceText, @NonNull LayoutSeparatorBinding separatorBinding,
      @NonNull AppCompatImageView thumbnailView, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.detailText = detailText;
    this.dividerView = dividerView;
    this.footerText = footerText;
    this.footerDividerView = footerDividerView;
    this.imageView = imageView;
    this.priceText = priceText;
    this.separatorBinding = separatorBinding;
    this.thumbnailView = thumbnailView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached means the returned view is the layout root itself, which is what bind
    // casts and searches.
    View root = inflater.inflate(R.layout.fragment_sales_details_preview, parent, false);
    // A true flag needs a non-null parent, as addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the first lookup, so a missing icon_view is reported before any other absent view.
      id = R.id.icon_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.separator_binding;
      // Looked up as a plain View because it is the root of an included layout;
      // LayoutSeparatorBinding.bind then resolves the views inside it.
      View separatorBinding = ViewBindings.findChildViewById(rootView, id);
      if (separatorBinding == null) {
        break missingId;
      }
      // The nested binding is created mid-sequence, before price_text and the later views are
      // checked; if one of those is missing, this nested binding is dropped and the exception is
      // still thrown.
      LayoutSeparatorBinding binding_separatorBinding = LayoutSeparatorBinding.bind(separatorBinding);

      id = R.id.price_text;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.thumbnail_view;
      AppCompatImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      // preview_divider_view feeds dividerView, while footer_divider_view later feeds
      // footerDividerView, so the two dividers are kept apart only by id.
      id = R.id.preview_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.preview_subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.preview_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_divider_view;
      View footerDividerView = ViewBindings.findChildViewById(rootView, id);
      if (footerDividerView == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Arguments follow the field order, not the lookup order; for example, imageView was
      // resolved first but is passed after footerDividerView.
      return new FragmentSalesDetailsPreviewBinding((ConstraintLayout) rootView, captionText,
          detailText, dividerView, footerText, footerDividerView, imageView, priceText,
          binding_separatorBinding, thumbnailView, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first absent id, e.g. package:id/price_text, and the exception type is
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
