package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Holds the views of one inflated wallet creation layout. Every field is non-null because bind
 * throws rather than build an instance with a required view missing.
 */
public final class FragmentWalletCreationBinding implements ViewBinding {
    @NonNull
    public final ItemFormFieldTextBinding eighthField;
    @NonNull
    public final ItemFormFieldTextBinding fifthField;
    @NonNull
    public final ItemFormFieldTextBinding firstField;
    @NonNull
    public final ItemFormFieldTextBinding fourthField;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final CustomNeedHelpBinding needHelp;
    @NonNull
    public final ItemFormFieldTextBinding ninthField;
    @NonNull
    private final LinearLayoutCompat rootView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ItemFormFieldTextBinding secondField;
    @NonNull
    public final ItemFormFieldTextBinding seventhField;
    @NonNull
    public final LoadingButton submitButton;
    @NonNull
    public final ItemWalletInfoBinding walletInfo;
    @NonNull
    public final ItemFormFieldTextBinding lastField;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatTextView descriptionText;
    @NonNull
    public final ItemFormFieldTextBinding sixthField;
    @NonNull
    public final AppCompatCheckBox termsCheckBox;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ItemFormFieldTextBinding thirdField;

    /**
     * Arguments are positional and several share a type. titleText, descriptionText and footerText
     * are all AppCompatTextView, and the ten form fields are all ItemFormFieldTextBinding, so a
     * swapped argument in bind still compiles and wires the wrong view to a field.
     */
    private FragmentWalletCreationBinding(@NonNull final LinearLayoutCompat rootView, @NonNull final ItemFormFieldTextBinding firstField, @NonNull final ItemFormFieldTextBinding secondField, @NonNull final ItemFormFieldTextBinding thirdField, @NonNull final ItemFormFieldTextBinding fourthField, @NonNull final ItemFormFieldTextBinding fifthField, @NonNull final ItemFormFieldTextBinding sixthField, @NonNull final ItemFormFieldTextBinding seventhField, @NonNull final ItemFormFieldTextBinding eighthField, @NonNull final ItemFormFieldTextBinding ninthField, @NonNull final CustomNeedHelpBinding needHelp, @NonNull final View divider, @NonNull final AppCompatTextView titleText, @NonNull final AppCompatCheckBox termsCheckBox, @NonNull final AppCompatTextView descriptionText, @NonNull final ScrollView scrollView, @NonNull final AppCompatTextView footerText, @NonNull final LoadingButton submitButton, @NonNull final ItemWalletInfoBinding walletInfo, @NonNull final ItemFormFieldTextBinding lastField) {
        this.rootView = rootView;
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
        this.fourthField = fourthField;
        this.fifthField = fifthField;
        this.sixthField = sixthField;
        this.seventhField = seventhField;
        this.eighthField = eighthField;
        this.ninthField = ninthField;
        this.needHelp = needHelp;
        this.divider = divider;
        this.titleText = titleText;
        this.termsCheckBox = termsCheckBox;
        this.descriptionText = descriptionText;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.submitButton = submitButton;
        this.walletInfo = walletInfo;
        this.lastField = lastField;
    }

