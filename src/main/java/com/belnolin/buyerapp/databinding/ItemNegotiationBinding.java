/*
 * Holds typed references to the views of the item_negotiation layout: its labels, price, quantity,
 * status, detail and note texts, two inner containers, the accept, reject and submit buttons, and
 * the guidelines and barrier used for positioning. inflate builds the view tree and passes it to
 * bind. bind can also be called directly on a view inflated elsewhere. bind finds every child by
 * id and hands them all to the private constructor. Every reference is final and set once, so a
 * binding stays tied to the single tree it was made from.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class ItemNegotiationBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reached only through getRoot, which the ViewBinding
   * interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines and the barrier draw nothing, but bind still requires them. Removing one from the
   * layout therefore makes bind throw.
   */
  @NonNull
  public final Guideline marginLeftGuideline;

  @NonNull
  public final Guideline start;

  @NonNull
  public final AppCompatTextView negociationLabel;

  @NonNull
  public final LoadingButton btnAccept;

  @NonNull
  public final ConstraintLayout negociationAction;

  @NonNull
  public final LoadingButton btnReject;

  @NonNull
  public final ConstraintLayout negociationOffer;

  @NonNull
  public final AppCompatTextView offerLabel;

  @NonNull
  public final Barrier negociationBarrier1;

  @NonNull
  public final AppCompatTextView negociationPrice;

  @NonNull
  public final AppCompatTextView negociationQuantity;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final AppCompatTextView negociationStatus;

  /**
   * Filled from the view with id detailLabel, not from an id matching this field's name. Renaming
   * that id in the layout breaks the lookup in bind.
   */
  @NonNull
  public final AppCompatTextView negociationDetail;

  @NonNull
  public final AppCompatTextView negociationNote;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ItemNegotiationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline marginLeftGuideline, @NonNull Guideline start,
      @NonNull AppCompatTextView negociationLabel, @NonNull LoadingButton btnAccept,
      @NonNull ConstraintLayout negociationAction, @NonNull LoadingButton btnReject,
      @NonNull ConstraintLayout negociationOffer, @NonNull AppCompatTextView offerLabel,
      @NonNull Barrier negociationBarrier1, @NonNull AppCompatTextView negociationPrice,
      @NonNull AppCompatTextView negociationQuantity, @NonNull LoadingButton btnSubmit,
      @NonNull AppCompatTextView negociationStatus, @NonNull AppCompatTextView negociationDetail,
      @NonNull AppCompatTextView negociationNote) {
    this.rootView = rootView;
    this.marginLeftGuideline = marginLeftGuideline;
    this.start = start;
    this.negociationLabel = negociationLabel;
    this.btnAccept = btnAccept;
    this.negociationAction = negociationAction;
    this.btnReject = btnReject;
    this.negociationOffer = negociationOffer;
    this.offerLabel = offerLabel;
    this.negociationBarrier1 = negociationBarrier1;
    this.negociationPrice = negociationPrice;
    this.negociationQuantity = negociationQuantity;
    this.btnSubmit = btnSubmit;
    this.negociationStatus = negociationStatus;
    this.negociationDetail = negociationDetail;
    this.negociationNote = negociationNote;
  }

  /**
   * Returns ConstraintLayout rather than View, so callers can use layout-specific methods without
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNegotiationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. The parent still supplies layout params for the
    // root, and the call returns the item root rather than the parent. The add to the parent is
    // done separately below.
    View root = inflater.inflate(R.layout.item_negotiation, parent, false);
    if (attachToParent) {
      // This dereferences parent, so passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNegotiationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed.
    // Checks run in field order: if btn_accept and btn_reject are both absent, only btn_accept is
    // reported.
    missingId: {
      id = R.id.margin_left_guideline;
      Guideline marginLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (marginLeftGuideline == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.negociation_label;
      AppCompatTextView negociationLabel = ViewBindings.findChildViewById(rootView, id);
      if (negociationLabel == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      LoadingButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.negociation_action;
      ConstraintLayout negociationAction = ViewBindings.findChildViewById(rootView, id);
      if (negociationAction == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      LoadingButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.negociation_offer;
      ConstraintLayout negociationOffer = ViewBindings.findChildViewById(rootView, id);
      if (negociationOffer == null) {
        break missingId;
      }

      id = R.id.offer_label;
      AppCompatTextView offerLabel = ViewBindings.findChildViewById(rootView, id);
      if (offerLabel == null) {
        break missingId;
      }

      id = R.id.negociation_barrier1;
      Barrier negociationBarrier1 = ViewBindings.findChildViewById(rootView, id);
      if (negociationBarrier1 == null) {
        break missingId;
      }

      id = R.id.negociation_price;
      AppCompatTextView negociationPrice = ViewBindings.findChildViewById(rootView, id);
      if (negociationPrice == null) {
        break missingId;
      }

      id = R.id.negociation_quantity;
      AppCompatTextView negociationQuantity = ViewBindings.findChildViewById(rootView, id);
      if (negociationQuantity == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.negociation_status;
      AppCompatTextView negociationStatus = ViewBindings.findChildViewById(rootView, id);
      if (negociationStatus == null) {
        break missingId;
      }

      id = R.id.detailLabel;
      AppCompatTextView negociationDetail = ViewBindings.findChildViewById(rootView, id);
      if (negociationDetail == null) {
        break missingId;
      }

      id = R.id.negociation_note;
      AppCompatTextView negociationNote = ViewBindings.findChildViewById(rootView, id);
      if (negociationNote == null) {
        break missingId;
      }

      // The cast runs only after every child has been found. It throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemNegotiationBinding((ConstraintLayout) rootView, marginLeftGuideline,
          start, negociationLabel, btnAccept, negociationAction, btnReject,
          negociationOffer, offerLabel, negociationBarrier1, negociationPrice, negociationQuantity,
          btnSubmit, negociationStatus, negociationDetail, negociationNote);
    }
    // getResourceName turns the int id into package:type/name. For example, a missing btn_submit
    // yields the message Missing required view with ID: com.belnolin.buyerapp:id/btn_submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
