/*
 * Gives typed, direct references to the ten child views of the negotiation bottom-sheet layout, so
 * callers use fields instead of searching the view tree. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up every required child by ID in a fixed order and
 * constructs the binding only when all of them are present; otherwise it throws with the name of
 * the first missing ID. The header child is wrapped in its own ItemChannelHeaderBinding, and
 * getRoot returns the ConstraintLayout that bind received.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Only bind can create an instance because the constructor is private, and every field is final,
 * so one binding keeps pointing at the same views for its whole life.
 */
public final class FragmentNegotiationBottomSheetBinding implements ViewBinding {

    @NonNull
    public final TextView firstText;

    /**
     * Holds the binding of the included header layout rather than a View; the header's own
     * children are reached through its fields.
     */
    @NonNull
    public final ItemChannelHeaderBinding header;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    @NonNull
    public final EditText input;

    @NonNull
    public final LoadingButton submitButton;

    @NonNull
    public final View placeholder;

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final View spacer;
    @NonNull
    public final TextView statusText;

    /**
     * Arguments are matched by position, in the order bind finds them, not in field order. Four
     * TextView parameters share a type, so swapping two of them would compile and attach the wrong
     * views.
     */
    private FragmentNegotiationBottomSheetBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull ItemChannelHeaderBinding itemChannelHeaderBinding, @NonNull View view, @NonNull ImageView imageView, @NonNull View view2, @NonNull EditText editText, @NonNull LoadingButton loadingButton, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.header = itemChannelHeaderBinding;
        this.placeholder = view;
        this.image = imageView;
        this.spacer = view2;
        this.input = editText;
        this.submitButton = loadingButton;
        this.label = textView3;
        this.statusText = textView4;
    }

    @NonNull
    public static FragmentNegotiationBottomSheetBinding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress, so once any lookup returns null the
        // code after the nested ifs can report that ID. Example: if first_text is found but
        // subtitle_text_fragment_login is not, i was last set at the second step and the message
        // names subtitle_text_fragment_login.
        int i = R.id.first_text_fragment_negotiation_bottom_sheet;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.first_text_fragment_negotiation_bottom_sheet);
        if (textView != null) {
            i = R.id.subtitle_text_fragment_login;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.subtitle_text_fragment_login);
            if (textView2 != null) {
                i = R.id.header;
                View view2 = ViewBindings.findChildViewById(view, R.id.header);
                if (view2 != null) {
                    // The header view is bound as soon as it is found, before the remaining
                    // lookups run.
                    ItemChannelHeaderBinding bind = ItemChannelHeaderBinding.bind(view2);
                    i = R.id.placeholder;
                    View view3 = ViewBindings.findChildViewById(view, R.id.placeholder);
                    if (view3 != null) {
                        i = R.id.image_fragment_negotiation_bottom_sheet;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.image_fragment_negotiation_bottom_sheet);
                        if (imageView != null) {
                            i = R.id.spacer;
                            View view4 = ViewBindings.findChildViewById(view, R.id.spacer);
                            if (view4 != null) {
                                i = R.id.input;
                                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.input);
                                if (editText != null) {
                                    i = R.id.submit_button_fragment_negotiation_bottom_sheet;
                                    LoadingButton loadingButton = (LoadingButton) ViewBindings.findChildViewById(view, R.id.submit_button_fragment_negotiation_bottom_sheet);
                                    if (loadingButton != null) {
                                        i = R.id.label_fragment_negotiation_bottom_sheet;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.label_fragment_negotiation_bottom_sheet);
                                        if (textView3 != null) {
                                            i = R.id.status_text_fragment_negotiation_bottom_sheet;
                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.status_text_fragment_negotiation_bottom_sheet);
                                            if (textView4 != null) {
                                                // The root is cast only after all ten lookups
                                                // succeed. A root that is not a ConstraintLayout
                                                // fails here with ClassCastException instead of the
                                                // missing-view message.
                                                return new FragmentNegotiationBottomSheetBinding((ConstraintLayout) view, textView, textView2, bind, view3, imageView, view4, editText, loadingButton, textView3, textView4);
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
        // Reached only when a lookup returned null; getResourceName turns the integer ID into its
        // readable package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentNegotiationBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentNegotiationBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false so that inflate returns the new root itself, which bind
        // needs; a non-null viewGroup only supplies layout parameters for that root.
        View inflate = layoutInflater.inflate(R.layout.fragment_negotiation_bottom_sheet, viewGroup, false);
        // Attaching is done here by hand, before bind. It needs a non-null viewGroup when z is
        // true, because addView is called on it directly.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
