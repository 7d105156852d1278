/*
 * Binds the price screen's views from the layout to the activity's fields and sends the price
 * box's editor actions to onPriceEditorAction. unbind undoes this once, clearing the fields and
 * detaching the listener.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingPriceActivity_ViewBinding implements Unbinder {
  private SellingPriceActivity target;

  /**
   * Kept only so unbind can detach the editor-action listener after target.priceView has been
   * nulled.
   */
  private View viewEditPrice;

  @UiThread
  public SellingPriceActivity_ViewBinding(final SellingPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, with a message naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.edit_price, "field 'priceView' and method 'onPriceEditorAction'");
    target.priceView = Utils.castView(view, R.id.edit_price, "field 'priceView'", EditText.class);
    viewEditPrice = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The KeyEvent is dropped; only the action id decides whether the price is submitted.
        return target.onPriceEditorAction(actionId);
      }
    });
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.error_selling_price, "field 'errorMessageView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.textView_selling_price_description, "field 'descriptionView'", TextView.class);
    target.newBestPriceView = Utils.findRequiredViewAsType(source, R.id.new_best_price, "field 'newBestPriceView'", TextView.class);
    target.usedBestPriceView = Utils.findRequiredViewAsType(source, R.id.used_best_price, "field 'usedBestPriceView'", TextView.class);
    target.commissionView = Utils.findRequiredViewAsType(source, R.id.commission_view, "field 'commissionView'", TextView.class);
  }

  @Override
  public void unbind() {
    SellingPriceActivity target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceView = null;
    target.errorMessageView = null;
    target.descriptionView = null;
    target.newBestPriceView = null;
    target.usedBestPriceView = null;
    target.commissionView = null;

    ((TextView) viewEditPrice).setOnEditorActionListener(null);
    viewEditPrice = null;
  }
}
