/*
 * Holds typed references to the views of the layout R.layout.fragment_selling_step_push_products,
 * whose root is a ConstraintLayout. Both inflate overloads end in bind, which finds thirteen child
 * ids by lookup, wraps the included error layout in its own binding, and passes everything to the
 * private constructor. bind returns only after every lookup has found a view, so a returned
 * instance holds no null view field. The first id not found ends binding with a
 * NullPointerException that names it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSellingStepPushProductsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * A binding for an included layout rather than a view; the views inside it are reached through
   * its own fields.
   */
  @NonNull
  public final ItemSellingCategoriesErrorProOnlyBinding errorBinding;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View dividerView;

  /**
   * Arguments are positional with repeated types (two RecyclerView, three AppCompatTextView, two
   * View, and three ConstraintLayout counting the root), so a swapped pair at the call in bind
   * still compiles but assigns the wrong views; keep this order and that call in step.
   */
  private FragmentSellingStepPushProductsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button actionButton, @NonNull final RecyclerView secondaryList,
      @NonNull final AppCompatTextView titleText, @NonNull final ViewFlipper flipper,
      @NonNull final View separatorView, @NonNull final AppCompatTextView subtitleText,
      @NonNull final RecyclerView productsList, @NonNull final AppCompatTextView emptyText,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatImageView iconImage,
      @NonNull final ItemSellingCategoriesErrorProOnlyBinding errorBinding,
      @NonNull final ConstraintLayout contentLayout, @NonNull final View dividerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.secondaryList = secondaryList;
    this.titleText = titleText;
    this.flipper = flipper;
    this.separatorView = separatorView;
    this.subtitleText = subtitleText;
    this.productsList = productsList;
    this.emptyText = emptyText;
    this.container = container;
    this.iconImage = iconImage;
    this.errorBinding = errorBinding;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellingStepPushProductsBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater does not apply the layout_ attributes on the root
    // view.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false and attaching is done afterwards by addView, so the
   * binding always wraps this layout's own root; attachToParent true needs a non-null parent, or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentSellingStepPushProductsBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_selling_step_push_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast in the final step throws ClassCastException
   * otherwise, and only after all lookups have passed.
   */
  @NonNull
  public static FragmentSellingStepPushProductsBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Example: if no view carries R.id.products_list, the first ten lookups pass, id holds
    // R.id.products_list when its null check breaks out, and the exception names that id.
    missingId: {
      id = R.id.content_flipper;
      final ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.icon_image_fragment_selling_step_push_products;
      final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_selling_step_push_products;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_fragment_selling_step_push_products;
      final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.container_fragment_selling_step_push_products;
      final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.action_button_fragment_selling_step_push_products;
      final Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.content_layout_fragment_selling_step_push_products;
      final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.separator_view;
      final View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.error_binding;
      final View errorBinding = ViewBindings.findChildViewById(rootView, id);
      if (errorBinding == null) {
        break missingId;
      }
      // The include was found above as a plain View; the lookups inside it are done by
      // ItemSellingCategoriesErrorProOnlyBinding.bind on that subtree before binding continues
      // with the divider.
      final ItemSellingCategoriesErrorProOnlyBinding binding___errorBinding =
          ItemSellingCategoriesErrorProOnlyBinding.bind(errorBinding);

      id = R.id.divider_view_fragment_selling_step_push_products;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.products_list;
      final RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      final RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.empty_text;
      final AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The argument order matches the constructor, not the order of the lookups above.
      return new FragmentSellingStepPushProductsBinding((ConstraintLayout) rootView, actionButton,
          secondaryList, titleText, flipper, separatorView, subtitleText, productsList, emptyText,
          container, iconImage, binding___errorBinding, contentLayout, dividerView);
    }
    // Reached only by a break, so id holds the last id tried; getResourceName gives it in
    // package:id/name form for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
