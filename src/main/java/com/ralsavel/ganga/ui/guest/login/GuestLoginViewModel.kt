/*
 * Declares no members, so it keeps no state for the login screen.
 */
package com.ralsavel.ganga.ui.guest.login

import androidx.lifecycle.ViewModel

class GuestLoginViewModel : ViewModel() {

}
