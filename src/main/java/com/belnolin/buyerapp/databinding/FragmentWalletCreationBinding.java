/*
 * Gives typed access to the views of the wallet creation form, whose root is a LinearLayoutCompat.
 * It holds ten text form-field sub-bindings, a wallet info block, a need-help block, title,
 * description and footer texts, a terms checkbox, a scroll view and a loading submit button. The
 * inflate methods build the view tree from R.layout.fragment_wallet_creation, optionally add it to
 * a parent, and pass it to bind. Bind looks up each required child by id in a fixed order, wraps
 * included layouts in their own binding classes, and calls the private constructor. If any lookup
 * returns null, bind throws a NullPointerException naming that id's resource, so removing or
 * renaming an id in the layout fails as soon as the screen is bound.
 */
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

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind
 * or inflate and their references never change afterwards.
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
     * The parameter order differs from the field declaration order, and ten parameters share the
     * type ItemFormFieldTextBinding, so swapping two of them in a call would still compile and
     * silently bind the wrong views.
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
     * Walks the children in a fixed order, nesting one if per required view, so the constructor is
     * reached only when every lookup succeeds. The view passed in must be a LinearLayoutCompat, or
     * the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentWalletCreationBinding bind(@NonNull final View view) {
        // id of the view currently looked up, reported if it is missing
        int id = R.id.body_tv;
        // ViewBindings.findChildViewById searches the children of view rather than view itself, so
        // it finds ids inside the layout but not the root's own id.
        final View firstFieldView = ViewBindings.findChildViewById(view, R.id.body_tv);
        if (firstFieldView != null) {
            final ItemFormFieldTextBinding firstField = ItemFormFieldTextBinding.bind(firstFieldView);
            // The id is updated before each lookup so that, when that lookup fails, the shared
            // throw at the end reports it. For example, if R.id.third_field is missing, control
            // falls out of the nesting with id equal to R.id.third_field, and the message names
            // that resource.
            id = R.id.second_field;
            final View secondFieldView = ViewBindings.findChildViewById(view, R.id.second_field);
            if (secondFieldView != null) {
                final ItemFormFieldTextBinding secondField = ItemFormFieldTextBinding.bind(secondFieldView);
                id = R.id.third_field;
                final View thirdFieldView = ViewBindings.findChildViewById(view, R.id.third_field);
                if (thirdFieldView != null) {
                    final ItemFormFieldTextBinding thirdField = ItemFormFieldTextBinding.bind(thirdFieldView);
                    id = R.id.fourth_field;
                    final View fourthFieldView = ViewBindings.findChildViewById(view, R.id.fourth_field);
                    if (fourthFieldView != null) {
                        final ItemFormFieldTextBinding fourthField = ItemFormFieldTextBinding.bind(fourthFieldView);
                        id = R.id.fifth_field;
                        final View fifthFieldView = ViewBindings.findChildViewById(view, R.id.fifth_field);
                        if (fifthFieldView != null) {
                            final ItemFormFieldTextBinding fifthField = ItemFormFieldTextBinding.bind(fifthFieldView);
                            id = R.id.sixth_field;
                            final View sixthFieldView = ViewBindings.findChildViewById(view, R.id.sixth_field);
                            if (sixthFieldView != null) {
                                final ItemFormFieldTextBinding sixthField = ItemFormFieldTextBinding.bind(sixthFieldView);
                                id = R.id.seventh_field;
                                final View seventhFieldView = ViewBindings.findChildViewById(view, R.id.seventh_field);
                                if (seventhFieldView != null) {
                                    final ItemFormFieldTextBinding seventhField = ItemFormFieldTextBinding.bind(seventhFieldView);
                                    id = R.id.eighth_field;
                                    final View eighthFieldView = ViewBindings.findChildViewById(view, R.id.eighth_field);
                                    if (eighthFieldView != null) {
                                        final ItemFormFieldTextBinding eighthField = ItemFormFieldTextBinding.bind(eighthFieldView);
                                        id = R.id.ninth_field;
                                        final View ninthFieldView = ViewBindings.findChildViewById(view, R.id.ninth_field);
                                        if (ninthFieldView != null) {
                                            final ItemFormFieldTextBinding ninthField = ItemFormFieldTextBinding.bind(ninthFieldView);
                                            id = R.id.need_help;
                                            final View needHelpView = ViewBindings.findChildViewById(view, R.id.need_help);
                                            if (needHelpView != null) {
                                                final CustomNeedHelpBinding needHelp = CustomNeedHelpBinding.bind(needHelpView);
                                                id = R.id.divider_fragment_wallet_creation;
                                                // The divider is kept as a plain View, so any widget
                                                // type under this id satisfies the lookup.
                                                final View divider = ViewBindings.findChildViewById(view, R.id.divider_fragment_wallet_creation);
                                                if (divider != null) {
                                                    id = R.id.title_text_fragment_wallet_creation;
                                                    // Unlike the included layouts, these widgets are
                                                    // cast to concrete classes. A view of another class
                                                    // under the same id throws ClassCastException here
                                                    // instead of the missing-view exception.
                                                    final AppCompatTextView appCompatTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.title_text_fragment_wallet_creation);
                                                    if (appCompatTextView != null) {
                                                        id = R.id.terms_check_box;
                                                        final AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox)ViewBindings.findChildViewById(view, R.id.terms_check_box);
                                                        if (appCompatCheckBox != null) {
                                                            id = R.id.description_text_fragment_wallet_creation;
                                                            final AppCompatTextView appCompatTextView2 = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.description_text_fragment_wallet_creation);
                                                            if (appCompatTextView2 != null) {
                                                                id = R.id.scroll_view_fragment_wallet_creation;
                                                                final ScrollView scrollView = (ScrollView)ViewBindings.findChildViewById(view, R.id.scroll_view_fragment_wallet_creation);
                                                                if (scrollView != null) {
                                                                    id = R.id.footer_text_fragment_wallet_creation;
                                                                    final AppCompatTextView appCompatTextView3 = (AppCompatTextView)ViewBindings.findChildViewById(view, R.id.footer_text_fragment_wallet_creation);
                                                                    if (appCompatTextView3 != null) {
                                                                        id = R.id.submit_button_fragment_wallet_creation;
                                                                        final LoadingButton loadingButton = (LoadingButton)ViewBindings.findChildViewById(view, R.id.submit_button_fragment_wallet_creation);
                                                                        if (loadingButton != null) {
                                                                            id = R.id.wallet_info;
                                                                            final View walletInfoView = ViewBindings.findChildViewById(view, R.id.wallet_info);
                                                                            if (walletInfoView != null) {
                                                                                // Included blocks are wrapped as soon as they are
                                                                                // found, so a failure inside
                                                                                // ItemWalletInfoBinding.bind happens before the
                                                                                // remaining lookups run.
                                                                                final ItemWalletInfoBinding walletInfo = ItemWalletInfoBinding.bind(walletInfoView);
                                                                                // This last lookup does not update id. Its failure
                                                                                // is reported by the dedicated throw below, so the
                                                                                // shared throw at the end covers only the earlier
                                                                                // ids.
                                                                                final View lastFieldView = ViewBindings.findChildViewById(view, R.id.last_field);
                                                                                if (lastFieldView != null) {
                                                                                    // The final form field is wrapped inline in the
                                                                                    // constructor call. The root view itself is cast and
                                                                                    // stored as rootView.
                                                                                    return new FragmentWalletCreationBinding((LinearLayoutCompat)view, firstField, secondField, thirdField, fourthField, fifthField, sixthField, seventhField, eighthField, ninthField, needHelp, divider, appCompatTextView, appCompatCheckBox, appCompatTextView2, scrollView, appCompatTextView3, loadingButton, walletInfo, ItemFormFieldTextBinding.bind(lastFieldView));
                                                                                }
                                                                                // Reached only when every other required view was
                                                                                // found, so this message always names
                                                                                // R.id.last_field.
                                                                                final int missingId = R.id.last_field;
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
        // Reached when any lookup before last_field returns null, because each failed if skips all
        // deeper nesting and falls through to here.
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Missing required view with ID: ");
        sb2.append(view.getResources().getResourceName(id));
        throw new NullPointerException(sb2.toString());
    }

    @NonNull
    public static FragmentWalletCreationBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Passes no parent and no attach, so the layout_* attributes on the inflated root are not
        // resolved against a parent and the caller must add the root view itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWalletCreationBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Always inflates with attachToRoot false, so the parent is used only to build layout
        // params. Attaching is done separately below, which keeps the root as the returned view.
        final View inflate = layoutInflater.inflate(R.layout.fragment_wallet_creation, viewGroup, false);
        // When b is true the view is added to viewGroup before bind runs, so a missing-view
        // exception leaves it already attached. A true b requires a non-null viewGroup.
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        // Returns the same view that was passed to bind, whether it came from inflate or from the
        // caller.
        return this.rootView;
    }
}
