/*
 * Binds the views of the fragment_create_review_scene_b layout to typed fields, so callers reach
 * them without repeated id lookups. An instance comes from inflate, which builds the view tree and
 * hands its root to bind, or from bind alone on a tree inflated elsewhere. bind resolves every
 * required id under the root before the private constructor runs, so an instance exists only when
 * all of them are present; otherwise it throws naming the first absent id. The nested form field
 * is exposed as its own binding rather than as a bare view.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentCreateReviewSceneBBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ImageView imageEight;

    @NonNull
    public final ImageView imageEleven;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ImageView imageFour;

    @NonNull
    public final ImageView imageNine;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageSeven;

    @NonNull
    public final ImageView imageSix;

    @NonNull
    public final ImageView imageTen;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ConstraintLayout inputContainer;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final AppCompatTextView labelText;

    /**
     * Unlike the other fields this is a binding, not a view: bind finds the included view under id
     * form_field and passes it to ItemFormFieldTextBinding.bind, so that layout's children are
     * reached through this object.
     */
    @NonNull
    public final ItemFormFieldTextBinding formField;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ConstraintLayout sectionLayout;

    @NonNull
    public final LoadingButton submitButton;

    /**
     * Private so that instances come only from bind, which has already checked that every argument
     * is non-null; the constructor only stores the references.
     */
    private FragmentCreateReviewSceneBBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bodyLayout,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ImageView imageEight,
            @NonNull ImageView imageEleven,
            @NonNull ImageView imageFive,
            @NonNull ImageView imageFour,
            @NonNull ImageView imageNine,
            @NonNull ImageView imageOne,
            @NonNull ImageView imageSeven,
            @NonNull ImageView imageSix,
            @NonNull ImageView imageTen,
            @NonNull ImageView imageThree,
            @NonNull ImageView imageTwo,
            @NonNull ConstraintLayout inputContainer,
            @NonNull TextInputEditText inputField,
            @NonNull TextInputLayout inputLayout,
            @NonNull AppCompatTextView labelText,
            @NonNull ItemFormFieldTextBinding formField,
            @NonNull TextView counterText,
            @NonNull ScrollView scrollView,
            @NonNull ConstraintLayout sectionLayout,
            @NonNull LoadingButton submitButton) {
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.imageEight = imageEight;
        this.imageEleven = imageEleven;
        this.imageFive = imageFive;
        this.imageFour = imageFour;
        this.imageNine = imageNine;
        this.imageOne = imageOne;
        this.imageSeven = imageSeven;
        this.imageSix = imageSix;
        this.imageTen = imageTen;
        this.imageThree = imageThree;
        this.imageTwo = imageTwo;
        this.inputContainer = inputContainer;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
        this.labelText = labelText;
        this.formField = formField;
        this.counterText = counterText;
        this.scrollView = scrollView;
        this.sectionLayout = sectionLayout;
        this.submitButton = submitButton;
    }

    /**
     * Returns the same ConstraintLayout that was passed to bind, typed narrowly so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
     * layout parameters and inflate returns the new root rather than the parent. Attaching, if
     * asked, is done separately with addView, and this needs a non-null parent whenever
     * attachToParent is true. bind runs after any addView, so a missing view throws with the root
     * already attached.
     */
    @NonNull
    public static FragmentCreateReviewSceneBBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_review_scene_b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateReviewSceneBBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; the throw after the block reads it, so each step assigns
        // it before its lookup and the message names whichever lookup failed.
        int id;
        // A labeled block lets any failed lookup skip the return and jump straight to the throw
        // with a single break; the block is left normally only through the return.
        missingId: {
            // Lookups run in this order, which differs from the field order, and only the first
            // missing id is reported. For example, if image_one and image_two resolve but
            // image_three does not, id holds R.id.image_three at the break, the message names it,
            // and body_layout and every later id are never checked.
            id = R.id.image_one;
            // findChildViewById searches the descendants of rootView for the id and returns the
            // match typed to the variable, so a view of an unrelated class under this id fails
            // with a ClassCastException rather than yielding null.
            ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.image_two;
            ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.image_three;
            ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.body_layout;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.image_four;
            ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.image_five;
            ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
            if (imageFive == null) {
                break missingId;
            }

            id = R.id.image_six;
            ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
            if (imageSix == null) {
                break missingId;
            }

            id = R.id.image_seven;
            ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
            if (imageSeven == null) {
                break missingId;
            }

            id = R.id.submit_button;
            LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.section_layout;
            ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = R.id.label_text_fragment_create_review_scene_b;
            AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.input_layout_fragment_create_review_scene_b;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = R.id.input_container;
            ConstraintLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
            if (inputContainer == null) {
                break missingId;
            }

            id = R.id.input_field;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.counter_text;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            id = R.id.form_field;
            // Found as a plain View because it is an included layout that gets its own binding;
            // any failure inside ItemFormFieldTextBinding.bind propagates out of this method
            // before image_eight and the later ids are checked.
            View formField = ViewBindings.findChildViewById(rootView, id);
            if (formField == null) {
                break missingId;
            }
            ItemFormFieldTextBinding binding_formField = ItemFormFieldTextBinding.bind(formField);

            id = R.id.image_eight;
            ImageView imageEight = ViewBindings.findChildViewById(rootView, id);
            if (imageEight == null) {
                break missingId;
            }

            id = R.id.image_nine;
            ImageView imageNine = ViewBindings.findChildViewById(rootView, id);
            if (imageNine == null) {
                break missingId;
            }

            id = R.id.image_ten;
            ImageView imageTen = ViewBindings.findChildViewById(rootView, id);
            if (imageTen == null) {
                break missingId;
            }

            id = R.id.image_eleven;
            ImageView imageEleven = ViewBindings.findChildViewById(rootView, id);
            if (imageEleven == null) {
                break missingId;
            }

            id = R.id.footer_layout_fragment_create_review_scene_b;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout and fails with a
            // ClassCastException otherwise, even after every id resolved. The arguments follow the
            // constructor's parameter list, not the lookup order, so swapping two same-typed
            // arguments, such as two ImageViews, would still compile but bind the wrong views.
            return new FragmentCreateReviewSceneBBinding((ConstraintLayout) rootView, bodyLayout,
                    footerLayout, imageEight, imageEleven, imageFive, imageFour, imageNine,
                    imageOne, imageSeven, imageSix, imageTen, imageThree, imageTwo,
                    inputContainer, inputField, inputLayout, labelText, binding_formField,
                    counterText, scrollView, sectionLayout, submitButton);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/entry form for a readable message, and itself throws
        // Resources.NotFoundException if the id is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path, so callers never receive a partly filled instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
