/*
 * Declares no members, so it keeps no state for this screen.
 */
package com.ralsavel.ganga.ui.student.examstudy

import androidx.lifecycle.ViewModel

class StudentExamStudyViewModel : ViewModel() {

}
