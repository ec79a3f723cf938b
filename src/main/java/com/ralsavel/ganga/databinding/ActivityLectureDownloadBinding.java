/*
 * Binds the lecture download screen's layout to typed view references. inflate builds the tree
 * from R.layout.activity_lecture_download and hands its root to bind. bind looks up the progress
 * bar, progress group and progress text by id and returns a binding that holds them. The root must
 * be a FrameLayout, and it is stored twice: as the root and as layoutPlayer. A missing child makes
 * bind throw instead of returning a partly filled binding.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsavel.ganga.R;

public final class ActivityLectureDownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this id.
   */
  @NonNull
  public final FrameLayout layoutPlayer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressGroup;

  @NonNull
  public final TextView progressText;

  private ActivityLectureDownloadBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutPlayer, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout progressGroup, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.layoutPlayer = layoutPlayer;
    this.progressBar = progressBar;
    this.progressGroup = progressGroup;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLectureDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLectureDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and then added by hand when attachToParent is true;
    // calling with true and a null parent throws NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_lecture_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLectureDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, before any child lookup
      // runs.
      FrameLayout layoutPlayer = (FrameLayout) rootView;

      // Lookups run in field order, so if both progressGroup and progressText are absent, id ends
      // as R.id.progressGroup and the error names that view.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      ConstraintLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      return new ActivityLectureDownloadBinding((FrameLayout) rootView, layoutPlayer, progressBar,
          progressGroup, progressText);
    }
    // Produces a name such as "com.ralsavel.ganga:id/progressText" so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller ever receives a binding with some views
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
