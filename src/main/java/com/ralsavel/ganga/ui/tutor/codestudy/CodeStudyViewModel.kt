/*
 * Declares an empty ViewModel with no fields, state or methods.
 */
package com.ralsavel.ganga.ui.tutor.codestudy

import androidx.lifecycle.ViewModel

class CodeStudyViewModel : ViewModel() {
}
