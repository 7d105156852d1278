/*
 * Binds the onboarding screen's layout, rooted in a ScrollView, to twenty views: an intro and
 * header text, a LoadingButton, three containers, seven step texts and six detail texts. inflate
 * builds the tree and passes its root to bind. bind looks up each view by id in field order and
 * throws a NullPointerException naming the first id it cannot find. Several fields do not share
 * their view's id name. The mapping is fixed in bind, where step and detail texts are matched to
 * ids such as message_text, help_text1 or title.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentClubRPayOnboardingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ScrollView.
   */
  private final ScrollView rootView;

  public final AppCompatTextView introText;

  public final ConstraintLayout contentLayout;

  public final AppCompatTextView headerText;

  public final LoadingButton startButton;

  public final LinearLayoutCompat stepsLayout;

  public final AppCompatTextView step1Text;

  public final AppCompatTextView step2Text;

  public final AppCompatTextView step3Text;

  public final AppCompatTextView step4Text;

  public final AppCompatTextView step5Text;

  public final AppCompatTextView step6Text;

  public final AppCompatTextView step7Text;

  public final LinearLayoutCompat detailsLayout;

  public final AppCompatTextView detail1Text;

  public final AppCompatTextView detail2Text;

  public final AppCompatTextView detail3Text;

  public final AppCompatTextView detail4Text;

  public final AppCompatTextView detail5Text;

  public final AppCompatTextView detail6Text;

  /**
   * Private, so only bind creates instances. The twenty arguments must stay in the same order as
   * bind passes them, or fields would silently receive the wrong views of matching type.
   */
  private FragmentClubRPayOnboardingBinding(ScrollView rootView,
      AppCompatTextView introText, ConstraintLayout contentLayout,
      AppCompatTextView headerText, LoadingButton startButton,
      LinearLayoutCompat stepsLayout, AppCompatTextView step1Text,
      AppCompatTextView step2Text, AppCompatTextView step3Text,
      AppCompatTextView step4Text, AppCompatTextView step5Text,
      AppCompatTextView step6Text, AppCompatTextView step7Text,
      LinearLayoutCompat detailsLayout, AppCompatTextView detail1Text,
      AppCompatTextView detail2Text, AppCompatTextView detail3Text,
      AppCompatTextView detail4Text, AppCompatTextView detail5Text,
      AppCompatTextView detail6Text) {
    this.rootView = rootView;
    this.introText = introText;
    this.contentLayout = contentLayout;
    this.headerText = headerText;
    this.startButton = startButton;
    this.stepsLayout = stepsLayout;
    this.step1Text = step1Text;
    this.step2Text = step2Text;
    this.step3Text = step3Text;
    this.step4Text = step4Text;
    this.step5Text = step5Text;
    this.step6Text = step6Text;
    this.step7Text = step7Text;
    this.detailsLayout = detailsLayout;
    this.detail1Text = detail1Text;
    this.detail2Text = detail2Text;
    this.detail3Text = detail3Text;
    this.detail4Text = detail4Text;
    this.detail5Text = detail5Text;
    this.detail6Text = detail6Text;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentClubRPayOnboardingBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  public static FragmentClubRPayOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters without the view being attached. The explicit addView
    // below attaches it on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_club_r_pay_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentClubRPayOnboardingBinding bind(View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the failed view. For
    // example, with steps_layout absent, the first four lookups succeed, the fifth breaks, and the
    // exception names steps_layout.
    missingId: {
      id = R.id.intro_text;
      AppCompatTextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.header_text;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.start_button;
      // The generic lookup's result is cast to LoadingButton, so a view of another type under
      // start_button throws ClassCastException.
      LoadingButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.steps_layout;
      LinearLayoutCompat stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      // step1Text is the view with the message_text id. step3Text to step6Text come from
      // help_text1, help_text2, help_text4 and help_text5, so help_text3 is not required by this
      // bind.
      id = R.id.message_text;
      AppCompatTextView step1Text = ViewBindings.findChildViewById(rootView, id);
      if (step1Text == null) {
        break missingId;
      }

      id = R.id.step2_text;
      AppCompatTextView step2Text = ViewBindings.findChildViewById(rootView, id);
      if (step2Text == null) {
        break missingId;
      }

      id = R.id.help_text1;
      AppCompatTextView step3Text = ViewBindings.findChildViewById(rootView, id);
      if (step3Text == null) {
        break missingId;
      }

      id = R.id.help_text2;
      AppCompatTextView step4Text = ViewBindings.findChildViewById(rootView, id);
      if (step4Text == null) {
        break missingId;
      }

      id = R.id.help_text4;
      AppCompatTextView step5Text = ViewBindings.findChildViewById(rootView, id);
      if (step5Text == null) {
        break missingId;
      }

      id = R.id.help_text5;
      AppCompatTextView step6Text = ViewBindings.findChildViewById(rootView, id);
      if (step6Text == null) {
        break missingId;
      }

      id = R.id.step7_text;
      AppCompatTextView step7Text = ViewBindings.findChildViewById(rootView, id);
      if (step7Text == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayoutCompat detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The detail texts map to detail1_text, then help_text8, help_text9, help_text11 and
      // help_text12; help_text10 is not looked up here.
      id = R.id.detail1_text;
      AppCompatTextView detail1Text = ViewBindings.findChildViewById(rootView, id);
      if (detail1Text == null) {
        break missingId;
      }

      id = R.id.help_text8;
      AppCompatTextView detail2Text = ViewBindings.findChildViewById(rootView, id);
      if (detail2Text == null) {
        break missingId;
      }

      id = R.id.help_text9;
      AppCompatTextView detail3Text = ViewBindings.findChildViewById(rootView, id);
      if (detail3Text == null) {
        break missingId;
      }

      id = R.id.help_text11;
      AppCompatTextView detail4Text = ViewBindings.findChildViewById(rootView, id);
      if (detail4Text == null) {
        break missingId;
      }

      id = R.id.help_text12;
      AppCompatTextView detail5Text = ViewBindings.findChildViewById(rootView, id);
      if (detail5Text == null) {
        break missingId;
      }

      // detail6Text is the view with the title id, an id name other screens also use. The search
      // stays within this root.
      id = R.id.title;
      AppCompatTextView detail6Text = ViewBindings.findChildViewById(rootView, id);
      if (detail6Text == null) {
        break missingId;
      }

      // Reached only when all twenty views were found; the cast throws ClassCastException unless
      // the root element is a ScrollView.
      return new FragmentClubRPayOnboardingBinding((ScrollView) rootView, introText, contentLayout,
          headerText, startButton, stepsLayout, step1Text, step2Text, step3Text, step4Text,
          step5Text, step6Text, step7Text, detailsLayout, detail1Text, detail2Text, detail3Text,
          detail4Text, detail5Text, detail6Text);
    }
    // getResourceName maps the failed numeric id to its resource name, so the message shows which
    // of the twenty views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
