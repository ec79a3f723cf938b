/*
 * Holds no state or logic; the fragment only obtains it through ViewModelProvider.
 */
package com.ralsavel.ganga.ui.common.notify

import androidx.lifecycle.ViewModel

class NotifyListViewModel : ViewModel()
