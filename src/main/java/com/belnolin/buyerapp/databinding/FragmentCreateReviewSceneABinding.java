/*
 * Binds the first review scene, a ConstraintLayout root holding twelve image views, a ScrollView,
 * a counter text view and a second text view. This class has no inflate, so an instance is made
 * only through bind, which FragmentCreateReviewBinding calls with its included scene view. bind
 * resolves the fifteen children in a fixed sequence and throws naming the first one not found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentCreateReviewSceneABinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * imageView1 through imageView12 map one to one to the ids image_view1 through image_view12,
   * each found by its own lookup.
   */
  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * ScrollView found under the scroll_view id. The lookups after it still search from rootView,
   * not from inside this view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView imageView7;

  /**
   * Text view under the counter_text id, one of the two text views bound here. This class only
   * holds it and never sets its content.
   */
  @NonNull
  public final TextView counterText;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  /**
   * Sixteen parameters, root first, in the order bind resolves them. Adding a view means extending
   * this list, the field list and bind together.
   */
  private FragmentCreateReviewSceneABinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull ScrollView scrollView, @NonNull ImageView imageView7, @NonNull TextView counterText,
      @NonNull ImageView imageView8, @NonNull TextView secondTextView,
      @NonNull ImageView imageView9, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.scrollView = scrollView;
    this.imageView7 = imageView7;
    this.counterText = counterText;
    this.imageView8 = imageView8;
    this.secondTextView = secondTextView;
    this.imageView9 = imageView9;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to build this binding, for code that already holds the inflated scene view.
   */
  @NonNull
  public static FragmentCreateReviewSceneABinding bind(@NonNull View rootView) {
    // The first required child that is missing is reported by its resource name.
    int id;
    missingId: {
      // Each of the fifteen lookups writes id first. If, say, image_view1 through image_view6 are
      // found but scroll_view is absent, the break leaves id at scroll_view and the message names
      // it.
      id = R.id.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.image_view3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.image_view4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.image_view5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.image_view6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.image_view7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      // counter_text comes between image_view7 and image_view8 in the lookup order, so its absence
      // is reported only after the first seven image views and the ScrollView were found.
      id = R.id.counter_text;
      TextView counterText = ViewBindings.findChildViewById(rootView, id);
      if (counterText == null) {
        break missingId;
      }

      id = R.id.image_view8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // This id carries the scene suffix while the image ids do not, so it matches only a view
      // declared with that full name.
      id = R.id.second_text_view_fragment_create_review_scene_a;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.image_view9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.image_view10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.image_view11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.image_view12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new FragmentCreateReviewSceneABinding((ConstraintLayout) rootView, imageView1,
          imageView2, imageView3, imageView4, imageView5, imageView6, scrollView, imageView7,
          counterText, imageView8, secondTextView, imageView9, imageView10, imageView11,
          imageView12);
    }
    // getResourceName resolves the id against the root's resources, giving a package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
