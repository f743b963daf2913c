/*
 * Builds a FaqVM with the shared Gson object, whichever ViewModel class is requested.
 */
package com.pelnolio.iotconnect.ui.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnolio.iotconnect.GsonObject

class FaqVMFactory(): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FaqVM(GsonObject.gson) as T
    }
}
