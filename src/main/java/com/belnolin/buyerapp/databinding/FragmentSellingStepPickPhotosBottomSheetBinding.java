/*
 * Binds the photo-source bottom sheet, which has a close button and three choices labelled camera,
 * gallery and file. Camera and gallery each come as a layout holding an icon and a label. The file
 * choice is bound only as an icon and a label. Both inflate overloads inflate the layout and pass
 * its root to bind. bind looks up nine views in a fixed order and builds the instance only if all
 * nine are found. Otherwise it throws with the name of the first missing id.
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

public final class FragmentSellingStepPickPhotosBottomSheetBinding implements ViewBinding {
   /**
    * Returned by getRoot. bind requires the inflated root to be a ConstraintLayout.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final AppCompatImageView cameraIcon;

   /**
    * The container for the camera icon and label, so a tap anywhere in the row can be handled on
    * one view.
    */
   @NonNull
   public final ConstraintLayout cameraLayout;

   @NonNull
   public final AppCompatTextView cameraLabel;

   @NonNull
   public final AppCompatImageView closeButton;

   /**
    * No container is bound for the file choice, so callers only have its icon and label.
    */
   @NonNull
   public final AppCompatImageView fileIcon;

   @NonNull
   public final AppCompatTextView fileLabel;

   @NonNull
   public final AppCompatImageView galleryIcon;

   @NonNull
   public final ConstraintLayout galleryLayout;

   @NonNull
   public final AppCompatTextView galleryLabel;

   /**
    * bind passes arguments by position in this order, which is not the field order. closeButton,
    * cameraIcon, galleryIcon and fileIcon are all AppCompatImageView, and the three labels share a
    * type too, so swapping them compiles but binds the wrong views.
    */
   private FragmentSellingStepPickPhotosBottomSheetBinding(@NonNull ConstraintLayout rootView,
       @NonNull AppCompatImageView closeButton, @NonNull ConstraintLayout cameraLayout,
       @NonNull AppCompatImageView cameraIcon, @NonNull AppCompatTextView cameraLabel,
       @NonNull ConstraintLayout galleryLayout, @NonNull AppCompatImageView galleryIcon,
       @NonNull AppCompatTextView galleryLabel, @NonNull AppCompatImageView fileIcon,
       @NonNull AppCompatTextView fileLabel) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.cameraLayout = cameraLayout;
      this.cameraIcon = cameraIcon;
      this.cameraLabel = cameraLabel;
      this.galleryLayout = galleryLayout;
      this.galleryIcon = galleryIcon;
      this.galleryLabel = galleryLabel;
      this.fileIcon = fileIcon;
      this.fileLabel = fileLabel;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSellingStepPickPhotosBottomSheetBinding inflate(
       @NonNull LayoutInflater inflater) {
      // No parent means no parent-derived layout parameters and no attaching.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSellingStepPickPhotosBottomSheetBinding inflate(
       @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // parent is given only for layout parameters. Attaching is done separately so that the
      // inflater returns the sheet's root for bind.
      View root = inflater.inflate(R.layout.fragment_selling_step_pick_photos_bottom_sheet, parent, false);
      if (attachToParent) {
         // A non-null parent is needed whenever attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSellingStepPickPhotosBottomSheetBinding bind(@NonNull View rootView) {
      // On the first missing view, break out and report its id.
      int id;
      // Each lookup stores its id first, so when one fails the break leaves id naming that view.
      // Lookups run in order and stop at the first failure.
      missingId: {
         id = R.id.closeButton;
         // The generic result is cast on assignment, so a view with this id but of another class
         // throws ClassCastException rather than being reported as missing.
         AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
         if (closeButton == null) {
            break missingId;
         }

         id = R.id.cameraLayout;
         ConstraintLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
         if (cameraLayout == null) {
            break missingId;
         }

         id = R.id.cameraIcon;
         AppCompatImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
         if (cameraIcon == null) {
            break missingId;
         }

         id = R.id.cameraLabel;
         AppCompatTextView cameraLabel = ViewBindings.findChildViewById(rootView, id);
         if (cameraLabel == null) {
            break missingId;
         }

         id = R.id.galleryLayout;
         ConstraintLayout galleryLayout = ViewBindings.findChildViewById(rootView, id);
         if (galleryLayout == null) {
            break missingId;
         }

         id = R.id.galleryIcon;
         AppCompatImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
         if (galleryIcon == null) {
            break missingId;
         }

         id = R.id.galleryLabel;
         AppCompatTextView galleryLabel = ViewBindings.findChildViewById(rootView, id);
         if (galleryLabel == null) {
            break missingId;
         }

         // With both fileIcon and fileLabel absent, the error names fileIcon, because it is
         // checked first.
         id = R.id.fileIcon;
         AppCompatImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
         if (fileIcon == null) {
            break missingId;
         }

         id = R.id.fileLabel;
         AppCompatTextView fileLabel = ViewBindings.findChildViewById(rootView, id);
         if (fileLabel == null) {
            break missingId;
         }

         // Runs only after all nine views are found, and casts the root to ConstraintLayout.
         return new FragmentSellingStepPickPhotosBottomSheetBinding((ConstraintLayout) rootView,
             closeButton, cameraLayout, cameraIcon, cameraLabel, galleryLayout, galleryIcon,
             galleryLabel, fileIcon, fileLabel);
      }
      // getResourceName supplies the readable package, type and entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
