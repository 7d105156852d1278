/*
 * Wraps an already inflated store-details bottom-sheet layout in typed references to its child
 * views, so callers reach each widget through a field instead of repeated ID lookups. The static
 * bind method looks up every required ID below the given root. It stops with a
 * NullPointerException naming the first ID that is absent, and otherwise passes all found views to
 * the private constructor. Every field is final and set once, so the binding keeps pointing at the
 * views that existed when bind ran.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentStoreDetailsBottomSheetBinding implements ViewBinding {

    /**
     * Holds the view passed to bind, and getRoot returns it. It is the same object as
     * contentLayout, because bind casts the root once and passes that one reference for both
     * constructor arguments.
     */
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final TextView titleText;
    /**
     * A nested binding for an included layout, not a plain widget. It is built from the view found
     * under R.id.click_and_collect_cta.
     */
    @NonNull public final ClickAndCollectCtaBinding clickAndCollectCta;
    @NonNull public final ImageView storeImage;
    @NonNull public final View divider;
    @NonNull public final ImageView closeImage;
    @NonNull public final TextView addressText;
    @NonNull public final TextView distanceText;
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final TextView hoursText;
    @NonNull public final TextView phoneText;
    /**
     * A ConstraintLayout Group references other views by ID without being their parent, so
     * changing its visibility changes the visibility of the views it lists.
     */
    @NonNull public final Group infoGroup;
    @NonNull public final ProgressBar loadingBar;
    @NonNull public final TextView errorText;
    @NonNull public final RecyclerView servicesList;

    /**
     * Arguments are stored as given, so bind must pass them in exactly this sequence. Six of them
     * share the type TextView (titleText, addressText, distanceText, hoursText, phoneText,
     * errorText), so a swapped pair still compiles and leaves fields pointing at the wrong
     * widgets.
     */
    private FragmentStoreDetailsBottomSheetBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull ClickAndCollectCtaBinding clickAndCollectCta,
            @NonNull ImageView storeImage,
            @NonNull View divider,
            @NonNull ImageView closeImage,
            @NonNull TextView addressText,
            @NonNull TextView distanceText,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView hoursText,
            @NonNull TextView phoneText,
            @NonNull Group infoGroup,
            @NonNull ProgressBar loadingBar,
            @NonNull TextView errorText,
            @NonNull RecyclerView servicesList) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.clickAndCollectCta = clickAndCollectCta;
        this.storeImage = storeImage;
        this.divider = divider;
        this.closeImage = closeImage;
        this.addressText = addressText;
        this.distanceText = distanceText;
        this.contentLayout = contentLayout;
        this.hoursText = hoursText;
        this.phoneText = phoneText;
        this.infoGroup = infoGroup;
        this.loadingBar = loadingBar;
        this.errorText = errorText;
        this.servicesList = servicesList;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Resolves each required child in a fixed sequence: set id, look it up with
     * ViewBindings.findChildViewById, and throw if the result is null. Reusing id lets the message
     * name exactly the lookup that failed. For example, if address_text is absent, the exception
     * text ends with that ID's resource name, and the hours, phone and later lookups never run. A
     * root that is not a ConstraintLayout fails at the cast further down.
     */
    @NonNull
    public static FragmentStoreDetailsBottomSheetBinding bind(@NonNull View view) {
        int id = R.id.title_text_fragment_store_details_bottom_sheet;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.click_and_collect_cta;
        // Only presence is checked here. The found view is then handed to
        // ClickAndCollectCtaBinding.bind, which builds the nested binding from that subtree.
        View claView = ViewBindings.findChildViewById(view, id);
        if (claView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ClickAndCollectCtaBinding clickAndCollectCta = ClickAndCollectCtaBinding.bind(claView);
        id = R.id.image_one;
        ImageView storeImage = ViewBindings.findChildViewById(view, id);
        if (storeImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.divider_fragment_store_details_bottom_sheet;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.close_image;
        ImageView closeImage = ViewBindings.findChildViewById(view, id);
        if (closeImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.address_text;
        TextView addressText = ViewBindings.findChildViewById(view, id);
        if (addressText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.distance_text;
        TextView distanceText = ViewBindings.findChildViewById(view, id);
        if (distanceText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast, not looked up, because findChildViewById searches only below the view
        // passed in and so cannot return the root itself.
        ConstraintLayout contentLayout = (ConstraintLayout) view;
        id = R.id.hours_text;
        TextView hoursText = ViewBindings.findChildViewById(view, id);
        if (hoursText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.phone_text;
        TextView phoneText = ViewBindings.findChildViewById(view, id);
        if (phoneText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.info_group;
        Group infoGroup = ViewBindings.findChildViewById(view, id);
        if (infoGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.loading_bar;
        ProgressBar loadingBar = ViewBindings.findChildViewById(view, id);
        if (loadingBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.error_text_fragment_store_details_bottom_sheet;
        TextView errorText = ViewBindings.findChildViewById(view, id);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.services_list;
        RecyclerView servicesList = ViewBindings.findChildViewById(view, id);
        if (servicesList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // contentLayout appears twice here: first as the root that getRoot returns, then as the
        // contentLayout field.
        return new FragmentStoreDetailsBottomSheetBinding(contentLayout, titleText, clickAndCollectCta, storeImage, divider, closeImage, addressText, distanceText, contentLayout, hoursText, phoneText, infoGroup, loadingBar, errorText, servicesList);
    }
}
