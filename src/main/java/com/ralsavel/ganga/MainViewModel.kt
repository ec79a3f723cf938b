/*
 * Keeps one nullable orientation value in a ViewModel, which survives activity recreation on
 * configuration changes.
 */
package com.ralsavel.ganga

import androidx.lifecycle.ViewModel

class MainViewModel: ViewModel() {
    var savedOrientation: Int? = null
}
