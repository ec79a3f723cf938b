/*
 * Declares a ViewModel subclass with no fields or methods of its own.
 */
package com.ralsavel.ganga.ui.common.error

import androidx.lifecycle.ViewModel

class ErrorInfoViewModel : ViewModel() {
}
