/*
 * Declares an empty ViewModel with no fields, state or methods.
 */
package com.ralsavel.ganga.ui.tutor.examstudy

import androidx.lifecycle.ViewModel

class ExamStudyResultListViewModel : ViewModel() {
}
