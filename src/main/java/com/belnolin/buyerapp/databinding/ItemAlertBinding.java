/*
 * Binds the item_alert layout: text views, an image, a separator, a nested ConstraintLayout and
 * the layout helpers Group, two Guidelines and a Space. bind finds all fourteen children in the
 * order written and hands them with the cast root to the private constructor. The first child it
 * cannot find stops the lookups and causes a NullPointerException naming that id. Only the
 * three-argument inflate is offered, so callers always choose the parent and whether to attach to
 * it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView branch;

  @NonNull
  public final TextView cards;

  /**
   * Nested ConstraintLayout found under container_item_alert; distinct from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  /**
   * Plain View, so any view class with the separator id passes the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  /**
   * A ConstraintLayout Group references other views by id, so visibility set on it is applied to
   * each referenced view.
   */
  @NonNull
  public final Group textComposition;

  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  /**
   * Guidelines are layout helpers with no drawing of their own; they are still required, so the
   * layout must give them these ids.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline startGuideline;

  /**
   * A Space under id xfen_station, required like every other child.
   */
  @NonNull
  public final Space xfenStation;

  /**
   * Parameters arrive in the same order as bind passes them; a reordering here must match the call
   * in bind, or views land in the wrong fields where the types agree.
   */
  private ItemAlertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionText,
      @NonNull TextView branch, @NonNull TextView cards,
      @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull View separator,
      @NonNull TextView text, @NonNull Group textComposition, @NonNull TextView alertTitle,
      @NonNull TextView timer, @NonNull TextView title, @NonNull Guideline guideline,
      @NonNull Guideline startGuideline, @NonNull Space xfenStation) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.branch = branch;
    this.cards = cards;
    this.container = container;
    this.image = image;
    this.separator = separator;
    this.text = text;
    this.textComposition = textComposition;
    this.alertTitle = alertTitle;
    this.timer = timer;
    this.title = title;
    this.guideline = guideline;
    this.startGuideline = startGuideline;
    this.xfenStation = xfenStation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * false means the inflater never attaches; attachment is left to the addView below.
   */
  @NonNull
  public static ItemAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_alert, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    // Any break in this block goes to the throw below, reporting the id of the failed lookup.
    missingId: {
      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.branch;
      TextView branch = ViewBindings.findChildViewById(rootView, id);
      if (branch == null) {
        break missingId;
      }

      id = R.id.cards;
      TextView cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }

      // The container's id is container_item_alert, not container; a layout using plain container
      // fails here.
      id = R.id.container_item_alert;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A Group lives in the view hierarchy, so it is found by id like any ordinary view.
      id = R.id.text_composition;
      Group textComposition = ViewBindings.findChildViewById(rootView, id);
      if (textComposition == null) {
        break missingId;
      }

      // The layout must use this id.
      id = R.id.alertTitle;
      TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertTitle == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // title is a TextView under id title, separate from alertTitle above.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.xfen_station;
      Space xfenStation = ViewBindings.findChildViewById(rootView, id);
      if (xfenStation == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; a root of another type throws
      // ClassCastException at this cast.
      return new ItemAlertBinding((ConstraintLayout) rootView, actionText, branch, cards,
          container, image, separator, text, textComposition, alertTitle, timer, title,
          guideline, startGuideline, xfenStation);
    }
    // For example, a missing timer yields a message whose name ends in id/timer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
