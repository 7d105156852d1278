/*
 * Binds the views of the fragment_wallet_transfer layout to typed final fields, so callers reach
 * each view without repeating lookups. The two inflate methods build the view tree from the layout
 * resource, optionally add it to a parent, and then pass the root to bind. Bind looks up each
 * required id beneath the root and wraps the two included layouts in their own nested bindings. It
 * calls the private constructor only when every lookup has returned non-null. At the first lookup
 * that returns null, bind stops and throws NullPointerException naming that resource. The root
 * must be a LinearLayout, and it is stored both as rootView and as summaryContainer.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.text.PrefixSuffixEditText;

/**
 * Instances cannot change after construction: every field is final and is assigned exactly once,
 * in the constructor.
 */
public final class FragmentWalletTransferBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It holds the same LinearLayout object as
   * summaryContainer, because bind passes the root, cast to LinearLayout, for both parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout amountLayout;

  @NonNull
  public final PrefixSuffixEditText amountLabel;

  @NonNull
  public final AppCompatTextView amountInput;

  @NonNull
  public final TextInputLayout amountError;

  /**
   * A nested binding rather than a View. It is built from the view found under R.id.form_spinner,
   * and the children of that included layout are reached through it rather than through fields of
   * this class.
   */
  @NonNull
  public final FormSpinnerBinding formSpinnerBinding;

  @NonNull
  public final ConstraintLayout feeLayout;

  @NonNull
  public final AppCompatTextView feeLabel;

  @NonNull
  public final TextInputLayout feeInput;

  @NonNull
  public final TextInputEditText feeError;

  @NonNull
  public final ConstraintLayout ibanLayout;

  @NonNull
  public final AppCompatTextView ibanLabel;

  @NonNull
  public final TextInputLayout ibanInput;

  @NonNull
  public final TextInputEditText ibanError;

  @NonNull
  public final ConstraintLayout bicLayout;

  @NonNull
  public final AppCompatTextView bicLabel;

  @NonNull
  public final TextInputLayout bicInput;

  @NonNull
  public final TextInputEditText bicError;

  @NonNull
  public final TextView transferInfoTitle2;

  @NonNull
  public final TextView transferInfoMessage2;

  @NonNull
  public final TextView transferInfoMessage1;

  @NonNull
  public final ConstraintLayout holderLayout;

  @NonNull
  public final AppCompatTextView holderLabel;

  @NonNull
  public final TextInputLayout holderInput;

  @NonNull
  public final TextInputEditText holderError;

  @NonNull
  public final ConstraintLayout bankNameLayout;

  @NonNull
  public final AppCompatTextView bankNameLabel;

  @NonNull
  public final TextInputLayout bankNameInput;

  @NonNull
  public final TextInputEditText bankNameError;

  @NonNull
  public final ConstraintLayout tsLayout;

  @NonNull
  public final AppCompatTextView tsLabel;

  @NonNull
  public final TextInputLayout tsInput;

  @NonNull
  public final TextInputEditText tsError;

  /**
   * Not looked up by id. Bind assigns the root view itself here, so summaryContainer and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout summaryContainer;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final AppCompatTextView summaryLabel;

  @NonNull
  public final TextInputLayout summaryInput;

  @NonNull
  public final TextInputEditText summaryError;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout buttonMainLayout;

  @NonNull
  public final ConstraintLayout buttonPrincipalLayout3;

  @NonNull
  public final ConstraintLayout buttonSecondaryLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button buttonPrincipalCancel;

  @NonNull
  public final Button buttonPrincipalSubmit;

  /**
   * A nested binding that bind creates with LoaderBinding.bind from the view found under
   * R.id.loader.
   */
  @NonNull
  public final LoaderBinding loader;

  @NonNull
  public final TextView status;

  @NonNull
  public final RadioGroup optionsGroup;

  /**
   * Bind looks this up from the root like every other view, not through optionsGroup, and it does
   * not check which group contains the button.
   */
  @NonNull
  public final RadioButton instantTransfer;

  @NonNull
  public final RadioButton delayTransfer;

  @NonNull
  public final ConstraintLayout purposeLayout;

  @NonNull
  public final AppCompatTextView purposeLabel;

  @NonNull
  public final TextInputLayout purposeInput;

  @NonNull
  public final TextInputEditText purposeError;

  /**
   * Private, so bind is the only way to get an instance, and every view it receives has already
   * been checked for null. The parameter order must match the argument order in bind's return
   * statement exactly. Several neighbouring parameters share a type, such as the ConstraintLayout,
   * AppCompatTextView, TextInputLayout and TextInputEditText runs, so a swapped pair would still
   * compile.
   */
  private FragmentWalletTransferBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout amountLayout, @NonNull PrefixSuffixEditText amountLabel,
      @NonNull AppCompatTextView amountInput, @NonNull TextInputLayout amountError,
      @NonNull FormSpinnerBinding formSpinnerBinding, @NonNull ConstraintLayout feeLayout,
      @NonNull AppCompatTextView feeLabel, @NonNull TextInputLayout feeInput,
      @NonNull TextInputEditText feeError, @NonNull ConstraintLayout ibanLayout,
      @NonNull AppCompatTextView ibanLabel, @NonNull TextInputLayout ibanInput,
      @NonNull TextInputEditText ibanError, @NonNull ConstraintLayout bicLayout,
      @NonNull AppCompatTextView bicLabel, @NonNull TextInputLayout bicInput,
      @NonNull TextInputEditText bicError, @NonNull TextView transferInfoTitle2,
      @NonNull TextView transferInfoMessage2, @NonNull TextView transferInfoMessage1,
      @NonNull ConstraintLayout holderLayout, @NonNull AppCompatTextView holderLabel,
      @NonNull TextInputLayout holderInput, @NonNull TextInputEditText holderError,
      @NonNull ConstraintLayout bankNameLayout, @NonNull AppCompatTextView bankNameLabel,
      @NonNull TextInputLayout bankNameInput, @NonNull TextInputEditText bankNameError,
      @NonNull ConstraintLayout tsLayout, @NonNull AppCompatTextView tsLabel,
      @NonNull TextInputLayout tsInput, @NonNull TextInputEditText tsError,
      @NonNull LinearLayout summaryContainer, @NonNull ConstraintLayout summaryLayout,
      @NonNull AppCompatTextView summaryLabel, @NonNull TextInputLayout summaryInput,
      @NonNull TextInputEditText summaryError, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout buttonMainLayout,
      @NonNull ConstraintLayout buttonPrincipalLayout3,
      @NonNull ConstraintLayout buttonSecondaryLayout, @NonNull ScrollView scrollView,
      @NonNull Button buttonPrincipalCancel, @NonNull Button buttonPrincipalSubmit,
      @NonNull LoaderBinding loader, @NonNull TextView status, @NonNull RadioGroup optionsGroup,
      @NonNull RadioButton instantTransfer, @NonNull RadioButton delayTransfer,
      @NonNull ConstraintLayout purposeLayout, @NonNull AppCompatTextView purposeLabel,
      @NonNull TextInputLayout purposeInput, @NonNull TextInputEditText purposeError) {
    // These are plain assignments. No view is read or configured here, so building the binding
    // leaves the view tree unchanged.
    this.rootView = rootView;
    this.amountLayout = amountLayout;
    this.amountLabel = amountLabel;
    this.amountInput = amountInput;
    this.amountError = amountError;
    this.formSpinnerBinding = formSpinnerBinding;
    this.feeLayout = feeLayout;
    this.feeLabel = feeLabel;
    this.feeInput = feeInput;
    this.feeError = feeError;
    this.ibanLayout = ibanLayout;
    this.ibanLabel = ibanLabel;
    this.ibanInput = ibanInput;
    this.ibanError = ibanError;
    this.bicLayout = bicLayout;
    this.bicLabel = bicLabel;
    this.bicInput = bicInput;
    this.bicError = bicError;
    this.transferInfoTitle2 = transferInfoTitle2;
    this.transferInfoMessage2 = transferInfoMessage2;
    this.transferInfoMessage1 = transferInfoMessage1;
    this.holderLayout = holderLayout;
    this.holderLabel = holderLabel;
    this.holderInput = holderInput;
    this.holderError = holderError;
    this.bankNameLayout = bankNameLayout;
    this.bankNameLabel = bankNameLabel;
    this.bankNameInput = bankNameInput;
    this.bankNameError = bankNameError;
    this.tsLayout = tsLayout;
    this.tsLabel = tsLabel;
    this.tsInput = tsInput;
    this.tsError = tsError;
    this.summaryContainer = summaryContainer;
    this.summaryLayout = summaryLayout;
    this.summaryLabel = summaryLabel;
    this.summaryInput = summaryInput;
    this.summaryError = summaryError;
    this.toolbar = toolbar;
    this.buttonMainLayout = buttonMainLayout;
    this.buttonPrincipalLayout3 = buttonPrincipalLayout3;
    this.buttonSecondaryLayout = buttonSecondaryLayout;
    this.scrollView = scrollView;
    this.buttonPrincipalCancel = buttonPrincipalCancel;
    this.buttonPrincipalSubmit = buttonPrincipalSubmit;
    this.loader = loader;
    this.status = status;
    this.optionsGroup = optionsGroup;
    this.instantTransfer = instantTransfer;
    this.delayTransfer = delayTransfer;
    this.purposeLayout = purposeLayout;
    this.purposeLabel = purposeLabel;
    this.purposeInput = purposeInput;
    this.purposeError = purposeError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true. The inflater then uses the parent only to
    // build fitting layout params and returns the layout's own root rather than the parent.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_wallet_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after the root is attached. If an id is missing, the exception is thrown while the
    // root is already a child of the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentWalletTransferBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed, for the error message after the block.
    int id;
    // The labeled block gives failure a single exit. Each null check breaks out, which skips the
    // constructor call and falls through to the throw. Lookups run in a fixed order and stop at
    // the first miss, so only one id is reported. For example, if both fee_label and bic_label are
    // absent, the message names fee_label, because its lookup comes first.
    missingId: {
      id = R.id.amount_layout;
      // findChildViewById searches the subtrees of rootView's children in order and returns the
      // first match, so an id carried only by rootView itself is not found. The result is assigned
      // to the declared type, so a view of another class under that id makes the assignment throw
      // ClassCastException.
      ConstraintLayout amountLayout = ViewBindings.findChildViewById(rootView, id);
      if (amountLayout == null) {
        break missingId;
      }

      id = R.id.amount_label;
      PrefixSuffixEditText amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amount_input;
      AppCompatTextView amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.amount_error;
      TextInputLayout amountError = ViewBindings.findChildViewById(rootView, id);
      if (amountError == null) {
        break missingId;
      }

      id = R.id.form_spinner;
      // Looked up as a plain View because it is the root of an included layout.
      // FormSpinnerBinding.bind resolves the typed children inside it.
      View formSpinner = ViewBindings.findChildViewById(rootView, id);
      if (formSpinner == null) {
        break missingId;
      }
      // The nested binding is built at this point, before the lookups that follow. It is therefore
      // created even when a later id turns out to be missing and the whole bind fails.
      FormSpinnerBinding formSpinnerBinding = FormSpinnerBinding.bind(formSpinner);

      id = R.id.fee_layout;
      ConstraintLayout feeLayout = ViewBindings.findChildViewById(rootView, id);
      if (feeLayout == null) {
        break missingId;
      }

      id = R.id.fee_label;
      AppCompatTextView feeLabel = ViewBindings.findChildViewById(rootView, id);
      if (feeLabel == null) {
        break missingId;
      }

      id = R.id.fee_input;
      TextInputLayout feeInput = ViewBindings.findChildViewById(rootView, id);
      if (feeInput == null) {
        break missingId;
      }

      id = R.id.fee_error;
      TextInputEditText feeError = ViewBindings.findChildViewById(rootView, id);
      if (feeError == null) {
        break missingId;
      }

      id = R.id.iban_layout;
      ConstraintLayout ibanLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanLayout == null) {
        break missingId;
      }

      id = R.id.iban_label;
      AppCompatTextView ibanLabel = ViewBindings.findChildViewById(rootView, id);
      if (ibanLabel == null) {
        break missingId;
      }

      id = R.id.iban_input;
      TextInputLayout ibanInput = ViewBindings.findChildViewById(rootView, id);
      if (ibanInput == null) {
        break missingId;
      }

      id = R.id.iban_error;
      TextInputEditText ibanError = ViewBindings.findChildViewById(rootView, id);
      if (ibanError == null) {
        break missingId;
      }

      id = R.id.bic_layout;
      ConstraintLayout bicLayout = ViewBindings.findChildViewById(rootView, id);
      if (bicLayout == null) {
        break missingId;
      }

      id = R.id.bic_label;
      AppCompatTextView bicLabel = ViewBindings.findChildViewById(rootView, id);
      if (bicLabel == null) {
        break missingId;
      }

      id = R.id.bic_input;
      TextInputLayout bicInput = ViewBindings.findChildViewById(rootView, id);
      if (bicInput == null) {
        break missingId;
      }

      id = R.id.bic_error;
      TextInputEditText bicError = ViewBindings.findChildViewById(rootView, id);
      if (bicError == null) {
        break missingId;
      }

      id = R.id.transferInfoTitle2;
      TextView transferInfoTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoTitle2 == null) {
        break missingId;
      }

      id = R.id.transferInfoMessage2;
      TextView transferInfoMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoMessage2 == null) {
        break missingId;
      }

      id = R.id.transferInfoMessage1;
      TextView transferInfoMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (transferInfoMessage1 == null) {
        break missingId;
      }

      id = R.id.holder_layout;
      ConstraintLayout holderLayout = ViewBindings.findChildViewById(rootView, id);
      if (holderLayout == null) {
        break missingId;
      }

      id = R.id.holder_label;
      AppCompatTextView holderLabel = ViewBindings.findChildViewById(rootView, id);
      if (holderLabel == null) {
        break missingId;
      }

      id = R.id.holder_input;
      TextInputLayout holderInput = ViewBindings.findChildViewById(rootView, id);
      if (holderInput == null) {
        break missingId;
      }

      id = R.id.holder_error;
      TextInputEditText holderError = ViewBindings.findChildViewById(rootView, id);
      if (holderError == null) {
        break missingId;
      }

      id = R.id.bank_name_layout;
      ConstraintLayout bankNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankNameLayout == null) {
        break missingId;
      }

      id = R.id.bank_name_label;
      AppCompatTextView bankNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (bankNameLabel == null) {
        break missingId;
      }

      id = R.id.bank_name_input;
      TextInputLayout bankNameInput = ViewBindings.findChildViewById(rootView, id);
      if (bankNameInput == null) {
        break missingId;
      }

      id = R.id.bank_name_error;
      TextInputEditText bankNameError = ViewBindings.findChildViewById(rootView, id);
      if (bankNameError == null) {
        break missingId;
      }

      id = R.id.ts_layout;
      ConstraintLayout tsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tsLayout == null) {
        break missingId;
      }

      id = R.id.ts_label;
      AppCompatTextView tsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tsLabel == null) {
        break missingId;
      }

      id = R.id.ts_input;
      TextInputLayout tsInput = ViewBindings.findChildViewById(rootView, id);
      if (tsInput == null) {
        break missingId;
      }

      id = R.id.ts_error;
      TextInputEditText tsError = ViewBindings.findChildViewById(rootView, id);
      if (tsError == null) {
        break missingId;
      }

      // There is no lookup and no null check, because the root itself is reused. This cast is the
      // first place a root that is not a LinearLayout fails, with ClassCastException, before any
      // of the remaining lookups run.
      LinearLayout summaryContainer = (LinearLayout) rootView;

      id = R.id.summary_layout;
      ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.summary_label;
      AppCompatTextView summaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.summary_input;
      TextInputLayout summaryInput = ViewBindings.findChildViewById(rootView, id);
      if (summaryInput == null) {
        break missingId;
      }

      id = R.id.summary_error;
      TextInputEditText summaryError = ViewBindings.findChildViewById(rootView, id);
      if (summaryError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.button_main_layout;
      ConstraintLayout buttonMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonMainLayout == null) {
        break missingId;
      }

      id = R.id.button_principal_layout_3;
      ConstraintLayout buttonPrincipalLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrincipalLayout3 == null) {
        break missingId;
      }

      id = R.id.button_secondary_layout;
      ConstraintLayout buttonSecondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondaryLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.button_principal_cancel;
      Button buttonPrincipalCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrincipalCancel == null) {
        break missingId;
      }

      id = R.id.button_principal_submit;
      Button buttonPrincipalSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrincipalSubmit == null) {
        break missingId;
      }

      id = R.id.loader;
      // Same pattern as form_spinner: a plain View whose children LoaderBinding.bind resolves. The
      // wrapped result is kept in binding_loader, so it does not clash with this View local.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderBinding binding_loader = LoaderBinding.bind(loader);

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.options_group;
      RadioGroup optionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = R.id.instant_transfer;
      // Both radio buttons are found from the root, independently of optionsGroup, and each must
      // be present for bind to succeed.
      RadioButton instantTransfer = ViewBindings.findChildViewById(rootView, id);
      if (instantTransfer == null) {
        break missingId;
      }

      id = R.id.delay_transfer;
      RadioButton delayTransfer = ViewBindings.findChildViewById(rootView, id);
      if (delayTransfer == null) {
        break missingId;
      }

      id = R.id.purpose_layout;
      ConstraintLayout purposeLayout = ViewBindings.findChildViewById(rootView, id);
      if (purposeLayout == null) {
        break missingId;
      }

      id = R.id.purpose_label;
      AppCompatTextView purposeLabel = ViewBindings.findChildViewById(rootView, id);
      if (purposeLabel == null) {
        break missingId;
      }

      id = R.id.purpose_input;
      TextInputLayout purposeInput = ViewBindings.findChildViewById(rootView, id);
      if (purposeInput == null) {
        break missingId;
      }

      id = R.id.purpose_error;
      TextInputEditText purposeError = ViewBindings.findChildViewById(rootView, id);
      if (purposeError == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. The arguments follow the constructor's
      // parameter order. The root is cast again for the rootView parameter, so rootView and
      // summaryContainer end up as the same object.
      return new FragmentWalletTransferBinding((LinearLayout) rootView, amountLayout, amountLabel,
          amountInput, amountError, formSpinnerBinding, feeLayout, feeLabel, feeInput, feeError,
          ibanLayout, ibanLabel, ibanInput, ibanError, bicLayout, bicLabel, bicInput, bicError,
          transferInfoTitle2, transferInfoMessage2, transferInfoMessage1, holderLayout, holderLabel,
          holderInput, holderError, bankNameLayout, bankNameLabel, bankNameInput, bankNameError,
          tsLayout, tsLabel, tsInput, tsError, summaryContainer, summaryLayout, summaryLabel,
          summaryInput, summaryError, toolbar, buttonMainLayout, buttonPrincipalLayout3,
          buttonSecondaryLayout, scrollView, buttonPrincipalCancel, buttonPrincipalSubmit,
          binding_loader, status, optionsGroup, instantTransfer, delayTransfer, purposeLayout,
          purposeLabel, purposeInput, purposeError);
    }
    // Converts the failing integer id into its resource name, in package:type/entry form, for a
    // readable message. getResourceName throws Resources.NotFoundException if the id has no name
    // in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a complete binding or an
    // exception. The message names only the single resource that stopped the lookups.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
