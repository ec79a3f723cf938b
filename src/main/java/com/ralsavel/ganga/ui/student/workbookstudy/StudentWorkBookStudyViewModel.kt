/*
 * Declares an empty ViewModel with no fields, state or methods.
 */
package com.ralsavel.ganga.ui.student.workbookstudy

import androidx.lifecycle.ViewModel

class StudentWorkBookStudyViewModel : ViewModel() {
}
