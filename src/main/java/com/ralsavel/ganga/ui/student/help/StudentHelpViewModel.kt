package com.ralsavel.ganga.ui.student.help

import androidx.lifecycle.ViewModel

/**
 * Declares no members and holds no state for the help screen.
 */
class StudentHelpViewModel : ViewModel() {

}
