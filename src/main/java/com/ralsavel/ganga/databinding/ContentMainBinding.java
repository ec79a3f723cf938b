/*
 * Binds the main content layout, exposing the navigation host container and an optional navigation
 * view. bind requires nav_host_fragment_content_main but still builds a binding when nav_view is
 * absent, so callers must null-check navView.
 */
package com.ralsavel.ganga.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.ralsavel.ganga.R;

public final class ContentMainBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so any root type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  /**
   * May be null, because bind stores whatever the lookup returns without a check.
   */
  @Nullable
  public final NavigationView navView;

  private ContentMainBinding(@NonNull View rootView,
      @NonNull FragmentContainerView navHostFragmentContentMain, @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // No break follows, so a missing nav_view yields a binding with navView set to null instead
      // of an exception; this id assignment never reaches the failure path.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);

      return new ContentMainBinding(rootView, navHostFragmentContentMain, navView);
    }
    // Only the container lookup can lead here, so the message always names
    // nav_host_fragment_content_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
