/*
 * Holds typed references to the views of the recorder screen layout, looked up once so callers can
 * use them without repeated id searches. A caller either inflates the layout through one of the
 * inflate methods, which both end in bind, or passes an existing view tree straight to bind. bind
 * searches the tree for each required id in a fixed order and builds the binding only if all ten
 * views are found. Otherwise it throws a NullPointerException carrying the resource name of the
 * first missing id.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsavel.ganga.R;

public final class ActivityPrestudyRecorderBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; on the inflate path it is the freshly inflated
   * view, not the parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton btnRecord;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final LinearLayout llRecordingTimeBlock;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRecordedVideos;

  @NonNull
  public final TextView tvRecordingTime;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that a binding can only come from bind, after every required view has been checked
   * for null.
   */
  private ActivityPrestudyRecorderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ImageButton btnRecord,
      @NonNull ImageButton btnSwitchCamera, @NonNull LinearLayout llRecordingTimeBlock,
      @NonNull PreviewView previewView, @NonNull TextView tvCountdown,
      @NonNull TextView tvRecordedVideos, @NonNull TextView tvRecordingTime,
      @NonNull TextView tvRemainTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnRecord = btnRecord;
    this.btnSwitchCamera = btnSwitchCamera;
    this.llRecordingTimeBlock = llRecordingTimeBlock;
    this.previewView = previewView;
    this.tvCountdown = tvCountdown;
    this.tvRecordedVideos = tvRecordedVideos;
    this.tvRecordingTime = tvRecordingTime;
    this.tvRemainTime = tvRemainTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrestudyRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrestudyRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can still build layout params from it
    // while returning the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_prestudy_recorder, parent, false);
    if (attachToParent) {
      // Adding here keeps the returned root the layout's view; with attachToParent true, a null
      // parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrestudyRecorderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each step stores the id before searching, so a break leaves id naming exactly the view that
    // was not found; e.g. if btnRecord is absent, id is R.id.btnRecord and btnSwitchCamera and
    // later ids are never searched.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnSwitchCamera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.llRecordingTimeBlock;
      LinearLayout llRecordingTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (llRecordingTimeBlock == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvRecordedVideos;
      TextView tvRecordedVideos = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordedVideos == null) {
        break missingId;
      }

      id = R.id.tvRecordingTime;
      TextView tvRecordingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingTime == null) {
        break missingId;
      }

      id = R.id.tvRemainTime;
      TextView tvRemainTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose top view is another type fails here
      // with a ClassCastException even when all ids are present.
      return new ActivityPrestudyRecorderBinding((ConstraintLayout) rootView, btnClose, btnRecord,
          btnSwitchCamera, llRecordingTimeBlock, previewView, tvCountdown, tvRecordedVideos,
          tvRecordingTime, tvRemainTime, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
