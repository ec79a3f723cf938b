/*
 * Strips listeners, drawables and other references from a view tree so the views can be released.
 * Both public entry points clear the given view first and then, if it is a group, walk its
 * children depth first, clearing each child before descending into it and emptying each group only
 * after all its children are done. Exceptions are swallowed along the way, so none reaches the
 * caller.
 */
package com.ralsavel.ganga.ui.common.otlplayer

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

object OTLViewUnbindHelper {

    fun unbindReferences(view: View?) {
        try {
            view?.let {
                unbindViewReferences(it)
                if (it is ViewGroup) {
                    unbindViewGroupReferences(it)
                }
            }
        } catch (ex: Exception) {
            // Do nothing
        }
    }

    /**
     * This overload does the same work as the one above, but looks the view up by ID first; an ID
     * with no matching view leaves nothing to do.
     */
    fun unbindReferences(activity: Activity, viewID: Int) {
        try {
            val view = activity.findViewById<View>(viewID)
            view?.let {
                unbindViewReferences(it)
                if (it is ViewGroup){
                    unbindViewGroupReferences(it)
                }
            }
        } catch (ex: Exception) {
            // Doing nothing
        }
    }

    private fun unbindViewGroupReferences(viewGroup: ViewGroup) {
        val nrOfChildren = viewGroup.childCount
        for (index in 0 until nrOfChildren) {
            val child = viewGroup.getChildAt(index)
            unbindViewReferences(child)
            if (child is ViewGroup) {
                unbindViewGroupReferences(child)
            }
        }
        // This runs after the loop so that childCount and getChildAt stay valid while iterating;
        // removing the children first would leave the loop nothing to visit.
        try {
            viewGroup.removeAllViews()
        } catch (ex: Exception) {
        }
    }

    private fun unbindViewReferences(view: View) {
        // Each reset has its own try so that one call that throws does not skip the resets after
        // it.
        try {
            view.setOnClickListener(null)
        } catch (e: Exception) {
        }

        try {
            view.setOnCreateContextMenuListener(null)
        } catch (e: Exception) {
        }

        try {
            view.setOnFocusChangeListener(null)
        } catch (e: Exception) {
        }

        try {
            view.setOnKeyListener(null)
        } catch (e: Exception) {
        }

        try {
            view.setOnLongClickListener(null)
        } catch (e: Exception) {
        }

        try {
            view.setTouchDelegate(null)
        } catch (e: Exception) {

        }

        // A view sets itself as its drawable's callback, so clearing it unlinks the drawable from
        // this view.
        view.background?.let {
            try {
                it.callback = null
            } catch (e: Exception) {

            }
        }


        if (view is ImageView) {
            view.drawable?.let {
                try {
                    it.callback = null
                } catch (e: Exception) {

                }

                // A recycled bitmap must not be drawn again, including by any other view that
                // shares this drawable. Bitmaps decoded from resources are immutable and shared
                // through the resource cache, so only a mutable one, which the app drew itself, is
                // recycled.
                if (it is BitmapDrawable) {
                    it.bitmap?.takeIf { bitmap -> bitmap.isMutable }?.let { bitmap ->
                        bitmap.recycle()
                    }
                }
            }
            // Neither setImageDrawable nor destroy has a try of its own; anything either throws
            // ends the whole walk in the public method's catch.
            view.setImageDrawable(null)
        } else if (view is WebView) {
            view.destroy()
        }
        try {
            view.background = null
        } catch (e: Exception) {
        }

        try {
            view.animation = null
        } catch (e: Exception) {
        }

        try {
            view.contentDescription = null
        } catch (e: Exception) {
        }

        try {
            view.tag = null
        } catch (e: Exception) {
        }

    }
}
