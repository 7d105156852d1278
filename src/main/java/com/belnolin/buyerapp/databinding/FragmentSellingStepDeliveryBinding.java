/*
 * Binds the delivery step's scrolling form: a title, an address field, three delivery options and
 * a note field. Callers get a binding from either inflate overload, or from bind with a root
 * inflated elsewhere. bind looks up sixteen views one by one and stops at the first id it cannot
 * find, then throws with that id's resource name. The private constructor receives the views in
 * bind's order and stores each in a final field. getRoot returns the ScrollView that wraps the
 * whole form, which is what a fragment would show.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;

public final class FragmentSellingStepDeliveryBinding implements ViewBinding {
   @NonNull
   private final ScrollView rootView;

   @NonNull
   public final TextInputEditText addressInput;

   @NonNull
   public final AppCompatTextView addressLabel;

   /**
    * The Material wrapper around addressInput. Error text, hints and similar decoration are set on
    * this view rather than on the input.
    */
   @NonNull
   public final TextInputLayout addressLayout;

   @NonNull
   public final AppCompatTextView deliveryLabel;

   /**
    * Each option has a container as well as its radio button, so a click anywhere in the row can
    * be handled, not only on the radio itself.
    */
   @NonNull
   public final LinearLayoutCompat firstOptionContainer;

   @NonNull
   public final AppCompatTextView firstOptionLabel;

   @NonNull
   public final RadioButton firstOptionRadio;

   @NonNull
   public final TextInputEditText noteInput;

   @NonNull
   public final AppCompatTextView noteLabel;

   @NonNull
   public final TextInputLayout noteLayout;

   @NonNull
   public final LinearLayoutCompat secondOptionContainer;

   @NonNull
   public final AppCompatTextView secondOptionLabel;

   @NonNull
   public final RadioButton secondOptionRadio;

   /**
    * Only the first two options get a label field. The third is bound through its radio button and
    * container alone.
    */
   @NonNull
   public final LinearLayoutCompat thirdOptionContainer;

   @NonNull
   public final RadioButton thirdOptionRadio;

   @NonNull
   public final AppCompatTextView titleView;

   /**
    * Sixteen views follow rootView in an order that differs from the field declarations, and bind
    * passes them by position. Many parameters share a type (six AppCompatTextView, three
    * RadioButton, three LinearLayoutCompat), so a swap compiles silently and wires the wrong view.
    */
   private FragmentSellingStepDeliveryBinding(@NonNull ScrollView rootView,
       @NonNull AppCompatTextView titleView, @NonNull TextInputEditText addressInput,
       @NonNull AppCompatTextView addressLabel, @NonNull TextInputLayout addressLayout,
       @NonNull AppCompatTextView deliveryLabel, @NonNull RadioButton firstOptionRadio,
       @NonNull AppCompatTextView firstOptionLabel,
       @NonNull LinearLayoutCompat firstOptionContainer, @NonNull RadioButton secondOptionRadio,
       @NonNull LinearLayoutCompat secondOptionContainer,
       @NonNull AppCompatTextView secondOptionLabel, @NonNull RadioButton thirdOptionRadio,
       @NonNull LinearLayoutCompat thirdOptionContainer, @NonNull TextInputEditText noteInput,
       @NonNull AppCompatTextView noteLabel, @NonNull TextInputLayout noteLayout) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.addressInput = addressInput;
      this.addressLabel = addressLabel;
      this.addressLayout = addressLayout;
      this.deliveryLabel = deliveryLabel;
      this.firstOptionRadio = firstOptionRadio;
      this.firstOptionLabel = firstOptionLabel;
      this.firstOptionContainer = firstOptionContainer;
      this.secondOptionRadio = secondOptionRadio;
      this.secondOptionContainer = secondOptionContainer;
      this.secondOptionLabel = secondOptionLabel;
      this.thirdOptionRadio = thirdOptionRadio;
      this.thirdOptionContainer = thirdOptionContainer;
      this.noteInput = noteInput;
      this.noteLabel = noteLabel;
      this.noteLayout = noteLayout;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
      return rootView;
   }

   @NonNull
   public static FragmentSellingStepDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent the root gets no parent-specific layout parameters and is not attached
      // anywhere.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentSellingStepDeliveryBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // parent is used only to build layout parameters for the root. Attaching is done separately
      // below, so the inflater returns the ScrollView root that bind requires rather than the
      // parent.
      View root = inflater.inflate(R.layout.fragment_selling_step_delivery, parent, false);
      if (attachToParent) {
         // A null parent together with attachToParent set to true fails here, so callers must
         // supply a parent whenever they ask for attaching.
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSellingStepDeliveryBinding bind(@NonNull View rootView) {
      // On the first missing view, break out and report its id.
      int id;
      // Every lookup first stores its id, so after a break id holds the missing one. Lookups stop
      // at the first failure, and later views are never searched.
      missingId: {
         // The layout id is deliveryTitleView while the field is titleView, so searching the
         // layout for titleView will not find this view.
         id = R.id.deliveryTitleView;
         // Assigning the generic result casts it, so a view with the right id but the wrong class
         // throws ClassCastException instead of being reported as missing.
         AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
         if (titleView == null) {
            break missingId;
         }

         id = R.id.addressInput;
         TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
         if (addressInput == null) {
            break missingId;
         }

         id = R.id.addressLabel;
         AppCompatTextView addressLabel = ViewBindings.findChildViewById(rootView, id);
         if (addressLabel == null) {
            break missingId;
         }

         id = R.id.addressLayout;
         TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
         if (addressLayout == null) {
            break missingId;
         }

         id = R.id.deliveryLabel;
         AppCompatTextView deliveryLabel = ViewBindings.findChildViewById(rootView, id);
         if (deliveryLabel == null) {
            break missingId;
         }

         id = R.id.firstOptionRadio;
         RadioButton firstOptionRadio = ViewBindings.findChildViewById(rootView, id);
         if (firstOptionRadio == null) {
            break missingId;
         }

         id = R.id.firstOptionLabel;
         AppCompatTextView firstOptionLabel = ViewBindings.findChildViewById(rootView, id);
         if (firstOptionLabel == null) {
            break missingId;
         }

         id = R.id.firstOptionContainer;
         LinearLayoutCompat firstOptionContainer = ViewBindings.findChildViewById(rootView, id);
         if (firstOptionContainer == null) {
            break missingId;
         }

         id = R.id.secondOptionRadio;
         RadioButton secondOptionRadio = ViewBindings.findChildViewById(rootView, id);
         if (secondOptionRadio == null) {
            break missingId;
         }

         // For the second option the container is checked before the label, the reverse of the
         // first option. If both secondOptionContainer and secondOptionLabel were missing, the
         // error would name the container.
         id = R.id.secondOptionContainer;
         LinearLayoutCompat secondOptionContainer = ViewBindings.findChildViewById(rootView, id);
         if (secondOptionContainer == null) {
            break missingId;
         }

         id = R.id.secondOptionLabel;
         AppCompatTextView secondOptionLabel = ViewBindings.findChildViewById(rootView, id);
         if (secondOptionLabel == null) {
            break missingId;
         }

         id = R.id.thirdOptionRadio;
         RadioButton thirdOptionRadio = ViewBindings.findChildViewById(rootView, id);
         if (thirdOptionRadio == null) {
            break missingId;
         }

         id = R.id.thirdOptionContainer;
         LinearLayoutCompat thirdOptionContainer = ViewBindings.findChildViewById(rootView, id);
         if (thirdOptionContainer == null) {
            break missingId;
         }

         id = R.id.noteInput;
         TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
         if (noteInput == null) {
            break missingId;
         }

         id = R.id.noteLabel;
         AppCompatTextView noteLabel = ViewBindings.findChildViewById(rootView, id);
         if (noteLabel == null) {
            break missingId;
         }

         id = R.id.noteLayout;
         TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
         if (noteLayout == null) {
            break missingId;
         }

         // Reached only after all sixteen lookups succeed. The ScrollView cast fails if the layout
         // root is of another class.
         return new FragmentSellingStepDeliveryBinding((ScrollView) rootView, titleView, addressInput,
             addressLabel, addressLayout, deliveryLabel, firstOptionRadio, firstOptionLabel,
             firstOptionContainer, secondOptionRadio, secondOptionContainer, secondOptionLabel,
             thirdOptionRadio, thirdOptionContainer, noteInput, noteLabel, noteLayout);
      }
      // getResourceName turns the numeric id into its package, type and entry name for the
      // exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
