/*
 * Declares no state or methods, so it holds no data for its screen.
 */
package com.ralsavel.ganga.ui.guest.info

import androidx.lifecycle.ViewModel

class SessionExpireInfoViewModel : ViewModel() {

}
