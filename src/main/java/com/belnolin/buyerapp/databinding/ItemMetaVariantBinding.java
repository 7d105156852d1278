/*
 * Inflates or wraps the item_meta_variant layout and exposes its inner container, check box, image
 * and four text views as typed fields. Both inflate overloads end in bind, which resolves seven
 * children by id in the order the fields are declared and then builds the holder. A failed lookup
 * jumps to a shared error path that reports the resource name of the first missing id as a
 * NullPointerException. The constructor is private, so each instance comes from bind with all
 * seven fields set.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_meta_variant, rooted at a ConstraintLayout.
 */
public final class ItemMetaVariantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id beneath the root. getRoot returns rootView, not this field, so the two are
   * separate references.
   */
  @NonNull
  public final ConstraintLayout metaVariantContainer;

  /**
   * Bound as a CheckBox; a view with this id of another class fails the assignment in bind.
   */
  @NonNull
  public final CheckBox metaVariantCheckBox;

  @NonNull
  public final ImageView metaVariantImage;

  @NonNull
  public final TextView metaVariantTitle;

  @NonNull
  public final TextView metaVariantNewPrice;

  @NonNull
  public final TextView metaVariantUsedPrice;

  @NonNull
  public final TextView metaVariantOtherSeller;

  private ItemMetaVariantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout metaVariantContainer, @NonNull CheckBox metaVariantCheckBox,
      @NonNull ImageView metaVariantImage, @NonNull TextView metaVariantTitle,
      @NonNull TextView metaVariantNewPrice, @NonNull TextView metaVariantUsedPrice,
      @NonNull TextView metaVariantOtherSeller) {
    this.rootView = rootView;
    this.metaVariantContainer = metaVariantContainer;
    this.metaVariantCheckBox = metaVariantCheckBox;
    this.metaVariantImage = metaVariantImage;
    this.metaVariantTitle = metaVariantTitle;
    this.metaVariantNewPrice = metaVariantNewPrice;
    this.metaVariantUsedPrice = metaVariantUsedPrice;
    this.metaVariantOtherSeller = metaVariantOtherSeller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMetaVariantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMetaVariantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is used here only for layout params. Attachment happens in the next step,
    // and with attachToParent true it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_meta_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMetaVariantBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out with id set to the id just tried, so the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.meta_variant_container;
      // The lookup is generic and casts on assignment, so a view of the wrong class here throws
      // ClassCastException, not the missing-id exception.
      ConstraintLayout metaVariantContainer = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantContainer == null) {
        break missingId;
      }

      id = R.id.meta_variant_check_box;
      CheckBox metaVariantCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantCheckBox == null) {
        break missingId;
      }

      id = R.id.meta_variant_image;
      ImageView metaVariantImage = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantImage == null) {
        break missingId;
      }

      id = R.id.meta_variant_title;
      TextView metaVariantTitle = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantTitle == null) {
        break missingId;
      }

      id = R.id.meta_variant_new_price;
      TextView metaVariantNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantNewPrice == null) {
        break missingId;
      }

      id = R.id.meta_variant_used_price;
      TextView metaVariantUsedPrice = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantUsedPrice == null) {
        break missingId;
      }

      id = R.id.meta_variant_other_seller;
      TextView metaVariantOtherSeller = ViewBindings.findChildViewById(rootView, id);
      if (metaVariantOtherSeller == null) {
        break missingId;
      }

      return new ItemMetaVariantBinding((ConstraintLayout) rootView, metaVariantContainer,
          metaVariantCheckBox, metaVariantImage, metaVariantTitle, metaVariantNewPrice,
          metaVariantUsedPrice, metaVariantOtherSeller);
    }
    // Example: with the first six views present but meta_variant_other_seller absent, the block
    // exits on the seventh lookup. id then equals R.id.meta_variant_other_seller, and
    // getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
