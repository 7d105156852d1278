/*
 * Binds the loading step's layout, which holds a progress bar and a message text. Either inflate
 * overload inflates the layout and passes its root to bind. bind finds both views by id, first the
 * bar and then the message, and throws with the name of the first id it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentSellingStepLoadingBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final AppCompatTextView messageView;

   /**
    * Arguments are stored as given. bind passes the progress bar first and the message second.
    */
   private FragmentSellingStepLoadingBinding(@NonNull ConstraintLayout rootView,
       @NonNull ProgressBar progressBar, @NonNull AppCompatTextView messageView) {
      this.rootView = rootView;
      this.progressBar = progressBar;
      this.messageView = messageView;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSellingStepLoadingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSellingStepLoadingBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent shapes the root's layout parameters, and attaching is done below so that bind
      // always receives the inflated root.
      View root = inflater.inflate(R.layout.fragment_selling_step_loading, parent, false);
      if (attachToParent) {
         // Needs a non-null parent when attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSellingStepLoadingBinding bind(@NonNull View rootView) {
      // On the first missing view, break out and report its id.
      int id;
      // id holds the id of the lookup in progress, so after a break it names the missing view. A
      // layout lacking both views reports progressBar.
      missingId: {
         id = R.id.progressBar;
         ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
         if (progressBar == null) {
            break missingId;
         }

         // The field messageView is filled from the id loadingMessageView.
         id = R.id.loadingMessageView;
         AppCompatTextView messageView = ViewBindings.findChildViewById(rootView, id);
         if (messageView == null) {
            break missingId;
         }

         return new FragmentSellingStepLoadingBinding((ConstraintLayout) rootView, progressBar,
             messageView);
      }
      // The resource name makes the exception message readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
