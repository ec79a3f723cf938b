/*
 * Binds the main screen's layout. inflate builds R.layout.activity_main and passes its root to
 * bind. bind casts the root to FrameLayout for both rootView and activityContainer, requires the
 * app_bar_main child and wraps it in an AppBarMainBinding. It then looks up the drawer, loading
 * overlay and navigation view without requiring them. These three optional fields are null
 * whenever the inflated layout lacks their ids, so callers must check them before use.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ralsavel.ganga.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  @NonNull
  public final AppBarMainBinding appBarMain;

  /**
   * Null when the inflated layout has no drawer_layout view; the same holds for loadingOverlay and
   * navView with their own ids.
   */
  @Nullable
  public final DrawerLayout drawerLayout;

  @Nullable
  public final FrameLayout loadingOverlay;

  @Nullable
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull AppBarMainBinding appBarMain,
      @Nullable DrawerLayout drawerLayout, @Nullable FrameLayout loadingOverlay,
      @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.loadingOverlay = loadingOverlay;
    this.navView = navView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Only the app bar is required; the other views may be absent from this layout.
    int id;
    missingId: {
      // The root itself becomes activityContainer, and a root of another type throws
      // ClassCastException here before the app bar is checked.
      FrameLayout activityContainer = (FrameLayout) rootView;

      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // The found view is passed to AppBarMainBinding.bind, and that binding object, not the raw
      // view, is what the appBarMain field stores.
      AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

      // These lookups pass their ids directly and leave id unchanged, because a null result here
      // is stored as is rather than treated as missing.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_layout);

      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, R.id.loadingOverlay);

      NavigationView navView = ViewBindings.findChildViewById(rootView, R.id.nav_view);

      return new ActivityMainBinding((FrameLayout) rootView, activityContainer, binding_appBarMain,
          drawerLayout, loadingOverlay, navView);
    }
    // Reached only through the app_bar_main check, so id is always R.id.app_bar_main and the
    // message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
