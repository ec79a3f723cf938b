/*
 * Declares an empty ViewModel with no fields, state or methods.
 */
package com.ralsavel.ganga.ui.student.prestudy

import androidx.lifecycle.ViewModel

class ExternPrestudyRecordListViewModel : ViewModel() {
}
