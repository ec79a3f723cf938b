/*
 * Binds the lecture player screen to typed view references. inflate builds the tree from
 * R.layout.activity_lecture_player and passes its root to bind, which finds thirty child views by
 * id and hands them, with the root, to the private constructor. All thirty lookups are required,
 * so bind either returns a binding whose thirty-one public view fields are non-null or throws
 * naming the first missing id. The root must be a FrameLayout and also serves as layoutPlayer.
 * Callers read the views through the public final fields, which are set once and never reassigned.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsavel.ganga.R;
import com.ralsavel.ganga.ui.common.otlplayer.OTLLectureView;

/**
 * Holds one final reference per view, so a binding stays tied to the view tree it was built from
 * for its whole lifetime.
 */
public final class ActivityLecturePlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Starts with a capital letter because it matches the view id R.id.ButtonPlayStop, which is the
   * first id bind looks up.
   */
  @NonNull
  public final ImageButton ButtonPlayStop;

  @NonNull
  public final ImageButton btnBackward;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlaylist;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final FrameLayout displayLectureControl;

  /**
   * Refers to the root FrameLayout itself, so layoutPlayer and getRoot return the same object;
   * bind searches for no child with this id.
   */
  @NonNull
  public final FrameLayout layoutPlayer;

  @NonNull
  public final ImageButton lecturePlayerCloseButton;

  /**
   * Typed as the app's OTLLectureView; a view with id lectureView of another class makes the
   * assignment in bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final OTLLectureView lectureView;

  @NonNull
  public final LinearLayout linearLayoutPlayControl;

  /**
   * Filled from the id player_footer_bg, the only lookup in this class whose id is spelled
   * differently from its field name.
   */
  @NonNull
  public final RelativeLayout playerFooterBg;

  /**
   * The spelling realtive is shared with the ids R.id.realtiveLayoutSpeedStatus,
   * realtiveLayoutVolumeStatus and realtiveLayoutZoomStatus that bind looks up, so renaming any of
   * them in the layout needs the same change in bind.
   */
  @NonNull
  public final RelativeLayout realtiveLayoutSpeedStatus;

  @NonNull
  public final RelativeLayout realtiveLayoutVolumeStatus;

  @NonNull
  public final RelativeLayout realtiveLayoutZoomStatus;

  @NonNull
  public final RelativeLayout relativeLayoutPlayControlbar;

  @NonNull
  public final ToggleButton scrollButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageButton speedMinusButton;

  @NonNull
  public final ImageButton speedPlusButton;

  @NonNull
  public final TextView textVIewLectureNo;

  @NonNull
  public final TextView textViewCurrent;

  @NonNull
  public final TextView textViewRemain;

  @NonNull
  public final LinearLayout timerDisplay;

  @NonNull
  public final TextView tvSpeedStatus;

  @NonNull
  public final TextView tvVolumeStatus;

  @NonNull
  public final TextView tvZoomStatus;

  @NonNull
  public final ImageButton volumeMinusButton;

  @NonNull
  public final ImageButton volumePlusButton;

  @NonNull
  public final ImageButton zoomMinusButton;

  @NonNull
  public final ImageButton zoomPlusButton;

  private ActivityLecturePlayerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton ButtonPlayStop, @NonNull ImageButton btnBackward,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPlaylist, @NonNull ImageButton btnPrevious,
      @NonNull FrameLayout displayLectureControl, @NonNull FrameLayout layoutPlayer,
      @NonNull ImageButton lecturePlayerCloseButton, @NonNull OTLLectureView lectureView,
      @NonNull LinearLayout linearLayoutPlayControl, @NonNull RelativeLayout playerFooterBg,
      @NonNull RelativeLayout realtiveLayoutSpeedStatus,
      @NonNull RelativeLayout realtiveLayoutVolumeStatus,
      @NonNull RelativeLayout realtiveLayoutZoomStatus,
      @NonNull RelativeLayout relativeLayoutPlayControlbar, @NonNull ToggleButton scrollButton,
      @NonNull SeekBar seekBar, @NonNull ImageButton speedMinusButton,
      @NonNull ImageButton speedPlusButton, @NonNull TextView textVIewLectureNo,
      @NonNull TextView textViewCurrent, @NonNull TextView textViewRemain,
      @NonNull LinearLayout timerDisplay, @NonNull TextView tvSpeedStatus,
      @NonNull TextView tvVolumeStatus, @NonNull TextView tvZoomStatus,
      @NonNull ImageButton volumeMinusButton, @NonNull ImageButton volumePlusButton,
      @NonNull ImageButton zoomMinusButton, @NonNull ImageButton zoomPlusButton) {
    // Each assignment stores a reference to a view in the inflated tree, so changes made through a
    // field appear on those very views.
    this.rootView = rootView;
    this.ButtonPlayStop = ButtonPlayStop;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlaylist = btnPlaylist;
    this.btnPrevious = btnPrevious;
    this.displayLectureControl = displayLectureControl;
    this.layoutPlayer = layoutPlayer;
    this.lecturePlayerCloseButton = lecturePlayerCloseButton;
    this.lectureView = lectureView;
    this.linearLayoutPlayControl = linearLayoutPlayControl;
    this.playerFooterBg = playerFooterBg;
    this.realtiveLayoutSpeedStatus = realtiveLayoutSpeedStatus;
    this.realtiveLayoutVolumeStatus = realtiveLayoutVolumeStatus;
    this.realtiveLayoutZoomStatus = realtiveLayoutZoomStatus;
    this.relativeLayoutPlayControlbar = relativeLayoutPlayControlbar;
    this.scrollButton = scrollButton;
    this.seekBar = seekBar;
    this.speedMinusButton = speedMinusButton;
    this.speedPlusButton = speedPlusButton;
    this.textVIewLectureNo = textVIewLectureNo;
    this.textViewCurrent = textViewCurrent;
    this.textViewRemain = textViewRemain;
    this.timerDisplay = timerDisplay;
    this.tvSpeedStatus = tvSpeedStatus;
    this.tvVolumeStatus = tvVolumeStatus;
    this.tvZoomStatus = tvZoomStatus;
    this.volumeMinusButton = volumeMinusButton;
    this.volumePlusButton = volumePlusButton;
    this.zoomMinusButton = zoomMinusButton;
    this.zoomPlusButton = zoomPlusButton;
  }

  /**
   * Returns the FrameLayout that bind received, which is the same object held in layoutPlayer.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLecturePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place getRoot() into the view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLecturePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the root by hand when attachToParent is true; with a
    // null parent, that path throws NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_lecture_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLecturePlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field-declaration order, so the first absent view decides the message: with
      // both seekBar and tvZoomStatus missing, id is R.id.seekBar when the block is left.
      id = R.id.ButtonPlayStop;
      ImageButton ButtonPlayStop = ViewBindings.findChildViewById(rootView, id);
      if (ButtonPlayStop == null) {
        break missingId;
      }

      id = R.id.btnBackward;
      ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlaylist;
      ImageButton btnPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaylist == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.displayLectureControl;
      FrameLayout displayLectureControl = ViewBindings.findChildViewById(rootView, id);
      if (displayLectureControl == null) {
        break missingId;
      }

      // There is no lookup here, so layoutPlayer can never trigger the missing-view path. A root
      // that is not a FrameLayout throws ClassCastException at this cast, but only after the first
      // seven lookups have found their views.
      FrameLayout layoutPlayer = (FrameLayout) rootView;

      id = R.id.lecturePlayerCloseButton;
      ImageButton lecturePlayerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (lecturePlayerCloseButton == null) {
        break missingId;
      }

      id = R.id.lectureView;
      OTLLectureView lectureView = ViewBindings.findChildViewById(rootView, id);
      if (lectureView == null) {
        break missingId;
      }

      id = R.id.linearLayoutPlayControl;
      LinearLayout linearLayoutPlayControl = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPlayControl == null) {
        break missingId;
      }

      // If the layout names this view playerFooterBg and this id is not updated to match, bind
      // fails here and the message names player_footer_bg.
      id = R.id.player_footer_bg;
      RelativeLayout playerFooterBg = ViewBindings.findChildViewById(rootView, id);
      if (playerFooterBg == null) {
        break missingId;
      }

      id = R.id.realtiveLayoutSpeedStatus;
      RelativeLayout realtiveLayoutSpeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (realtiveLayoutSpeedStatus == null) {
        break missingId;
      }

      id = R.id.realtiveLayoutVolumeStatus;
      RelativeLayout realtiveLayoutVolumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (realtiveLayoutVolumeStatus == null) {
        break missingId;
      }

      id = R.id.realtiveLayoutZoomStatus;
      RelativeLayout realtiveLayoutZoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (realtiveLayoutZoomStatus == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPlayControlbar;
      RelativeLayout relativeLayoutPlayControlbar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPlayControlbar == null) {
        break missingId;
      }

      id = R.id.scrollButton;
      ToggleButton scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // When seekBar is absent, bind leaves the block here and the thirteen lookups after it never
      // run, so only the seekBar id appears in the error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.speedMinusButton;
      ImageButton speedMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedMinusButton == null) {
        break missingId;
      }

      id = R.id.speedPlusButton;
      ImageButton speedPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (speedPlusButton == null) {
        break missingId;
      }

      id = R.id.textVIewLectureNo;
      TextView textVIewLectureNo = ViewBindings.findChildViewById(rootView, id);
      if (textVIewLectureNo == null) {
        break missingId;
      }

      id = R.id.textViewCurrent;
      TextView textViewCurrent = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrent == null) {
        break missingId;
      }

      id = R.id.textViewRemain;
      TextView textViewRemain = ViewBindings.findChildViewById(rootView, id);
      if (textViewRemain == null) {
        break missingId;
      }

      id = R.id.timerDisplay;
      LinearLayout timerDisplay = ViewBindings.findChildViewById(rootView, id);
      if (timerDisplay == null) {
        break missingId;
      }

      id = R.id.tvSpeedStatus;
      TextView tvSpeedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedStatus == null) {
        break missingId;
      }

      id = R.id.tvVolumeStatus;
      TextView tvVolumeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeStatus == null) {
        break missingId;
      }

      id = R.id.tvZoomStatus;
      TextView tvZoomStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomStatus == null) {
        break missingId;
      }

      id = R.id.volumeMinusButton;
      ImageButton volumeMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeMinusButton == null) {
        break missingId;
      }

      id = R.id.volumePlusButton;
      ImageButton volumePlusButton = ViewBindings.findChildViewById(rootView, id);
      if (volumePlusButton == null) {
        break missingId;
      }

      id = R.id.zoomMinusButton;
      ImageButton zoomMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomMinusButton == null) {
        break missingId;
      }

      id = R.id.zoomPlusButton;
      ImageButton zoomPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlusButton == null) {
        break missingId;
      }

      // Arguments are positional, and many share the ImageButton, TextView or RelativeLayout type.
      // Swapping two of the same type still compiles but wires each field to the other's view, so
      // the order must follow the constructor's parameter list exactly.
      return new ActivityLecturePlayerBinding((FrameLayout) rootView, ButtonPlayStop, btnBackward,
          btnForward, btnNext, btnPlaylist, btnPrevious, displayLectureControl, layoutPlayer,
          lecturePlayerCloseButton, lectureView, linearLayoutPlayControl, playerFooterBg,
          realtiveLayoutSpeedStatus, realtiveLayoutVolumeStatus, realtiveLayoutZoomStatus,
          relativeLayoutPlayControlbar, scrollButton, seekBar, speedMinusButton, speedPlusButton,
          textVIewLectureNo, textViewCurrent, textViewRemain, timerDisplay, tvSpeedStatus,
          tvVolumeStatus, tvZoomStatus, volumeMinusButton, volumePlusButton, zoomMinusButton,
          zoomPlusButton);
    }
    // The name has the form "package:type/entry", e.g. "com.ralsavel.ganga:id/seekBar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never hold a binding with some views unset; the
    // message carries the resource name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
