/*
 * Gives typed, ready-made references to every view of the fragment_warranty_bottom_sheet layout,
 * so callers need no findViewById calls of their own. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up twenty required child views in a fixed order and hands them,
 * with the root, to the private constructor, which stores each in a final field. If any lookup
 * finds nothing, bind throws NullPointerException naming that id, so a binding object exists only
 * when every view was found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentWarrantyBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionText;

  /**
   * Filled from the view whose id is image_view, so the field name and the id differ.
   */
  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView description;

  /**
   * A RecyclerView found under id description_text, not a text view.
   */
  @NonNull
  public final RecyclerView descriptionText;

  @NonNull
  public final AppCompatTextView expiringDate;

  @NonNull
  public final RecyclerView expiringDateText;

  @NonNull
  public final LoadingButton footer;

  @NonNull
  public final ConstraintLayout iconText;

  @NonNull
  public final ConstraintLayout infoBlock;

  @NonNull
  public final AppCompatImageView productImage;

  /**
   * Filled from id checkbox_label; helpText below comes from checkbox_label2.
   */
  @NonNull
  public final AppCompatTextView body2;

  @NonNull
  public final AppCompatTextView helpText;

  @NonNull
  public final AppCompatTextView icon;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView separator;

  /**
   * Typed as plain View, so any view class carrying the divider id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView text2;

  /**
   * A ConstraintLayout found under title_fragment_warranty_bottom_sheet; the view with id title
   * goes into text2 instead.
   */
  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView title1;

  /**
   * Only bind calls this, and only after every lookup returned a non-null view, which is what lets
   * the NonNull annotations hold for all twenty-one fields.
   */
  private FragmentWarrantyBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionText, @NonNull AppCompatButton button,
      @NonNull AppCompatTextView description, @NonNull RecyclerView descriptionText,
      @NonNull AppCompatTextView expiringDate, @NonNull RecyclerView expiringDateText,
      @NonNull LoadingButton footer, @NonNull ConstraintLayout iconText,
      @NonNull ConstraintLayout infoBlock, @NonNull AppCompatImageView productImage,
      @NonNull AppCompatTextView body2, @NonNull AppCompatTextView helpText,
      @NonNull AppCompatTextView icon, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatTextView separator, @NonNull View divider,
      @NonNull AppCompatTextView text2, @NonNull ConstraintLayout title,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView title1) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.button = button;
    this.description = description;
    this.descriptionText = descriptionText;
    this.expiringDate = expiringDate;
    this.expiringDateText = expiringDateText;
    this.footer = footer;
    this.iconText = iconText;
    this.infoBlock = infoBlock;
    this.productImage = productImage;
    this.body2 = body2;
    this.helpText = helpText;
    this.icon = icon;
    this.scrollView = scrollView;
    this.separator = separator;
    this.divider = divider;
    this.text2 = text2;
    this.title = title;
    this.titleText = titleText;
    this.title1 = title1;
  }

  /**
   * Returns the root given to bind, typed as ConstraintLayout because bind cast it to that before
   * construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater does not apply the layout params declared on the XML
   * root element.
   */
  @NonNull
  public static FragmentWarrantyBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false; attachment is done here with addView, while a non-null parent
   * still supplies layout params for the root.
   */
  @NonNull
  public static FragmentWarrantyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_warranty_bottom_sheet, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException;
    // the view is added before bind runs, so a failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written and stop at the first miss, so only that one id is reported
   * even when several views are absent.
   */
  @NonNull
  public static FragmentWarrantyBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    // A break skips the return at the end of this block and falls through to the throw below; the
    // return is the block's only normal exit.
    missingId: {
      id = R.id.action_text_fragment_warranty_bottom_sheet;
      ConstraintLayout actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // A view with id image_view that is not an AppCompatButton fails at this assignment with
      // ClassCastException, not with the missing-view error.
      id = R.id.image_view;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_text;
      RecyclerView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.expiring_date;
      AppCompatTextView expiringDate = ViewBindings.findChildViewById(rootView, id);
      if (expiringDate == null) {
        break missingId;
      }

      id = R.id.expiring_date_text;
      RecyclerView expiringDateText = ViewBindings.findChildViewById(rootView, id);
      if (expiringDateText == null) {
        break missingId;
      }

      id = R.id.footer;
      LoadingButton footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.icon_text;
      ConstraintLayout iconText = ViewBindings.findChildViewById(rootView, id);
      if (iconText == null) {
        break missingId;
      }

      id = R.id.info_block;
      ConstraintLayout infoBlock = ViewBindings.findChildViewById(rootView, id);
      if (infoBlock == null) {
        break missingId;
      }

      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.checkbox_label;
      AppCompatTextView body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.checkbox_label2;
      AppCompatTextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.icon_fragment_warranty_bottom_sheet;
      AppCompatTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The layout must carry this id for the lookup to succeed.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator_fragment_warranty_bottom_sheet;
      AppCompatTextView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The view found here is stored as text2, not as title.
      id = R.id.title;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title_fragment_warranty_bottom_sheet;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_warranty_bottom_sheet;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title1;
      AppCompatTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentWarrantyBottomSheetBinding((ConstraintLayout) rootView, actionText, button,
          description, descriptionText, expiringDate, expiringDateText, footer, iconText, infoBlock,
          productImage, body2, helpText, icon, scrollView, separator, divider, text2, title, titleText,
          title1);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, for
    // example one ending in id/footer when the footer lookup failed; it throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