    /**
     * Looks up each required child in a fixed order and returns only when all twenty are found.
     * The first absent one ends the search with a NullPointerException naming its resource.
     */
    @NonNull
    public static FragmentWalletCreationBinding bind(@NonNull final View view) {
        // id of the view currently looked up, reported if it is missing
        int id = 2131362014;
        // findChildViewById searches below view, never view itself, and finds nothing when view is
        // not a ViewGroup. So a root that is not a group fails on this first id.
        final View firstFieldView = ViewBindings.findChildViewById(view, 2131362014);
        if (firstFieldView != null) {
            // Each nested binding is built as soon as its view is found, before the next lookup,
            // so its own checks run inside this same sequence.
            final ItemFormFieldTextBinding firstField = ItemFormFieldTextBinding.bind(firstFieldView);
            // Each id is assigned before its lookup. Otherwise the shared throw at the end would
            // report the previous view, which was already found.
            id = 2131362015;
            final View secondFieldView = ViewBindings.findChildViewById(view, 2131362015);
            if (secondFieldView != null) {
                final ItemFormFieldTextBinding secondField = ItemFormFieldTextBinding.bind(secondFieldView);
                id = 2131362016;
                final View thirdFieldView = ViewBindings.findChildViewById(view, 2131362016);
                if (thirdFieldView != null) {
                    final ItemFormFieldTextBinding thirdField = ItemFormFieldTextBinding.bind(thirdFieldView);
                    id = 2131362170;
                    final View fourthFieldView = ViewBindings.findChildViewById(view, 2131362170);
                    if (fourthFieldView != null) {
                        final ItemFormFieldTextBinding fourthField = ItemFormFieldTextBinding.bind(fourthFieldView);
                        id = 2131362171;
                        final View fifthFieldView = ViewBindings.findChildViewById(view, 2131362171);
                        if (fifthFieldView != null) {
                            final ItemFormFieldTextBinding fifthField = ItemFormFieldTextBinding.bind(fifthFieldView);
                            id = 2131362172;
                            final View sixthFieldView = ViewBindings.findChildViewById(view, 2131362172);
                            if (sixthFieldView != null) {
                                final ItemFormFieldTextBinding sixthField = ItemFormFieldTextBinding.bind(sixthFieldView);
                                id = 2131362377;
                                final View seventhFieldView = ViewBindings.findChildViewById(view, 2131362377);
                                if (seventhFieldView != null) {
                                    final ItemFormFieldTextBinding seventhField = ItemFormFieldTextBinding.bind(seventhFieldView);
                                    id = 2131362900;
                                    final View eighthFieldView = ViewBindings.findChildViewById(view, 2131362900);
                                    if (eighthFieldView != null) {
                                        final ItemFormFieldTextBinding eighthField = ItemFormFieldTextBinding.bind(eighthFieldView);
                                        id = 2131363178;
                                        final View ninthFieldView = ViewBindings.findChildViewById(view, 2131363178);
                                        if (ninthFieldView != null) {
                                            final ItemFormFieldTextBinding ninthField = ItemFormFieldTextBinding.bind(ninthFieldView);
                                            id = 2131363380;
                                            final View needHelpView = ViewBindings.findChildViewById(view, 2131363380);
                                            if (needHelpView != null) {
                                                final CustomNeedHelpBinding needHelp = CustomNeedHelpBinding.bind(needHelpView);
                                                id = 2131364203;
                                                final View divider = ViewBindings.findChildViewById(view, 2131364203);
                                                if (divider != null) {
                                                    id = 2131364757;
                                                    // The cast assumes the layout declares this view
                                                    // with that class. A different class gives a
                                                    // ClassCastException, not the missing-view message.
                                                    final AppCompatTextView appCompatTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131364757);
                                                    if (appCompatTextView != null) {
                                                        id = 2131364758;
                                                        final AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox)ViewBindings.findChildViewById(view, 2131364758);
                                                        if (appCompatCheckBox != null) {
                                                            id = 2131364759;
                                                            final AppCompatTextView appCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131364759);
                                                            if (appCompatTextView2 != null) {
                                                                id = 2131364760;
                                                                final ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(view, 2131364760);
                                                                if (scrollView != null) {
                                                                    id = 2131364761;
                                                                    final AppCompatTextView appCompatTextView3 = (AppCompatTextView)ViewBindings.findChildViewById(view, 2131364761);
                                                                    if (appCompatTextView3 != null) {
                                                                        id = 2131364762;
                                                                        final LoadingButton loadingButton = (LoadingButton)ViewBindings.findChildViewById(view, 2131364762);
                                                                        if (loadingButton != null) {
                                                                            id = 2131364763;
                                                                            final View walletInfoView = ViewBindings.findChildViewById(view, 2131364763);
                                                                            if (walletInfoView != null) {
                                                                                final ItemWalletInfoBinding walletInfo = ItemWalletInfoBinding.bind(walletInfoView);
                                                                                // This last lookup leaves id unchanged and has its
                                                                                // own throw below, so the shared throw at the end
                                                                                // never reports this view.
                                                                                final View lastFieldView = ViewBindings.findChildViewById(view, 2131364834);
                                                                                if (lastFieldView != null) {
                                                                                    // The root cast needs the layout's top element to be
                                                                                    // a LinearLayoutCompat. This same view is kept and
                                                                                    // returned by getRoot.
                                                                                    return new FragmentWalletCreationBinding((LinearLayoutCompat)view, firstField, secondField, thirdField, fourthField, fifthField, sixthField, seventhField, eighthField, ninthField, needHelp, divider, appCompatTextView, appCompatCheckBox, appCompatTextView2, scrollView, appCompatTextView3, loadingButton, walletInfo, ItemFormFieldTextBinding.bind(lastFieldView));
                                                                                }
                                                                                final int missingId = 2131364834;
                                                                                final StringBuilder sb = new StringBuilder();
                                                                                sb.append("Missing required view with ID: ");
                                                                                sb.append(view.getResources().getResourceName(missingId));
                                                                                throw new NullPointerException(sb.toString());
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by every failed lookup except the last one. At that point id still holds the id
        // whose lookup came back null.
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Missing required view with ID: ");
        sb2.append(view.getResources().getResourceName(id));
        throw new NullPointerException(sb2.toString());
    }

    @NonNull
    public static FragmentWalletCreationBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates unattached and then adds the view by hand when b is true, so b true needs a
     * non-null viewGroup.
     */
    @NonNull
    public static FragmentWalletCreationBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        final View inflate = layoutInflater.inflate(2131558763, viewGroup, false);
        // The view is added before bind runs, so if bind throws, the view stays in viewGroup.
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
