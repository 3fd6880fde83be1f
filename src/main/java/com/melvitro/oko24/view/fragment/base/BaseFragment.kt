/*
 * Base for screens that supply a layout id and a view model. onCreateView inflates the layout
 * without attaching it to the container, and onViewCreated then calls setupViewModel before
 * setupViewComponents, so the views are wired after the view model and only the second call gets
 * the saved state.
 */
package com.melvitro.oko24.view.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melvitro.oko24.view_model.BaseViewModel

/**
 * Screen with a view model: inflates [layout], then sets up the view model and the views.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    abstract val viewModel: VM

    abstract val layout: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupViewComponents(savedInstanceState)
    }

    protected abstract fun setupViewModel()

    protected abstract fun setupViewComponents(savedInstanceState: Bundle?)
}
