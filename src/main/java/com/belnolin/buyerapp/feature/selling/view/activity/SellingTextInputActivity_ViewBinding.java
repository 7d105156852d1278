/*
 * Connects the text input screen's layout to the activity. The constructor finds the input, help
 * and unit spinner views in source, stores them in the activity's fields, and forwards editor
 * actions on the input to onInputTextEditorAction. unbind clears those fields and the listener; a
 * second call throws IllegalStateException because the stored target is already null.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingTextInputActivity_ViewBinding implements Unbinder {
  private SellingTextInputActivity target;

  /**
   * Kept so unbind can remove the editor listener, which holds a reference to the activity.
   */
  private View inputTextView;

  @UiThread
  public SellingTextInputActivity_ViewBinding(final SellingTextInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.inputText, "field 'inputText' and method 'onInputTextEditorAction'");
    target.inputText = Utils.castView(view, R.id.inputText, "field 'inputText'", EditText.class);
    inputTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onInputTextEditorAction(actionId);
      }
    });
    target.helpText = Utils.findRequiredViewAsType(source, R.id.helpText, "field 'helpText'", TextView.class);
    target.unitSpinner = Utils.findRequiredViewAsType(source, R.id.unitSpinner, "field 'unitSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    SellingTextInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputText = null;
    target.helpText = null;
    target.unitSpinner = null;

    ((TextView) inputTextView).setOnEditorActionListener(null);
    inputTextView = null;
  }
}
