/*
 * Binds the recorded-files screen to typed view references. inflate builds
 * R.layout.activity_prestudy_recorded_files and passes its root to bind. bind finds twelve child
 * views by id, including a media3 PlayerView, and gives them with the ConstraintLayout root to the
 * private constructor. All twelve are required, so a returned binding has every field non-null,
 * and a missing view makes bind throw with that view's resource name. Unlike the lecture and main
 * bindings, the root is not also exposed as a public field.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralsavel.ganga.R;

public final class ActivityPrestudyRecordedFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final LinearLayout llVideoContainer;

  /**
   * Required here and typed RelativeLayout, whereas ActivityMainBinding treats its loadingOverlay
   * as an optional FrameLayout; code shared between the screens cannot assume one type.
   */
  @NonNull
  public final RelativeLayout loadingOverlay;

  /**
   * Looked up by R.id.player_view, the only id in this class spelled differently from its field
   * name.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvAddNewRecordFile;

  @NonNull
  public final TextView tvDeleteCurrentFile;

  @NonNull
  public final TextView tvEmptyFiles;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUploadCurrentFile;

  private ActivityPrestudyRecordedFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull LinearLayout llVideoContainer,
      @NonNull RelativeLayout loadingOverlay, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressText,
      @NonNull ScrollView scrollView, @NonNull TextView tvAddNewRecordFile,
      @NonNull TextView tvDeleteCurrentFile, @NonNull TextView tvEmptyFiles,
      @NonNull TextView tvTitle, @NonNull TextView tvUploadCurrentFile) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llVideoContainer = llVideoContainer;
    this.loadingOverlay = loadingOverlay;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.scrollView = scrollView;
    this.tvAddNewRecordFile = tvAddNewRecordFile;
    this.tvDeleteCurrentFile = tvDeleteCurrentFile;
    this.tvEmptyFiles = tvEmptyFiles;
    this.tvTitle = tvTitle;
    this.tvUploadCurrentFile = tvUploadCurrentFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrestudyRecordedFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must place getRoot() into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrestudyRecordedFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added by hand when attachToParent is true, so
    // passing true with a null parent throws NullPointerException at parent.addView.
    View root = inflater.inflate(R.layout.activity_prestudy_recorded_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrestudyRecordedFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first absent view in this order ends the lookups: if btnClose is missing, the eleven
      // later checks never run and the error names btnClose even if others are missing too.
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.llVideoContainer;
      LinearLayout llVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoContainer == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      RelativeLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvAddNewRecordFile;
      TextView tvAddNewRecordFile = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewRecordFile == null) {
        break missingId;
      }

      id = R.id.tvDeleteCurrentFile;
      TextView tvDeleteCurrentFile = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteCurrentFile == null) {
        break missingId;
      }

      id = R.id.tvEmptyFiles;
      TextView tvEmptyFiles = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyFiles == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadCurrentFile;
      TextView tvUploadCurrentFile = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadCurrentFile == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all twelve views are found, so a root of
      // another type fails with ClassCastException here instead of the missing-view error.
      return new ActivityPrestudyRecordedFilesBinding((ConstraintLayout) rootView, btnClose,
          llVideoContainer, loadingOverlay, playerView, progressBar, progressText, scrollView,
          tvAddNewRecordFile, tvDeleteCurrentFile, tvEmptyFiles, tvTitle, tvUploadCurrentFile);
    }
    // The resource name, e.g. "com.ralsavel.ganga:id/tvTitle", makes the error point to the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so no caller receives a binding with unset views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
