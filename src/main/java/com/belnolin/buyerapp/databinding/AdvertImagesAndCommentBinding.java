/*
 * Holds typed references to five child views of an already-inflated layout, found by id once so
 * callers need no further lookups. bind is the only way in: it checks each id in a fixed order and
 * either builds the binding through the private constructor or throws. There is no inflate method
 * here, so the view tree must come from elsewhere, such as the included view that
 * AdvertInfoBinding.bind passes in.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class AdvertImagesAndCommentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView advertTitle;

  public final ImageView avatarImage;

  public final TextView commentText;

  public final ImageView mainImage;

  public final ImageView thumbnailImage;

  private AdvertImagesAndCommentBinding(ConstraintLayout rootView,
      TextView advertTitle, ImageView mainImage,
      ImageView thumbnailImage, TextView commentText,
      ImageView avatarImage) {
    this.rootView = rootView;
    this.advertTitle = advertTitle;
    this.mainImage = mainImage;
    this.thumbnailImage = thumbnailImage;
    this.commentText = commentText;
    this.avatarImage = avatarImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The first lookup that returns null leaves the labelled block, so ids after it are never
   * checked. rootView must itself be a ConstraintLayout, or the cast below throws
   * ClassCastException even after every lookup has succeeded.
   */
  public static AdvertImagesAndCommentBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.advert_title;
      TextView advertTitle = ViewBindings.findChildViewById(rootView, id);
      if (advertTitle == null) {
        break missingId;
      }

      id = R.id.main_image_advert_images_and_comment;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      return new AdvertImagesAndCommentBinding((ConstraintLayout) rootView, advertTitle, mainImage,
          thumbnailImage, commentText, avatarImage);
    }
    // Reached only through a break, when id still holds the missing view's id. getResourceName
    // turns that number into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
