/*
 * Binds the operation details layout, whose ConstraintLayout root holds a guideline and twelve
 * text views. inflate builds the layout from item_wallet_operation_details and passes it to bind.
 * bind checks every child in one fixed chain: the guideline first, then detail_text_1 through
 * detail_text_12. A binding is built only when all thirteen are found, with each text stored in
 * the field of the same number; the first gap stops the chain and throws.
 */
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

public final class ItemWalletOperationDetailsBinding implements ViewBinding {
    /**
     * The guideline is a required child just like the texts, so a layout without it fails in bind
     * even when all twelve texts exist.
     */
    public final Guideline guideline;
    public final TextView detailText1;
    /**
     * Fields 10 to 12 are declared right after 1, but the constructor and bind pair each view with
     * its field by number, so the declaration order has no effect.
     */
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
    /**
     * Kept private and exposed only through getRoot, which returns the same ConstraintLayout that
     * bind received.
     */
    private final ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each parameter takes the name of the field it sets. Call sites depend on position, not
     * name, so keep the order guideline, 1..12 when editing.
     */
    private ItemWalletOperationDetailsBinding(ConstraintLayout rootView, Guideline guideline, TextView detailText1, TextView detailText2, TextView detailText3, TextView detailText4, TextView detailText5, TextView detailText6, TextView detailText7, TextView detailText8, TextView detailText9, TextView detailText10, TextView detailText11, TextView detailText12) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.detailText1 = detailText1;
        this.detailText2 = detailText2;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
    }

    /**
     * With attach set to false, parent is used only to build layout parameters and the view stays
     * detached. When attachToParent is true, the view is added afterwards, so parent must then be
     * non-null.
     */
    public static ItemWalletOperationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_operation_details, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns a complete binding or throws; it never returns null and never returns a binding with
     * only some of the views.
     */
    public static ItemWalletOperationDetailsBinding bind(View rootView) {
        // id is set just before each lookup, so it always equals the id that failed. For example, a
        // missing seventh text yields a message whose resource name ends in id/detail_text_7.
        int id = R.id.guideline;
        // The guideline is searched first, so a view missing both the guideline and any text
        // reports the guideline id.
        Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
        if (guideline != null) {
            id = R.id.detail_text_1;
            // Each lookup runs only inside the block of the one before it, so a missing
            // detail_text_1 skips the eleven later searches.
            TextView detailText1 = ViewBindings.findChildViewById(rootView, R.id.detail_text_1);
            if (detailText1 != null) {
                id = R.id.detail_text_2;
                TextView detailText2 = ViewBindings.findChildViewById(rootView, R.id.detail_text_2);
                if (detailText2 != null) {
                    id = R.id.detail_text_3;
                    TextView detailText3 = ViewBindings.findChildViewById(rootView, R.id.detail_text_3);
                    if (detailText3 != null) {
                        id = R.id.detail_text_4;
                        TextView detailText4 = ViewBindings.findChildViewById(rootView, R.id.detail_text_4);
                        if (detailText4 != null) {
                            id = R.id.detail_text_5;
                            TextView detailText5 = ViewBindings.findChildViewById(rootView, R.id.detail_text_5);
                            if (detailText5 != null) {
                                id = R.id.detail_text_6;
                                TextView detailText6 = ViewBindings.findChildViewById(rootView, R.id.detail_text_6);
                                if (detailText6 != null) {
                                    id = R.id.detail_text_7;
                                    TextView detailText7 = ViewBindings.findChildViewById(rootView, R.id.detail_text_7);
                                    if (detailText7 != null) {
                                        id = R.id.detail_text_8;
                                        TextView detailText8 = ViewBindings.findChildViewById(rootView, R.id.detail_text_8);
                                        if (detailText8 != null) {
                                            id = R.id.detail_text_9;
                                            TextView detailText9 = ViewBindings.findChildViewById(rootView, R.id.detail_text_9);
                                            if (detailText9 != null) {
                                                id = R.id.detail_text_10;
                                                TextView detailText10 = ViewBindings.findChildViewById(rootView, R.id.detail_text_10);
                                                if (detailText10 != null) {
                                                    id = R.id.detail_text_11;
                                                    TextView detailText11 = ViewBindings.findChildViewById(rootView, R.id.detail_text_11);
                                                    if (detailText11 != null) {
                                                        id = R.id.detail_text_12;
                                                        // detail_text_12 is the last link in the chain. If
                                                        // only it is absent, the eleven texts already found
                                                        // are dropped when the exception is thrown.
                                                        TextView detailText12 = ViewBindings.findChildViewById(rootView, R.id.detail_text_12);
                                                        if (detailText12 != null) {
                                                            // The root is cast to ConstraintLayout only here,
                                                            // after every lookup. A root of another type
                                                            // therefore passes all thirteen searches and then
                                                            // throws ClassCastException instead of the
                                                            // missing-view error.
                                                            return new ItemWalletOperationDetailsBinding((ConstraintLayout) rootView, guideline, detailText1, detailText2, detailText3, detailText4, detailText5, detailText6, detailText7, detailText8, detailText9, detailText10, detailText11, detailText12);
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
        // Adding a new required view means adding an id assignment and a nesting level. Otherwise
        // the message would report the previous id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
