/*
 * Connects SellingCommentActivity's three view fields to views found by id in a source hierarchy,
 * and nulls them again on unbind. The constructor fails when a required view is missing or has the
 * wrong type.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingCommentActivity_ViewBinding implements Unbinder {
  private SellingCommentActivity target;

  @UiThread
  public SellingCommentActivity_ViewBinding(SellingCommentActivity target, View source) {
    this.target = target;

    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.charCounter = Utils.findRequiredViewAsType(source, R.id.char_counter, "field 'charCounter'", TextView.class);
    target.infoComment = Utils.findRequiredViewAsType(source, R.id.info_comment, "field 'infoComment'", TextView.class);
  }

  @Override
  public void unbind() {
    SellingCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind call reaches the already-cleared check and
    // throws.
    this.target = null;

    target.comment = null;
    target.charCounter = null;
    target.infoComment = null;
  }
}
