/*
 * Binds a LoadingViewModel's loading flag, result and status messages to the fragment's view
 * lifecycle, and attaches the view model only between onResume and onPause. Subclasses must supply
 * processResult and may override loadingBar, statusMessage, setLoading and showStatusMessage; by
 * default loading changes are only logged and, with no status view, messages appear as a snack
 * bar.
 */
package com.melvitro.oko24.view.fragment.base

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.showSnackBar
import com.melvitro.oko24.view_model.LoadingViewModel

import timber.log.Timber

/**
 * Fragment that requires notifying on loading progress status, errors and events
 */
abstract class LoadingFragment<T>:
        BaseFragment<LoadingViewModel<T>>() {

    /**
     * Received data result
     */
    abstract fun processResult(result: T)

    protected open val loadingBar: ProgressBar? = null
    protected open val statusMessage: TextView? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
        // again on the next onViewCreated.
        viewModel.apply {
            isLoading.observe(viewLifecycleOwner) { isLoading -> setLoading(isLoading)  }
            result.observe(viewLifecycleOwner) { result -> processResult(result) }
            // Inside apply, statusMessage is the view model's stream, not the fragment's TextView
            // property of the same name.
            statusMessage.observe(viewLifecycleOwner) { message ->
                message.consume {
                    Timber.d("Loading fragment message: $it")
                    showStatusMessage(it)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Paired with onDetach in onPause, so the view model is attached only while the fragment
        // is resumed.
        viewModel.onAttach()
    }


    override fun onPause() {
        super.onPause()
        viewModel.onDetach()
    }


    /**
     * Show or hide loading status
     */
    protected open fun setLoading(isLoading: Boolean) {
        Timber.d("Set loading $isLoading")
    }


    /**
     * Shows the message in the status view, or as a snack bar when there is none
     */
    protected open fun showStatusMessage(text: ResourceString) {
        // The open property is read once into a local so the null check smart-casts and both
        // branches see the same value.
        val statusMessage = statusMessage
        if (statusMessage != null) {
            statusMessage.text = text.format(requireContext())
        } else {
            view?.showSnackBar(text.format(requireContext()))
        }
    }

}
