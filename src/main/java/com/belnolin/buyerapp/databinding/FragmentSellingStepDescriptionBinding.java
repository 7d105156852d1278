/*
 * Binds the description step: a title label, a text field with its counter, guide and error
 * labels, an embedded title block and two embedded toggles. bind looks views up by id in a fixed
 * order and stops at the first one missing. Three of them are included layouts, found as plain
 * views and then wrapped in their own binding classes, so callers reach those children through
 * nested bindings. The root is a ScrollView, stored both as the private root and as the public
 * scrollView field.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;

public final class FragmentSellingStepDescriptionBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final AppCompatTextView counterLabel;

   @NonNull
   public final TextInputEditText descriptionInput;

   @NonNull
   public final TextInputLayout descriptionLayout;

   @NonNull
   public final AppCompatTextView errorLabel;

   /**
    * Holds a nested ToggleButtonBinding rather than a view. The included layout's own children are
    * reached through it.
    */
   @NonNull
   public final ToggleButtonBinding firstToggle;

   /**
    * Not looked up by id. bind sets it to the root itself, so it and getRoot return one and the
    * same ScrollView.
    */
   @NonNull
   public final ScrollView scrollView;

   @NonNull
   public final AppCompatTextView guideLabel;

   @NonNull
   public final ConstraintLayout optionsLayout;

   @NonNull
   public final ToggleButtonBinding secondToggle;

   /**
    * Wraps the included title layout. The public titleLabel field is a separate view found
    * directly in this layout.
    */
   @NonNull
   public final ItemSellingStepTitleBinding titleBinding;

   @NonNull
   public final AppCompatTextView titleLabel;

   /**
    * Arguments arrive in bind's order, not field order. Several share a type, such as four
    * AppCompatTextView and two ToggleButtonBinding, so a swapped pair compiles but binds the wrong
    * views.
    */
   private FragmentSellingStepDescriptionBinding(@NonNull ScrollView rootView,
       @NonNull AppCompatTextView titleLabel, @NonNull TextInputEditText descriptionInput,
       @NonNull TextInputLayout descriptionLayout, @NonNull ConstraintLayout contentLayout,
       @NonNull ScrollView scrollView, @NonNull ItemSellingStepTitleBinding titleBinding,
       @NonNull AppCompatTextView counterLabel, @NonNull AppCompatTextView guideLabel,
       @NonNull AppCompatTextView errorLabel, @NonNull ConstraintLayout optionsLayout,
       @NonNull ToggleButtonBinding firstToggle, @NonNull ToggleButtonBinding secondToggle) {
      this.rootView = rootView;
      this.titleLabel = titleLabel;
      this.descriptionInput = descriptionInput;
      this.descriptionLayout = descriptionLayout;
      this.contentLayout = contentLayout;
      this.scrollView = scrollView;
      this.titleBinding = titleBinding;
      this.counterLabel = counterLabel;
      this.guideLabel = guideLabel;
      this.errorLabel = errorLabel;
      this.optionsLayout = optionsLayout;
      this.firstToggle = firstToggle;
      this.secondToggle = secondToggle;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSellingStepDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSellingStepDescriptionBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // parent only shapes the root's layout parameters here. Attaching happens below, so the
      // inflater returns the layout root that bind needs.
      View root = inflater.inflate(R.layout.fragment_selling_step_description, parent, false);
      if (attachToParent) {
         // Requires a non-null parent whenever attachToParent is true.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSellingStepDescriptionBinding bind(@NonNull View rootView) {
      // On the first missing view, break out and report its id.
      int id;
      // id is set before each lookup, so after a break it names the view that was not found. The
      // ScrollView step and the nested bind calls do not change it.
      missingId: {
         id = R.id.titleLabel;
         AppCompatTextView titleLabel = ViewBindings.findChildViewById(rootView, id);
         if (titleLabel == null) {
            break missingId;
         }

         id = R.id.descriptionInput;
         TextInputEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
         if (descriptionInput == null) {
            break missingId;
         }

         id = R.id.descriptionLayout;
         TextInputLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
         if (descriptionLayout == null) {
            break missingId;
         }

         id = R.id.contentLayout;
         ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
         if (contentLayout == null) {
            break missingId;
         }

         // The root is cast here, before the remaining lookups, so a root of another class throws
         // ClassCastException at this point and later views are never searched.
         ScrollView scrollView = (ScrollView) rootView;

         id = R.id.titleBinding;
         // Fetched as a plain View because it is the root of an included layout. The typed binding
         // is built from it on the next line.
         View titleBinding = ViewBindings.findChildViewById(rootView, id);
         if (titleBinding == null) {
            break missingId;
         }
         ItemSellingStepTitleBinding binding_titleBinding = ItemSellingStepTitleBinding.bind(titleBinding);

         id = R.id.counterLabel;
         AppCompatTextView counterLabel = ViewBindings.findChildViewById(rootView, id);
         if (counterLabel == null) {
            break missingId;
         }

         id = R.id.guideLabel;
         AppCompatTextView guideLabel = ViewBindings.findChildViewById(rootView, id);
         if (guideLabel == null) {
            break missingId;
         }

         id = R.id.errorLabel;
         AppCompatTextView errorLabel = ViewBindings.findChildViewById(rootView, id);
         if (errorLabel == null) {
            break missingId;
         }

         id = R.id.optionsLayout;
         ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
         if (optionsLayout == null) {
            break missingId;
         }

         id = R.id.firstToggle;
         View firstToggle = ViewBindings.findChildViewById(rootView, id);
         if (firstToggle == null) {
            break missingId;
         }
         // The first and second toggles are both bound with ToggleButtonBinding, so each one gets
         // its own instance over its own subtree.
         ToggleButtonBinding binding_firstToggle = ToggleButtonBinding.bind(firstToggle);

         id = R.id.secondToggle;
         View secondToggle = ViewBindings.findChildViewById(rootView, id);
         if (secondToggle == null) {
            break missingId;
         }
         ToggleButtonBinding binding_secondToggle = ToggleButtonBinding.bind(secondToggle);

         // Reached only when all eleven lookups succeed. rootView and scrollView are passed as the
         // same object.
         return new FragmentSellingStepDescriptionBinding((ScrollView) rootView, titleLabel,
             descriptionInput, descriptionLayout, contentLayout, scrollView, binding_titleBinding,
             counterLabel, guideLabel, errorLabel, optionsLayout, binding_firstToggle,
             binding_secondToggle);
      }
      // Converts the stored id into its full resource name so the exception names the missing
      // view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
