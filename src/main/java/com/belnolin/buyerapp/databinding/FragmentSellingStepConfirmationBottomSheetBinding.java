/*
 * Holds direct references to the views of the confirmation bottom sheet so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, and bind can also be handed a root
 * that was inflated elsewhere. bind looks up six views by id in a fixed order and builds the
 * instance only when every one of them exists. Otherwise it throws and names the first id it could
 * not find. All fields are final and set once, so an instance always refers to one view tree.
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
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentSellingStepConfirmationBottomSheetBinding implements ViewBinding {
   /**
    * Kept private and exposed through getRoot, typed as ConstraintLayout because bind casts the
    * root to that class.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final AppCompatImageView closeButton;

   @NonNull
   public final AppCompatImageView closeView;

   @NonNull
   public final AppCompatTextView footerView;

   @NonNull
   public final AppCompatTextView messageView;

   @NonNull
   public final LoadingButton submitButton;

   @NonNull
   public final AppCompatTextView titleView;

   /**
    * Parameters come in a different order from the field declarations, and bind passes them by
    * position. Several parameters share a type, so swapping two of them still compiles but puts
    * the wrong view in a field.
    */
   private FragmentSellingStepConfirmationBottomSheetBinding(
      @NonNull ConstraintLayout rootView, @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatImageView closeView,
      @NonNull LoadingButton submitButton, @NonNull AppCompatTextView messageView,
      @NonNull AppCompatTextView footerView) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.titleView = titleView;
      this.closeView = closeView;
      this.submitButton = submitButton;
      this.messageView = messageView;
      this.footerView = footerView;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSellingStepConfirmationBottomSheetBinding inflate(
       @NonNull LayoutInflater inflater) {
      // With a null parent the inflater has no container from which to build layout parameters for
      // the root, and nothing is attached.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSellingStepConfirmationBottomSheetBinding inflate(
       @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is passed only so that the root gets layout parameters of the right type.
      // Attaching is left to the next step, so the inflater returns the layout's own root, which
      // bind needs, rather than the parent.
      View root = inflater.inflate(R.layout.fragment_selling_step_confirmation_bottom_sheet, parent, false);
      if (attachToParent) {
         // parent must be non-null whenever attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSellingStepConfirmationBottomSheetBinding bind(@NonNull View rootView) {
      // On the first missing view, break out and report its id.
      int id;
      // id is overwritten before each lookup, so after a break it holds the id that failed. If
      // both titleView and footerView were absent, the error would name titleView because it is
      // checked second.
      missingId: {
         id = R.id.closeButton;
         // The result is cast to the declared type on assignment, so a view with this id but of
         // another class throws ClassCastException rather than giving null.
         AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
         if (closeButton == null) {
            break missingId;
         }

         id = R.id.titleView;
         AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
         if (titleView == null) {
            break missingId;
         }

         id = R.id.closeView;
         AppCompatImageView closeView = ViewBindings.findChildViewById(rootView, id);
         if (closeView == null) {
            break missingId;
         }

         id = R.id.submitButton;
         LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
         if (submitButton == null) {
            break missingId;
         }

         id = R.id.messageView;
         AppCompatTextView messageView = ViewBindings.findChildViewById(rootView, id);
         if (messageView == null) {
            break missingId;
         }

         id = R.id.footerView;
         AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
         if (footerView == null) {
            break missingId;
         }

         return new FragmentSellingStepConfirmationBottomSheetBinding((ConstraintLayout) rootView,
             closeButton, titleView, closeView, submitButton, messageView, footerView);
      }
      // The full resource name makes the message name the view instead of showing a raw integer.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
