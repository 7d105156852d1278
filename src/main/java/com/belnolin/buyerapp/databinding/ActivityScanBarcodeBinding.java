/*
 * Binds the activity_scan_barcode layout: a ConstraintLayout root holding a SurfaceView camera
 * preview, a scan area view, top and bottom info texts with the bottom one's LinearLayout, and a
 * back ImageView. inflate creates the tree, then bind looks up the six views in a fixed order. It
 * either returns a binding holding all of them or throws, naming the first one missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.activity_scan_barcode, rooted at a ConstraintLayout.
 */
public final class ActivityScanBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SurfaceView cameraPreview;

  @NonNull
  public final View scanArea;

  @NonNull
  public final TextView topInfo;

  @NonNull
  public final LinearLayout bottomInfoLayout;

  @NonNull
  public final TextView bottomInfo;

  @NonNull
  public final ImageView back;

  private ActivityScanBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SurfaceView cameraPreview, @NonNull View scanArea, @NonNull TextView topInfo,
      @NonNull LinearLayout bottomInfoLayout, @NonNull TextView bottomInfo,
      @NonNull ImageView back) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.scanArea = scanArea;
    this.topInfo = topInfo;
    this.bottomInfoLayout = bottomInfoLayout;
    this.bottomInfo = bottomInfo;
    this.back = back;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is left to addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_scan_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanBarcodeBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the message after the block can name it.
    int id;
    // Any null lookup breaks out here. For example, if top_info is absent, camera_preview and
    // scan_area are found, id stays at top_info, and the remaining three views are never searched.
    missingId: {
      id = R.id.camera_preview;
      // The type comes from this assignment, so a view with this id but of another class throws
      // ClassCastException rather than breaking out.
      SurfaceView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.scan_area;
      View scanArea = ViewBindings.findChildViewById(rootView, id);
      if (scanArea == null) {
        break missingId;
      }

      id = R.id.top_info;
      TextView topInfo = ViewBindings.findChildViewById(rootView, id);
      if (topInfo == null) {
        break missingId;
      }

      id = R.id.bottom_info_layout;
      LinearLayout bottomInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoLayout == null) {
        break missingId;
      }

      id = R.id.bottom_info;
      TextView bottomInfo = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfo == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      return new ActivityScanBarcodeBinding((ConstraintLayout) rootView, cameraPreview, scanArea,
          topInfo, bottomInfoLayout, bottomInfo, back);
    }
    // Converts the failing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
