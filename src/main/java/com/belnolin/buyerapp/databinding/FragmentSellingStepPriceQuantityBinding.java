/*
 * Holds typed references to the views of the layout R.layout.fragment_selling_step_price_quantity,
 * whose root is a ScrollView. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or call bind on a view tree they already have. bind looks up
 * sixteen child ids one after another. It wraps the included title layout in its own binding and
 * calls the private constructor only once every lookup has found a view. If a child is missing,
 * binding stops with a NullPointerException that names the first id not found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.common.view.text.LoadingTextView;

public final class FragmentSellingStepPriceQuantityBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ScrollView rather
   * than as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final TextInputLayout quantityLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextInputLayout priceLayout;

  @NonNull
  public final AppCompatTextView quantityLabel;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final TextInputEditText priceInput;

  @NonNull
  public final LoadingTextView loadingText;

  /**
   * Unlike the other fields, this holds a binding for an included layout rather than a view; the
   * views inside that include are reached through its own fields.
   */
  @NonNull
  public final ItemSellingStepTitleBinding titleBinding;

  @NonNull
  public final TextInputEditText quantityInput;

  @NonNull
  public final AppCompatTextView unitText;

  @NonNull
  public final Barrier barrier;

  /**
   * Arguments are positional and several share a type (six AppCompatTextView, two TextInputLayout,
   * two TextInputEditText, two ConstraintLayout), so swapping two same-typed arguments at the call
   * in bind still compiles but wires fields to the wrong views; that call must follow this order,
   * not the lookup order.
   */
  private FragmentSellingStepPriceQuantityBinding(@NonNull final ScrollView rootView,
      @NonNull final AppCompatTextView captionText,
      @NonNull final TextInputLayout quantityLayout,
      @NonNull final ConstraintLayout footerLayout, @NonNull final AppCompatImageView iconImage,
      @NonNull final TextInputLayout priceLayout, @NonNull final AppCompatTextView quantityLabel,
      @NonNull final AppCompatTextView footerText, @NonNull final AppCompatTextView errorText,
      @NonNull final ConstraintLayout container, @NonNull final AppCompatTextView labelText,
      @NonNull final TextInputEditText priceInput, @NonNull final LoadingTextView loadingText,
      @NonNull final ItemSellingStepTitleBinding titleBinding,
      @NonNull final TextInputEditText quantityInput, @NonNull final AppCompatTextView unitText,
      @NonNull final Barrier barrier) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.quantityLayout = quantityLayout;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.priceLayout = priceLayout;
    this.quantityLabel = quantityLabel;
    this.footerText = footerText;
    this.errorText = errorText;
    this.container = container;
    this.labelText = labelText;
    this.priceInput = priceInput;
    this.loadingText = loadingText;
    this.titleBinding = titleBinding;
    this.quantityInput = quantityInput;
    this.unitText = unitText;
    this.barrier = barrier;
  }

  /**
   * Returns the ScrollView that bind received and cast when it built this instance.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not apply the layout_ attributes on the root
   * view.
   */
  @NonNull
  public static FragmentSellingStepPriceQuantityBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root gets layout params that suit it; attachToRoot
   * is always false and attaching is done here by addView, so the returned binding always wraps
   * the layout's own root. Passing true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentSellingStepPriceQuantityBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_selling_step_price_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails the exception is thrown while the root is
    // already attached to the parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, because the final step casts it; another root type throws
   * ClassCastException, and only after all sixteen lookups have passed.
   */
  @NonNull
  public static FragmentSellingStepPriceQuantityBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block is the single failure exit: each null check breaks out while id still
    // holds the id that was just tried. Example: if priceInput is absent, the first four lookups
    // pass, id is set to R.id.price_input, the check breaks out, and the message ends with that
    // id's resource name.
    missingId: {
      id = R.id.caption_text;
      final AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.icon_image_fragment_selling_step_price_quantity;
      final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.barrier_fragment_selling_step_price_quantity;
      final Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.label_text;
      final AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.price_input;
      final TextInputEditText priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.alerts_free_label;
      // The unitText field is filled from the id alerts_free_label, so the layout's view for it
      // must keep that id.
      final AppCompatTextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.price_layout;
      final TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.container_fragment_selling_step_price_quantity;
      final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The include is found by its own id as a plain View; if it is missing, binding stops here
      // before any view inside it is examined.
      id = R.id.title_binding;
      final View titleBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBinding == null) {
        break missingId;
      }
      // The views inside the include are looked up by ItemSellingStepTitleBinding.bind on that
      // subtree, not by this method.
      final ItemSellingStepTitleBinding binding___titleBinding =
          ItemSellingStepTitleBinding.bind(titleBinding);

      id = R.id.quantity_input;
      final TextInputEditText quantityInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      final AppCompatTextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantity_layout;
      final TextInputLayout quantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLayout == null) {
        break missingId;
      }

      id = R.id.error_text;
      final AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loading_text;
      final LoadingTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.footer_layout_fragment_selling_step_price_quantity;
      final ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_text_fragment_selling_step_price_quantity;
      final AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Only this cast checks the root's type. The arguments follow the constructor's order, which
      // differs from the order of the lookups above.
      return new FragmentSellingStepPriceQuantityBinding((ScrollView) rootView, captionText,
          quantityLayout, footerLayout, iconImage, priceLayout, quantityLabel, footerText, errorText,
          container, labelText, priceInput, loadingText, binding___titleBinding, quantityInput,
          unitText, barrier);
    }
    // Reached only through a break, and each break comes right after id is assigned, so id here is
    // always the id that failed; getResourceName turns it into the package:id/name form used in
    // the message.
    final String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to catch it, and a layout that
    // lacks one of these ids fails when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
