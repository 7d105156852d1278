/*
 * Binds the seller-information section of the sales-details screen. inflate builds
 * R.layout.item_sales_details_seller_info, and bind looks up twenty-nine children of the root in a
 * fixed order and passes them, with the root, to the private constructor. cart_info_block and
 * refund_info_block are each wrapped by LayoutIconInfoBlockBinding.bind, so the same nested
 * binding type appears twice, once per included block. Two children are the app's own
 * LoadingButton class. Lookups stop at the first absent ID, and the throw names that ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class ItemSalesDetailsSellerInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView bookedSalesSuccessIcon;

  /**
   * Filled from the view with ID active_inventories_product_title rather than a carrier-named ID,
   * so a missing-view message for this field names that ID, and layout edits must keep it.
   */
  @NonNull
  public final AppCompatTextView carrierText;

  @NonNull
  public final AppCompatTextView cartTitleText;

  @NonNull
  public final View chartView;

  @NonNull
  public final AppCompatTextView commentAreaText;

  /**
   * Declared as an image view; bind requires the view under constraint_layout5 to be an
   * AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView constraintLayout5;

  @NonNull
  public final Barrier conditionBarrier;

  @NonNull
  public final AppCompatImageView docFactureIcon;

  @NonNull
  public final AppCompatTextView documentText;

  @NonNull
  public final View lineView00;

  @NonNull
  public final Space spaceView5;

  @NonNull
  public final AppCompatTextView typeTracking;

  @NonNull
  public final Barrier deliveryInfoBarrier;

  /**
   * seeTicketButton and viewInvoiceButton are LoadingButton, so the layout must declare that class
   * under both IDs.
   */
  @NonNull
  public final LoadingButton seeTicketButton;

  @NonNull
  public final AppCompatImageView simImageView;

  @NonNull
  public final AppCompatTextView specificationText;

  @NonNull
  public final View simView;

  @NonNull
  public final AppCompatTextView simPhoneText;

  @NonNull
  public final Barrier codeTrackingBarrier;

  @NonNull
  public final AppCompatImageView orderImageView;

  @NonNull
  public final AppCompatTextView orderTitleText;

  @NonNull
  public final AppCompatTextView trackingInfoText;

  @NonNull
  public final Space spaceView17;

  /**
   * cartInfoBlock and refundInfoBlock are separate LayoutIconInfoBlockBinding instances over two
   * different included views, and each exposes only its own block.
   */
  @NonNull
  public final LayoutIconInfoBlockBinding cartInfoBlock;

  /**
   * A ConstraintLayout nested under the root, held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final AppCompatTextView refundText;

  @NonNull
  public final LayoutIconInfoBlockBinding refundInfoBlock;

  @NonNull
  public final LoadingButton viewInvoiceButton;

  private ItemSalesDetailsSellerInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatImageView bookedSalesSuccessIcon,
      @NonNull AppCompatTextView carrierText, @NonNull AppCompatTextView cartTitleText,
      @NonNull View chartView, @NonNull AppCompatTextView commentAreaText,
      @NonNull AppCompatImageView constraintLayout5, @NonNull Barrier conditionBarrier,
      @NonNull AppCompatImageView docFactureIcon, @NonNull AppCompatTextView documentText,
      @NonNull View lineView00, @NonNull Space spaceView5, @NonNull AppCompatTextView typeTracking,
      @NonNull Barrier deliveryInfoBarrier, @NonNull LoadingButton seeTicketButton,
      @NonNull AppCompatImageView simImageView, @NonNull AppCompatTextView specificationText,
      @NonNull View simView, @NonNull AppCompatTextView simPhoneText,
      @NonNull Barrier codeTrackingBarrier,
      @NonNull AppCompatImageView orderImageView, @NonNull AppCompatTextView orderTitleText,
      @NonNull AppCompatTextView trackingInfoText,
      @NonNull Space spaceView17, @NonNull LayoutIconInfoBlockBinding cartInfoBlock,
      @NonNull ConstraintLayout infoLayout, @NonNull AppCompatTextView refundText,
      @NonNull LayoutIconInfoBlockBinding refundInfoBlock,
      @NonNull LoadingButton viewInvoiceButton) {
    // Private and called only from bind after every lookup succeeded, so none of the thirty
    // fields, the root included, is null.
    this.rootView = rootView;
    this.barrier = barrier;
    this.bookedSalesSuccessIcon = bookedSalesSuccessIcon;
    this.carrierText = carrierText;
    this.cartTitleText = cartTitleText;
    this.chartView = chartView;
    this.commentAreaText = commentAreaText;
    this.constraintLayout5 = constraintLayout5;
    this.conditionBarrier = conditionBarrier;
    this.docFactureIcon = docFactureIcon;
    this.documentText = documentText;
    this.lineView00 = lineView00;
    this.spaceView5 = spaceView5;
    this.typeTracking = typeTracking;
    this.deliveryInfoBarrier = deliveryInfoBarrier;
    this.seeTicketButton = seeTicketButton;
    this.simImageView = simImageView;
    this.specificationText = specificationText;
    this.simView = simView;
    this.simPhoneText = simPhoneText;
    this.codeTrackingBarrier = codeTrackingBarrier;
    this.orderImageView = orderImageView;
    this.orderTitleText = orderTitleText;
    this.trackingInfoText = trackingInfoText;
    this.spaceView17 = spaceView17;
    this.cartInfoBlock = cartInfoBlock;
    this.infoLayout = infoLayout;
    this.refundText = refundText;
    this.refundInfoBlock = refundInfoBlock;
    this.viewInvoiceButton = viewInvoiceButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsSellerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sales_details_seller_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsSellerInfoBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The order of lookups decides which ID is reported when several are missing: with both
      // sim_view and refund_text absent, the message names sim_view.
      id = R.id.booked_sales_success_icon;
      AppCompatImageView bookedSalesSuccessIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookedSalesSuccessIcon == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_title;
      // The lookup ID and the field name differ here; id is set to
      // active_inventories_product_title, so that is the name reported if this view is absent.
      AppCompatTextView carrierText = ViewBindings.findChildViewById(rootView, id);
      if (carrierText == null) {
        break missingId;
      }

      id = R.id.cart_title_text;
      AppCompatTextView cartTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cartTitleText == null) {
        break missingId;
      }

      id = R.id.chart_view;
      View chartView = ViewBindings.findChildViewById(rootView, id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.comment_area_text;
      AppCompatTextView commentAreaText = ViewBindings.findChildViewById(rootView, id);
      if (commentAreaText == null) {
        break missingId;
      }

      id = R.id.constraint_layout5;
      // Assigning the result casts it to AppCompatImageView, so a view of another class under
      // constraint_layout5 throws ClassCastException here instead of reaching the missing-ID
      // report.
      AppCompatImageView constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.condition_barrier;
      Barrier conditionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (conditionBarrier == null) {
        break missingId;
      }

      id = R.id.doc_facture_icon;
      AppCompatImageView docFactureIcon = ViewBindings.findChildViewById(rootView, id);
      if (docFactureIcon == null) {
        break missingId;
      }

      id = R.id.document_text;
      AppCompatTextView documentText = ViewBindings.findChildViewById(rootView, id);
      if (documentText == null) {
        break missingId;
      }

      id = R.id.line_view00;
      View lineView00 = ViewBindings.findChildViewById(rootView, id);
      if (lineView00 == null) {
        break missingId;
      }

      id = R.id.space_view5;
      Space spaceView5 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView5 == null) {
        break missingId;
      }

      id = R.id.type_tracking;
      AppCompatTextView typeTracking = ViewBindings.findChildViewById(rootView, id);
      if (typeTracking == null) {
        break missingId;
      }

      id = R.id.delivery_info_barrier;
      Barrier deliveryInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfoBarrier == null) {
        break missingId;
      }

      id = R.id.see_ticket_button;
      // A view under see_ticket_button that is not a LoadingButton fails in this assignment with a
      // ClassCastException.
      LoadingButton seeTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (seeTicketButton == null) {
        break missingId;
      }

      id = R.id.sim_image_view;
      AppCompatImageView simImageView = ViewBindings.findChildViewById(rootView, id);
      if (simImageView == null) {
        break missingId;
      }

      id = R.id.specification_text;
      AppCompatTextView specificationText = ViewBindings.findChildViewById(rootView, id);
      if (specificationText == null) {
        break missingId;
      }

      id = R.id.sim_view;
      View simView = ViewBindings.findChildViewById(rootView, id);
      if (simView == null) {
        break missingId;
      }

      id = R.id.sim_phone_text;
      AppCompatTextView simPhoneText = ViewBindings.findChildViewById(rootView, id);
      if (simPhoneText == null) {
        break missingId;
      }

      id = R.id.code_tracking_barrier;
      Barrier codeTrackingBarrier = ViewBindings.findChildViewById(rootView, id);
      if (codeTrackingBarrier == null) {
        break missingId;
      }

      id = R.id.order_image_view;
      AppCompatImageView orderImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderImageView == null) {
        break missingId;
      }

      id = R.id.order_title_text;
      AppCompatTextView orderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (orderTitleText == null) {
        break missingId;
      }

      id = R.id.tracking_info_text;
      AppCompatTextView trackingInfoText = ViewBindings.findChildViewById(rootView, id);
      if (trackingInfoText == null) {
        break missingId;
      }

      id = R.id.space_view17;
      Space spaceView17 = ViewBindings.findChildViewById(rootView, id);
      if (spaceView17 == null) {
        break missingId;
      }

      id = R.id.cart_info_block;
      View cartInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (cartInfoBlock == null) {
        break missingId;
      }
      // The included view is null-checked as a plain View before it is wrapped; if the wrap
      // throws, that exception leaves bind directly instead of going through the missing-ID
      // report.
      LayoutIconInfoBlockBinding bindingCartInfoBlock = LayoutIconInfoBlockBinding.bind(cartInfoBlock);

      id = R.id.info_layout_item_sales_details_seller_info;
      // The suffixed ID is the one looked up, so the layout must use it for this nested
      // ConstraintLayout.
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.refund_text;
      AppCompatTextView refundText = ViewBindings.findChildViewById(rootView, id);
      if (refundText == null) {
        break missingId;
      }

      id = R.id.refund_info_block;
      View refundInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (refundInfoBlock == null) {
        break missingId;
      }
      // Same wrap as cart_info_block; if this one fails, the cart block binding already built is
      // discarded with the rest.
      LayoutIconInfoBlockBinding bindingRefundInfoBlock = LayoutIconInfoBlockBinding.bind(refundInfoBlock);

      id = R.id.view_invoice_button;
      LoadingButton viewInvoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (viewInvoiceButton == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Neighbouring parameters often
      // share a type, such as the four Barrier values and the many AppCompatTextView values, so a
      // swapped pair would still compile and bind the wrong view to a field.
      return new ItemSalesDetailsSellerInfoBinding((ConstraintLayout) rootView, barrier,
          bookedSalesSuccessIcon, carrierText, cartTitleText, chartView, commentAreaText,
          constraintLayout5, conditionBarrier, docFactureIcon, documentText, lineView00,
          spaceView5, typeTracking, deliveryInfoBarrier, seeTicketButton, simImageView,
          specificationText, simView, simPhoneText, codeTrackingBarrier, orderImageView,
          orderTitleText, trackingInfoText,
          spaceView17, bindingCartInfoBlock, infoLayout, refundText, bindingRefundInfoBlock,
          viewInvoiceButton);
    }
    // Reached only by a break; id holds the first ID whose lookup returned null, and every ID
    // after it in the order above went unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
