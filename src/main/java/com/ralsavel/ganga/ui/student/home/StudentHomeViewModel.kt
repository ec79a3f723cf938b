package com.ralsavel.ganga.ui.student.home

import androidx.lifecycle.ViewModel

/**
 * Declares no members and keeps no state for the home screen.
 */
class StudentHomeViewModel : ViewModel() {

}
