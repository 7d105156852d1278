/*
 * Gives typed, ready-made references to the twelve required views of the login layout, so callers
 * never look them up by ID again. A caller either uses an inflate overload, which builds the tree
 * and then hands it to bind, or calls bind on a tree that already exists. bind finds each view in
 * a fixed order and builds the object only when all of them are present; the first absent one ends
 * the call with a NullPointerException that names its resource. Every reference is final and is
 * set once in the private constructor, so a binding never changes after it is built.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.common.view.button.LoadingButton;
import com.belnolin.buyerapp.common.view.text.TextInputEditTextPassword;
import com.belnolin.buyerapp.common.view.toolbar.DefaultToolbar;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and returned by getRoot as a LinearLayout; every public
   * field below is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingButton loadingButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final AppCompatTextView forgotPasswordText;

  @NonNull
  public final TextInputEditTextPassword passwordInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final DefaultToolbar toolbar;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found; the constructor only stores the references.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull LoadingButton loadingButton,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextInputLayout passwordInputLayout, @NonNull AppCompatTextView forgotPasswordText,
      @NonNull TextInputEditTextPassword passwordInput, @NonNull TextInputEditText emailInput,
      @NonNull DefaultToolbar toolbar) {
    this.rootView = rootView;
    this.loadingButton = loadingButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.emailInputLayout = emailInputLayout;
    this.passwordInputLayout = passwordInputLayout;
    this.forgotPasswordText = forgotPasswordText;
    this.passwordInput = passwordInput;
    this.emailInput = emailInput;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same root object on every call; this is the view a host puts on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root has no container to build LayoutParams from, so its own layout_
   * attributes are dropped and it comes back unattached.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; a
    // non-null parent still gives the root LayoutParams that suit that container.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly; with
    // a null parent this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required IDs, but the root itself must be a
   * LinearLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error names the first missing one.
    int id;
    // Labeled block: a failed lookup breaks out of it to the error path below, and a full pass
    // returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.loading_button_fragment_login;
      // findChildViewById searches below rootView and returns null when nothing has the ID; its
      // generic result is cast to the declared type, so a view of another class under this ID
      // throws ClassCastException instead of returning null.
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      // Order decides the message: if title_text_fragment_login and footer_text are both absent,
      // only the title ID is reported, because the block exits there first.
      id = R.id.title_text_fragment_login;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_fragment_login;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The guidelines are required in the same way as visible views, so a layout without them
      // fails at this point.
      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password_text;
      AppCompatTextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordText == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditTextPassword passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DefaultToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed.
      return new FragmentLoginBinding((LinearLayout) rootView, loadingButton, titleText, subtitleText,
          footerText, startGuideline, endGuideline, emailInputLayout, passwordInputLayout,
          forgotPasswordText, passwordInput, emailInput, toolbar);
    }
    // getResourceName expands the int ID into its package:type/name form, so a missing footer
    // gives a message ending in id/footer_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
