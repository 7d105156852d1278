package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Typed references to item_wallet_operation_details: a Guideline plus twelve TextViews,
 * detailText1 to detailText12. All are required.
 */
public final class ItemWalletOperationDetailsBinding implements ViewBinding {
    public final Guideline guideline;
    public final TextView detailText1;
    public final TextView detailText10;
    public final TextView detailText11;
    public final TextView detailText12;
    public final TextView detailText2;
    public final TextView detailText3;
    public final TextView detailText4;
    public final TextView detailText5;
    public final TextView detailText6;
    public final TextView detailText7;
    public final TextView detailText8;
    public final TextView detailText9;
    private final ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each parameter name carries an extra trailing 2. So detailText12 is the first text, and
     * detailText122 is the twelfth. Call sites depend on position, not name, so keep the order
     * guideline, 1..12 when editing.
     */
    private ItemWalletOperationDetailsBinding(ConstraintLayout rootView2, Guideline guideline2, TextView detailText12, TextView detailText22, TextView detailText32, TextView detailText42, TextView detailText52, TextView detailText62, TextView detailText72, TextView detailText82, TextView detailText92, TextView detailText102, TextView detailText112, TextView detailText122) {
        this.rootView = rootView2;
        this.guideline = guideline2;
        this.detailText1 = detailText12;
        this.detailText2 = detailText22;
        this.detailText3 = detailText32;
        this.detailText4 = detailText42;
        this.detailText5 = detailText52;
        this.detailText6 = detailText62;
        this.detailText7 = detailText72;
        this.detailText8 = detailText82;
        this.detailText9 = detailText92;
        this.detailText10 = detailText102;
        this.detailText11 = detailText112;
        this.detailText12 = detailText122;
    }

    public static ItemWalletOperationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so parent only supplies layout params. It is added
        // afterwards only when attachToParent is true, which requires a non-null parent.
        View view = inflater.inflate(R.layout.item_wallet_operation_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The chain checks guideline first, then detail_text_1 to detail_text_12 in numeric order. It
     * stops at the first null, so later ids are never looked up once one is missing.
     */
    public static ItemWalletOperationDetailsBinding bind(View rootView2) {
        // i is set just before each lookup, so it always equals the id that failed. For example, a
        // missing seventh text yields a message whose resource name ends in id/detail_text_7.
        int i = R.id.guideline;
        Guideline guideline2 = (Guideline) ViewBindings.findChildViewById(rootView2, R.id.guideline);
        if (guideline2 != null) {
            i = R.id.detail_text_1;
            TextView detailText12 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_1);
            if (detailText12 != null) {
                i = R.id.detail_text_2;
                TextView detailText22 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_2);
                if (detailText22 != null) {
                    i = R.id.detail_text_3;
                    TextView detailText32 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_3);
                    if (detailText32 != null) {
                        i = R.id.detail_text_4;
                        TextView detailText42 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_4);
                        if (detailText42 != null) {
                            i = R.id.detail_text_5;
                            TextView detailText52 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_5);
                            if (detailText52 != null) {
                                i = R.id.detail_text_6;
                                TextView detailText62 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_6);
                                if (detailText62 != null) {
                                    i = R.id.detail_text_7;
                                    TextView detailText72 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_7);
                                    if (detailText72 != null) {
                                        i = R.id.detail_text_8;
                                        TextView detailText82 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_8);
                                        if (detailText82 != null) {
                                            i = R.id.detail_text_9;
                                            TextView detailText92 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_9);
                                            if (detailText92 != null) {
                                                i = R.id.detail_text_10;
                                                TextView detailText102 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_10);
                                                if (detailText102 != null) {
                                                    i = R.id.detail_text_11;
                                                    TextView detailText112 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_11);
                                                    if (detailText112 != null) {
                                                        i = R.id.detail_text_12;
                                                        TextView detailText122 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.detail_text_12);
                                                        if (detailText122 != null) {
                                                            // Thirteen lookups must all succeed before this
                                                            // line. The ConstraintLayout cast of the root
                                                            // happens only here.
                                                            return new ItemWalletOperationDetailsBinding((ConstraintLayout) rootView2, guideline2, detailText12, detailText22, detailText32, detailText42, detailText52, detailText62, detailText72, detailText82, detailText92, detailText102, detailText112, detailText122);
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
        // Adding a new required view means adding an i assignment and a nesting level. Otherwise
        // the message would report the previous id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
