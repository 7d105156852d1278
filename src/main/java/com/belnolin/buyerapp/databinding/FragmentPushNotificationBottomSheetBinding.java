/*
 * Binds the push notification bottom sheet layout: a ConstraintLayout with a title, close, share
 * and info icons, a divider, four option layouts, a description, a ScrollView, four section
 * containers with their texts and a confirm button. All twenty child views are required. bind
 * looks them up one by one in the order of the constructor's parameters, and the first absent id
 * stops the lookup and raises an exception naming it. inflate only inflates the layout and hands
 * its root to bind, so a layout edit that drops or renames any of these ids makes both paths fail.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_push_notification_bottom_sheet] layout.
 */
public final class FragmentPushNotificationBottomSheetBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The title text view.
     */
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * The close icon.
     */
    @NonNull
    public final AppCompatImageView closeIcon;

    /**
     * The divider.
     */
    @NonNull
    public final View divider;

    /**
     * The share icon.
     */
    @NonNull
    public final AppCompatImageView shareIcon;

    /**
     * The info icon.
     */
    @NonNull
    public final AppCompatImageView infoIcon;

    /**
     * The first option layout.
     */
    @NonNull
    public final ConstraintLayout optionOneLayout;

    /**
     * The second option layout.
     */
    @NonNull
    public final ConstraintLayout optionTwoLayout;

    /**
     * The third option layout.
     */
    @NonNull
    public final ConstraintLayout optionThreeLayout;

    /**
     * The fourth option layout.
     */
    @NonNull
    public final ConstraintLayout optionFourLayout;

    /**
     * The description text.
     */
    @NonNull
    public final AppCompatTextView descriptionText;

    /**
     * The scroll view.
     */
    @NonNull
    public final ScrollView scrollView;

    /**
     * The first section layout container.
     */
    @NonNull
    public final FrameLayout sectionOneLayout;

    /**
     * The text view of the first section.
     */
    @NonNull
    public final AppCompatTextView sectionOneText;

    /**
     * The second section layout container.
     */
    @NonNull
    public final FrameLayout sectionTwoLayout;

    /**
     * The text view of the second section.
     */
    @NonNull
    public final AppCompatTextView sectionTwoText;

    /**
     * The third section layout container.
     */
    @NonNull
    public final FrameLayout sectionThreeLayout;

    /**
     * The text view of the third section.
     */
    @NonNull
    public final AppCompatTextView sectionThreeText;

    /**
     * The fourth section layout container.
     */
    @NonNull
    public final FrameLayout sectionFourLayout;

    /**
     * The text view of the fourth section.
     */
    @NonNull
    public final AppCompatTextView sectionFourText;

    /**
     * The confirm button.
     */
    @NonNull
    public final AppCompatButton confirmButton;

    /**
     * Takes the twenty views in the same order bind finds them; the parameter list must stay in
     * step with the call at the end of bind, since many parameters share a type and a swapped pair
     * would still compile.
     */
    private FragmentPushNotificationBottomSheetBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView closeIcon, @NonNull View divider, @NonNull AppCompatImageView shareIcon, @NonNull AppCompatImageView infoIcon, @NonNull ConstraintLayout optionOneLayout, @NonNull ConstraintLayout optionTwoLayout, @NonNull ConstraintLayout optionThreeLayout, @NonNull ConstraintLayout optionFourLayout, @NonNull AppCompatTextView descriptionText, @NonNull ScrollView scrollView, @NonNull FrameLayout sectionOneLayout, @NonNull AppCompatTextView sectionOneText, @NonNull FrameLayout sectionTwoLayout, @NonNull AppCompatTextView sectionTwoText, @NonNull FrameLayout sectionThreeLayout, @NonNull AppCompatTextView sectionThreeText, @NonNull FrameLayout sectionFourLayout, @NonNull AppCompatTextView sectionFourText, @NonNull AppCompatButton confirmButton) {
        this.root = root;
        this.titleText = titleText;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.shareIcon = shareIcon;
        this.infoIcon = infoIcon;
        this.optionOneLayout = optionOneLayout;
        this.optionTwoLayout = optionTwoLayout;
        this.optionThreeLayout = optionThreeLayout;
        this.optionFourLayout = optionFourLayout;
        this.descriptionText = descriptionText;
        this.scrollView = scrollView;
        this.sectionOneLayout = sectionOneLayout;
        this.sectionOneText = sectionOneText;
        this.sectionTwoLayout = sectionTwoLayout;
        this.sectionTwoText = sectionTwoText;
        this.sectionThreeLayout = sectionThreeLayout;
        this.sectionThreeText = sectionThreeText;
        this.sectionFourLayout = sectionFourLayout;
        this.sectionFourText = sectionFourText;
        this.confirmButton = confirmButton;
    }

    /**
     * Returns the ConstraintLayout that bind received as rootView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPushNotificationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is created with no container to take layout
        // params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPushNotificationBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only shapes the root's layout params here; attaching is a separate
        // step.
        View root = inflater.inflate(R.layout.fragment_push_notification_bottom_sheet, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException at this call.
            parent.addView(root);
        }
        // The newly inflated root goes through the same checks as a view passed to bind directly.
        return bind(root);
    }

    @NonNull
    public static FragmentPushNotificationBottomSheetBinding bind(@NonNull View rootView) {
        // id is declared outside the block so that the error path after it can still read the last
        // id tried.
        int id;
        // Each break leaves this block before the constructor call, and control falls through to
        // the error path below.
        missingId:
        {
            // The id's name does not follow the field's name; the id constant alone decides which
            // view becomes titleText.
            id = R.id.title_fragment_on_boarding;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.back_button;
            // Requires an AppCompatImageView; a view of another type with this id throws
            // ClassCastException at this assignment.
            AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.first_divider;
            // Typed as plain View, so any view class with this id is accepted.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.share_icon;
            // The share and info icons are looked up separately, and either one missing stops the
            // bind.
            AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
            if (shareIcon == null) {
                break missingId;
            }

            id = R.id.info_icon;
            AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            id = R.id.option_one_layout;
            // Each of the four option layouts needs its own null check, and all four must exist.
            ConstraintLayout optionOneLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionOneLayout == null) {
                break missingId;
            }

            id = R.id.option_two_layout;
            ConstraintLayout optionTwoLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionTwoLayout == null) {
                break missingId;
            }

            id = R.id.option_three_layout;
            ConstraintLayout optionThreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionThreeLayout == null) {
                break missingId;
            }

            id = R.id.option_four_layout;
            ConstraintLayout optionFourLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionFourLayout == null) {
                break missingId;
            }

            id = R.id.description_text_fragment_push_notification_bottom_sheet;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.scrollView;
            // This is the platform ScrollView type; an androidx NestedScrollView with this id is
            // not a ScrollView subclass, so the assignment would throw ClassCastException.
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.section_one_layout;
            // Sections come in container and text pairs, container first; the order only decides
            // which missing id is reported first.
            FrameLayout sectionOneLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionOneLayout == null) {
                break missingId;
            }

            id = R.id.section_one_text;
            AppCompatTextView sectionOneText = ViewBindings.findChildViewById(rootView, id);
            if (sectionOneText == null) {
                break missingId;
            }

            id = R.id.second_description;
            // For sections two to four, the id names differ from the field names, so these id
            // constants, not the names, fix which container and text belong to which section.
            FrameLayout sectionTwoLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwoLayout == null) {
                break missingId;
            }

            id = R.id.third_title;
            AppCompatTextView sectionTwoText = ViewBindings.findChildViewById(rootView, id);
            if (sectionTwoText == null) {
                break missingId;
            }

            id = R.id.third_description;
            FrameLayout sectionThreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionThreeLayout == null) {
                break missingId;
            }

            id = R.id.fourth_title;
            AppCompatTextView sectionThreeText = ViewBindings.findChildViewById(rootView, id);
            if (sectionThreeText == null) {
                break missingId;
            }

            id = R.id.section_four_layout;
            // Each id must match its own view.
            FrameLayout sectionFourLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionFourLayout == null) {
                break missingId;
            }

            id = R.id.fourth_description;
            AppCompatTextView sectionFourText = ViewBindings.findChildViewById(rootView, id);
            if (sectionFourText == null) {
                break missingId;
            }

            id = R.id.button;
            // Looked up last, so if it is missing, every other view was found before the
            // exception.
            AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            // The root cast runs only after all twenty lookups pass; a root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-id exception.
            return new FragmentPushNotificationBottomSheetBinding((ConstraintLayout) rootView, titleText, closeIcon, divider, shareIcon, infoIcon, optionOneLayout, optionTwoLayout, optionThreeLayout, optionFourLayout, descriptionText, scrollView, sectionOneLayout, sectionOneText, sectionTwoLayout, sectionTwoText, sectionThreeLayout, sectionThreeText, sectionFourLayout, sectionFourText, confirmButton);
        }
        // Example: if option_three_layout is absent, the first seven lookups pass and the eighth
        // breaks with id equal to R.id.option_three_layout, so the message ends with that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull return true on every path that
        // returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
