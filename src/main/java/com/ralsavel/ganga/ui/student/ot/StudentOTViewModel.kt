/*
 * Declares an empty ViewModel with no fields, state or methods.
 */
package com.ralsavel.ganga.ui.student.ot

import androidx.lifecycle.ViewModel

class StudentOTViewModel : ViewModel() {
}
