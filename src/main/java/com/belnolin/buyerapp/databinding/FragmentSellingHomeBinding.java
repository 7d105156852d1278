/*
 * Wraps the fragment_selling_home layout in typed references, so callers reach its views through
 * fields instead of repeated id searches. The inflate methods inflate the layout and pass its root
 * to bind. bind looks up each required child by id, then builds the binding from all of them, or
 * throws a NullPointerException carrying the resource name of the first id it could not find. The
 * private constructor only stores what bind found, so every instance holds a full set of non-null
 * views. The selling_card_tooltip_panel child is wrapped in its own ToolbarDefaultBinding, and
 * ftDetailHomeSellingTotalContainer holds the root object itself rather than a separate child.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.text.SquareTextView;

public final class FragmentSellingHomeBinding implements ViewBinding {

    /**
     * Each public view field is final and is set once by the constructor from bind's lookup of the
     * matching id. It is non-null, because bind throws instead of building a binding when any
     * required view is absent. The fields are not declared in constructor order, so their order
     * here says nothing about the argument order bind must use.
     */
    public final AppCompatTextView photoMandatorySubMessage;

    public final AppCompatTextView photoMandatoryTitleMessage;

    /**
     * photoMandatoryTitleMessageContainer and photoMandatoryTitleMessagePanel are two distinct
     * ConstraintLayout children with their own ids. bind looks up the container, then the group,
     * then the panel.
     */
    public final ConstraintLayout photoMandatoryTitleMessageContainer;

    /**
     * A ConstraintLayout Group, looked up by id like any view. ConstraintLayout applies a Group's
     * visibility to every view the group references, so showing or hiding one referenced view on
     * its own can be overridden by the group's state.
     */
    public final Group photoMandatoryTitleMessageGroup;

    public final ConstraintLayout photoMandatoryTitleMessagePanel;

    public final AppCompatTextView productNameHomeSelling;

    public final AppCompatTextView productPriceHomeSelling;

    public final AppCompatTextView productStockHomeSelling;

    /**
     * A second Group, separate from photoMandatoryTitleMessageGroup. The same visibility rule
     * applies to the views it references.
     */
    public final Group secondaryPhotoMessageGroup;

    public final ConstraintLayout sellingAnnouncementModal;

    public final ConstraintLayout sellingCardFeatures;

    public final AppCompatImageView sellingCardFeaturesIcon;

    /**
     * Typed as AppCompatImageView even though sellingHomeHelpMoreInfoSub is a text view. bind
     * reads each field at its declared type, so the type of a field, not its name, decides what
     * the layout tag must be.
     */
    public final AppCompatImageView sellingCardFeaturesSub;

    public final ConstraintLayout sellingCardFulfilmentFooter;

    /**
     * Typed as plain View, as are the other dividers, so only the base View API is available
     * through this field without a cast.
     */
    public final View sellingCardFulfilmentFooterDivider;

    public final AppCompatTextView sellingCardFulfilmentFooterText;

    /**
     * A nested binding, not a view. bind finds the child with id selling_card_tooltip_panel and
     * passes that view to ToolbarDefaultBinding.bind, so the panel's own children are reached
     * through this object rather than through fields of this class.
     */
    public final ToolbarDefaultBinding sellingCardTooltipPanel;

    public final View sellingFulfilmentSectionDivider;

    public final AppCompatTextView sellingHomeHelpMoreInfo;

    public final AppCompatImageView sellingHomeHelpMoreInfoIcon;

    public final AppCompatTextView sellingHomeHelpMoreInfoSub;

    public final AppCompatImageView sellingHomeMoreInfoArrowIcon;

    public final AppCompatTextView sellingHomeMoreInfoArrowText;

    public final ConstraintLayout sellingShimmer9wdContainer;

    /**
     * One of two ShimmerFrameLayout fields, the other being homeModalSellingShimmer. Each is
     * filled from its own id, so they are different view instances.
     */
    public final ShimmerFrameLayout sellingShimmer9wdFrameLayout;

    public final AppCompatTextView stockTitleHomeSelling;

    public final AppCompatTextView titleHomeSelling;

    /**
     * The view passed to bind, cast to ConstraintLayout. It is private and exposed only through
     * getRoot. ftDetailHomeSellingTotalContainer refers to this same instance.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView badgeHomeSelling;

    public final ConstraintLayout clCardContent;

    public final AppCompatTextView ctaBypassHomeSelling;

    public final AppCompatTextView descHomeSelling;

    public final AppCompatTextView detailCount;

    public final AppCompatImageView detailImage1;

    public final AppCompatImageView detailImage2;

    public final RecyclerView ftDetailHomeSellingList;

    public final AppCompatTextView ftDetailHomeSellingText;

    public final AppCompatTextView ftDetailHomeSellingTotal;

    /**
     * The same object as rootView, not a separate child, because bind fills both from the cast
     * root. Any change made through this field, such as visibility, padding or constraints,
     * applies to the whole inflated layout.
     */
    public final ConstraintLayout ftDetailHomeSellingTotalContainer;

    public final AppCompatImageView ftDetailHomeSellingTotalEye;

    public final ConstraintLayout ftFooterHomeSellingContainer;

    public final View ftFooterSellingHomeDivider;

    public final AppCompatTextView ftFooterSellingHomeText;

    public final AppCompatImageView ftFooterSellingHomeTextChevron;

    public final ConstraintLayout ftTopHomeSellingContainer;

    public final View ftTopSellingHomeDivider;

    public final AppCompatTextView ftTopSellingHomeText;

    public final AppCompatTextView ftTopSellingHomeTextBypass;

    public final ShimmerFrameLayout homeModalSellingShimmer;

    public final AppCompatImageView ivClose;

    /**
     * ivClose and ivCloseButton are different children of different types, an image view and an
     * image button, each bound from its own id.
     */
    public final AppCompatImageButton ivCloseButton;

    /**
     * The only field typed as a project view class. The view with id live_home_selling must be a
     * SquareTextView or a subclass, or bind fails when it assigns the lookup result.
     */
    public final SquareTextView liveHomeSelling;

    public final AppCompatTextView mandatoryHomeSelling;

    /**
     * Takes the root first, then one view per field in the alphabetical order of the layout ids.
     * Many parameters share a type, so swapping two AppCompatTextView arguments in bind's call
     * still compiles but wires the wrong views to the fields. The constructor is private, so
     * instances come only from bind and, through it, from inflate.
     */
    private FragmentSellingHomeBinding(ConstraintLayout constraintLayout, AppCompatTextView appCompatTextView, ConstraintLayout constraintLayout2, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, RecyclerView recyclerView, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, ConstraintLayout constraintLayout3, AppCompatImageView appCompatImageView3, ConstraintLayout constraintLayout4, View view, AppCompatTextView appCompatTextView7, AppCompatImageView appCompatImageView4, ConstraintLayout constraintLayout5, View view2, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, ShimmerFrameLayout shimmerFrameLayout, AppCompatImageView appCompatImageView5, AppCompatImageButton appCompatImageButton, SquareTextView squareTextView, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, AppCompatTextView appCompatTextView12, ConstraintLayout constraintLayout6, Group group, ConstraintLayout constraintLayout7, AppCompatTextView appCompatTextView13, AppCompatTextView appCompatTextView14, AppCompatTextView appCompatTextView15, Group group2, ConstraintLayout constraintLayout8, ConstraintLayout constraintLayout9, AppCompatImageView appCompatImageView6, AppCompatImageView appCompatImageView7, ConstraintLayout constraintLayout10, View view3, AppCompatTextView appCompatTextView16, ToolbarDefaultBinding toolbarDefaultBinding, View view4, AppCompatTextView appCompatTextView17, AppCompatImageView appCompatImageView8, AppCompatTextView appCompatTextView18, AppCompatImageView appCompatImageView9, AppCompatTextView appCompatTextView19, ConstraintLayout constraintLayout11, ShimmerFrameLayout shimmerFrameLayout2, AppCompatTextView appCompatTextView20, AppCompatTextView appCompatTextView21) {
        // The root arrives again as the twelfth argument, which fills
        // ftDetailHomeSellingTotalContainer, so two fields of this object point at one view.
        this.rootView = constraintLayout;
        this.badgeHomeSelling = appCompatTextView;
        this.clCardContent = constraintLayout2;
        this.ctaBypassHomeSelling = appCompatTextView2;
        this.descHomeSelling = appCompatTextView3;
        this.detailCount = appCompatTextView4;
        this.detailImage1 = appCompatImageView;
        this.detailImage2 = appCompatImageView2;
        this.ftDetailHomeSellingList = recyclerView;
        this.ftDetailHomeSellingText = appCompatTextView5;
        this.ftDetailHomeSellingTotal = appCompatTextView6;
        this.ftDetailHomeSellingTotalContainer = constraintLayout3;
        this.ftDetailHomeSellingTotalEye = appCompatImageView3;
        this.ftFooterHomeSellingContainer = constraintLayout4;
        this.ftFooterSellingHomeDivider = view;
        this.ftFooterSellingHomeText = appCompatTextView7;
        this.ftFooterSellingHomeTextChevron = appCompatImageView4;
        this.ftTopHomeSellingContainer = constraintLayout5;
        this.ftTopSellingHomeDivider = view2;
        this.ftTopSellingHomeText = appCompatTextView8;
        this.ftTopSellingHomeTextBypass = appCompatTextView9;
        this.homeModalSellingShimmer = shimmerFrameLayout;
        this.ivClose = appCompatImageView5;
        this.ivCloseButton = appCompatImageButton;
        this.liveHomeSelling = squareTextView;
        this.mandatoryHomeSelling = appCompatTextView10;
        this.photoMandatorySubMessage = appCompatTextView11;
        this.photoMandatoryTitleMessage = appCompatTextView12;
        this.photoMandatoryTitleMessageContainer = constraintLayout6;
        this.photoMandatoryTitleMessageGroup = group;
        this.photoMandatoryTitleMessagePanel = constraintLayout7;
        this.productNameHomeSelling = appCompatTextView13;
        this.productPriceHomeSelling = appCompatTextView14;
        this.productStockHomeSelling = appCompatTextView15;
        this.secondaryPhotoMessageGroup = group2;
        this.sellingAnnouncementModal = constraintLayout8;
        this.sellingCardFeatures = constraintLayout9;
        this.sellingCardFeaturesIcon = appCompatImageView6;
        this.sellingCardFeaturesSub = appCompatImageView7;
        this.sellingCardFulfilmentFooter = constraintLayout10;
        this.sellingCardFulfilmentFooterDivider = view3;
        this.sellingCardFulfilmentFooterText = appCompatTextView16;
        // Stores the nested binding that bind built for the tooltip panel, not the panel's raw
        // view.
        this.sellingCardTooltipPanel = toolbarDefaultBinding;
        this.sellingFulfilmentSectionDivider = view4;
        this.sellingHomeHelpMoreInfo = appCompatTextView17;
        this.sellingHomeHelpMoreInfoIcon = appCompatImageView8;
        this.sellingHomeHelpMoreInfoSub = appCompatTextView18;
        this.sellingHomeMoreInfoArrowIcon = appCompatImageView9;
        this.sellingHomeMoreInfoArrowText = appCompatTextView19;
        this.sellingShimmer9wdContainer = constraintLayout11;
        this.sellingShimmer9wdFrameLayout = shimmerFrameLayout2;
        this.stockTitleHomeSelling = appCompatTextView20;
        this.titleHomeSelling = appCompatTextView21;
    }

    /**
     * Looks up every required child of view, in the alphabetical order of their ids. Each lookup
     * runs only if all earlier ones succeeded, and id always holds the id of the lookup just
     * attempted, so the exception names the first missing view. Reordering the chain changes which
     * id is reported when several views are missing, but not the result when all are present. view
     * must be the inflated root of this layout, because it is cast to ConstraintLayout.
     */
    public static FragmentSellingHomeBinding bind(View view) {
        // These four are declared before the chain because each is assigned inside an if
        // condition, where Java allows no declaration. Java's definite-assignment rules treat them
        // as set on the true branch of the condition, so the final constructor call may read them.
        View findChildViewById;
        View findChildViewById4;
        View findChildViewById10;
        View findChildViewById11;
        // id is reassigned before every lookup so that the throw after the chain can name the id
        // that failed.
        int id = R.id.badge_home_selling;
        // If a view exists but has a different class than the field type, this assignment fails with
        // ClassCastException instead of the missing-view message.
        AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(view, id);
        if (appCompatTextView != null) {
            id = R.id.clCardContent;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, id);
            // Example: if badge_home_selling is found but clCardContent is not, this test fails
            // and control skips every nested block, so the message names clCardContent even when
            // later views are also missing.
            if (constraintLayout != null) {
                id = R.id.cta_bypass_home_selling;
                AppCompatTextView appCompatTextView2 = ViewBindings.findChildViewById(view, id);
                if (appCompatTextView2 != null) {
                    id = R.id.desc_home_selling;
                    AppCompatTextView appCompatTextView3 = ViewBindings.findChildViewById(view, id);
                    if (appCompatTextView3 != null) {
                        id = R.id.detail_count;
                        AppCompatTextView appCompatTextView4 = ViewBindings.findChildViewById(view, id);
                        if (appCompatTextView4 != null) {
                            id = R.id.detail_image_1;
                            AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView != null) {
                                id = R.id.detail_image_2;
                                AppCompatImageView appCompatImageView2 = ViewBindings.findChildViewById(view, id);
                                if (appCompatImageView2 != null) {
                                    id = R.id.ftDetailHomeSellingList;
                                    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.ftDetailHomeSellingText;
                                        AppCompatTextView appCompatTextView5 = ViewBindings.findChildViewById(view, id);
                                        if (appCompatTextView5 != null) {
                                            id = R.id.ftDetailHomeSellingTotal;
                                            AppCompatTextView appCompatTextView6 = ViewBindings.findChildViewById(view, id);
                                            if (appCompatTextView6 != null) {
                                                // The cast sits where
                                                // ftDetailHomeSellingTotalContainer's id falls in
                                                // alphabetical order. That field gets the root
                                                // itself rather than a searched child, so no lookup
                                                // is made for it. If view is not a ConstraintLayout,
                                                // a ClassCastException leaves bind here. The local
                                                // name constraintLayout2 means the root, unlike the
                                                // constructor parameter of that name.
                                                ConstraintLayout constraintLayout2 = (ConstraintLayout) view;
                                                id = R.id.ftDetailHomeSellingTotalEye;
                                                AppCompatImageView appCompatImageView3 = ViewBindings.findChildViewById(view, id);
                                                if (appCompatImageView3 != null) {
                                                    id = R.id.ftFooterHomeSellingContainer;
                                                    ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(view, id);
                                                    // The divider's id is assigned to id inside the
                                                    // condition, before the lookup, so a missing divider
                                                    // is reported under its own id. Because &&
                                                    // short-circuits, the divider is looked up only once
                                                    // the container has been found.
                                                    if (constraintLayout3 != null && (findChildViewById = ViewBindings.findChildViewById(view, (id = R.id.ftFooterSellingHomeDivider))) != null) {
                                                        id = R.id.ftFooterSellingHomeText;
                                                        AppCompatTextView appCompatTextView7 = ViewBindings.findChildViewById(view, id);
                                                        if (appCompatTextView7 != null) {
                                                            id = R.id.ftFooterSellingHomeTextChevron;
                                                            AppCompatImageView appCompatImageView4 = ViewBindings.findChildViewById(view, id);
                                                            if (appCompatImageView4 != null) {
                                                                id = R.id.ftTopHomeSellingContainer;
                                                                ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(view, id);
                                                                // Same pattern as the footer divider: the top
                                                                // divider is searched only after its container is
                                                                // found, and id is updated first.
                                                                if (constraintLayout4 != null && (findChildViewById4 = ViewBindings.findChildViewById(view, (id = R.id.ftTopSellingHomeDivider))) != null) {
                                                                    id = R.id.ftTopSellingHomeText;
                                                                    AppCompatTextView appCompatTextView8 = ViewBindings.findChildViewById(view, id);
                                                                    if (appCompatTextView8 != null) {
                                                                        id = R.id.ftTopSellingHomeTextBypass;
                                                                        AppCompatTextView appCompatTextView9 = ViewBindings.findChildViewById(view, id);
                                                                        if (appCompatTextView9 != null) {
                                                                            id = R.id.homeModalSellingShimmer;
                                                                            ShimmerFrameLayout shimmerFrameLayout = ViewBindings.findChildViewById(view, id);
                                                                            if (shimmerFrameLayout != null) {
                                                                                id = R.id.ivClose;
                                                                                AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(view, id);
                                                                                if (appCompatImageView5 != null) {
                                                                                    id = R.id.ivCloseButton;
                                                                                    AppCompatImageButton appCompatImageButton = ViewBindings.findChildViewById(view, id);
                                                                                    if (appCompatImageButton != null) {
                                                                                        id = R.id.live_home_selling;
                                                                                        SquareTextView squareTextView = ViewBindings.findChildViewById(view, id);
                                                                                        if (squareTextView != null) {
                                                                                            id = R.id.mandatory_home_selling;
                                                                                            AppCompatTextView appCompatTextView10 = ViewBindings.findChildViewById(view, id);
                                                                                            if (appCompatTextView10 != null) {
                                                                                                id = R.id.photo_mandatory_sub_message;
                                                                                                AppCompatTextView appCompatTextView11 = ViewBindings.findChildViewById(view, id);
                                                                                                if (appCompatTextView11 != null) {
                                                                                                    id = R.id.photo_mandatory_title_message;
                                                                                                    AppCompatTextView appCompatTextView12 = ViewBindings.findChildViewById(view, id);
                                                                                                    if (appCompatTextView12 != null) {
                                                                                                        id = R.id.photo_mandatory_title_message_container;
                                                                                                        ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(view, id);
                                                                                                        if (constraintLayout5 != null) {
                                                                                                            id = R.id.photo_mandatory_title_message_group;
                                                                                                            Group group = ViewBindings.findChildViewById(view, id);
                                                                                                            if (group != null) {
                                                                                                                id = R.id.photo_mandatory_title_message_panel;
                                                                                                                ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(view, id);
                                                                                                                if (constraintLayout6 != null) {
                                                                                                                    id = R.id.product_name_home_selling;
                                                                                                                    AppCompatTextView appCompatTextView13 = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (appCompatTextView13 != null) {
                                                                                                                        id = R.id.product_price_home_selling;
                                                                                                                        AppCompatTextView appCompatTextView14 = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (appCompatTextView14 != null) {
                                                                                                                            id = R.id.product_stock_home_selling;
                                                                                                                            AppCompatTextView appCompatTextView15 = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (appCompatTextView15 != null) {
                                                                                                                                id = R.id.secondary_photo_message_group;
                                                                                                                                Group group2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (group2 != null) {
                                                                                                                                    id = R.id.selling_announcement_modal;
                                                                                                                                    ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (constraintLayout7 != null) {
                                                                                                                                        id = R.id.selling_card_features;
                                                                                                                                        ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (constraintLayout8 != null) {
                                                                                                                                            id = R.id.selling_card_features_icon;
                                                                                                                                            AppCompatImageView appCompatImageView6 = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (appCompatImageView6 != null) {
                                                                                                                                                id = R.id.selling_card_features_sub;
                                                                                                                                                AppCompatImageView appCompatImageView7 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (appCompatImageView7 != null) {
                                                                                                                                                    id = R.id.selling_card_fulfilment_footer;
                                                                                                                                                    // The fulfilment footer follows the same
                                                                                                                                                    // container-then-divider pattern as the footer and
                                                                                                                                                    // top sections. Its divider is stored as a plain
                                                                                                                                                    // View in findChildViewById10.
                                                                                                                                                    ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (constraintLayout10 != null && (findChildViewById10 = ViewBindings.findChildViewById(view, (id = R.id.selling_card_fulfilment_footer_divider))) != null) {
                                                                                                                                                        id = R.id.selling_card_fulfilment_footer_text;
                                                                                                                                                        AppCompatTextView appCompatTextView16 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        // The tooltip panel is looked up only after the
                                                                                                                                                        // footer text is found. Both checks share one
                                                                                                                                                        // condition, and id is assigned inline so a missing
                                                                                                                                                        // panel is reported under the panel's id.
                                                                                                                                                        if (appCompatTextView16 != null && (findChildViewById11 = ViewBindings.findChildViewById(view, (id = R.id.selling_card_tooltip_panel))) != null) {
                                                                                                                                                            // Runs as soon as the panel view is found, before
                                                                                                                                                            // any later lookup. Any exception thrown inside
                                                                                                                                                            // ToolbarDefaultBinding.bind leaves this method at
                                                                                                                                                            // this point, before the section divider and the
                                                                                                                                                            // other later ids are checked.
                                                                                                                                                            ToolbarDefaultBinding toolbarDefaultBinding = ToolbarDefaultBinding.bind(findChildViewById11);
                                                                                                                                                            id = R.id.selling_fulfilment_section_divider;
                                                                                                                                                            // Declared here rather than at the top because it is
                                                                                                                                                            // assigned by a plain statement, not inside a
                                                                                                                                                            // condition. It is kept as a View, like the other
                                                                                                                                                            // dividers.
                                                                                                                                                            View findChildViewById12 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (findChildViewById12 != null) {
                                                                                                                                                                id = R.id.selling_home_help_more_info;
                                                                                                                                                                AppCompatTextView appCompatTextView17 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (appCompatTextView17 != null) {
                                                                                                                                                                    id = R.id.selling_home_help_more_info_icon;
                                                                                                                                                                    AppCompatImageView appCompatImageView8 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                    if (appCompatImageView8 != null) {
                                                                                                                                                                        id = R.id.selling_home_help_more_info_sub;
                                                                                                                                                                        AppCompatTextView appCompatTextView18 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                        if (appCompatTextView18 != null) {
                                                                                                                                                                            id = R.id.selling_home_more_info_arrow_icon;
                                                                                                                                                                            AppCompatImageView appCompatImageView9 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                            if (appCompatImageView9 != null) {
                                                                                                                                                                                id = R.id.selling_home_more_info_arrow_text;
                                                                                                                                                                                AppCompatTextView appCompatTextView19 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                if (appCompatTextView19 != null) {
                                                                                                                                                                                    id = R.id.selling_shimmer_9wd_container;
                                                                                                                                                                                    ConstraintLayout constraintLayout11 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                    if (constraintLayout11 != null) {
                                                                                                                                                                                        id = R.id.selling_shimmer_9wd_frame_layout;
                                                                                                                                                                                        ShimmerFrameLayout shimmerFrameLayout2 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                        if (shimmerFrameLayout2 != null) {
                                                                                                                                                                                            id = R.id.stock_title_home_selling;
                                                                                                                                                                                            AppCompatTextView appCompatTextView20 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                            if (appCompatTextView20 != null) {
                                                                                                                                                                                                id = R.id.title_home_selling;
                                                                                                                                                                                                AppCompatTextView appCompatTextView21 = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                                                if (appCompatTextView21 != null) {
                                                                                                                                                                                                    // Reached only when every lookup succeeded.
                                                                                                                                                                                                    // constraintLayout2 appears twice, first as the root
                                                                                                                                                                                                    // and again for ftDetailHomeSellingTotalContainer.
                                                                                                                                                                                                    // The locals constraintLayout and constraintLayout2
                                                                                                                                                                                                    // swap roles compared with the constructor's
                                                                                                                                                                                                    // parameter names, so check argument positions, not
                                                                                                                                                                                                    // names, when editing this call.
                                                                                                                                                                                                    return new FragmentSellingHomeBinding(constraintLayout2, appCompatTextView, constraintLayout, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatImageView, appCompatImageView2, recyclerView, appCompatTextView5, appCompatTextView6, constraintLayout2, appCompatImageView3, constraintLayout3, findChildViewById, appCompatTextView7, appCompatImageView4, constraintLayout4, findChildViewById4, appCompatTextView8, appCompatTextView9, shimmerFrameLayout, appCompatImageView5, appCompatImageButton, squareTextView, appCompatTextView10, appCompatTextView11, appCompatTextView12, constraintLayout5, group, constraintLayout6, appCompatTextView13, appCompatTextView14, appCompatTextView15, group2, constraintLayout7, constraintLayout8, appCompatImageView6, appCompatImageView7, constraintLayout10, findChildViewById10, appCompatTextView16, toolbarDefaultBinding, findChildViewById12, appCompatTextView17, appCompatImageView8, appCompatTextView18, appCompatImageView9, appCompatTextView19, constraintLayout11, shimmerFrameLayout2, appCompatTextView20, appCompatTextView21);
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
        // Reached only when a lookup returned null, so id holds that view's id. The message is
        // built from the resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and without attaching. With a null parent, LayoutInflater cannot
     * build layout params for the root, so the root's layout_ attributes are not applied until the
     * caller sets params or adds the view to a parent.
     */
    public static FragmentSellingHomeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so viewGroup only supplies layout params for the
     * root, and the method attaches the view itself when z is true. z true with a null viewGroup
     * throws NullPointerException at addView.
     */
    public static FragmentSellingHomeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selling_home, viewGroup, false);
        if (z) {
            // The params built from viewGroup during inflation are already set on the view, so
            // addView keeps them. Because this runs before bind, a bind failure leaves the view
            // attached to viewGroup.
            viewGroup.addView(inflate);
        }
        // bind receives the freshly inflated root, so if the layout file lacks any required id,
        // both inflate methods fail here with the missing-view exception.
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
