/*
 * Declares a ViewModel subclass with no fields or methods of its own.
 */
package com.ralsavel.ganga.ui.common.about

import androidx.lifecycle.ViewModel

class AboutViewModel : ViewModel() {
}
