/*
 * Shows the about screen. When the view is created, it links the privacy button to a Custom Tab
 * and writes the version text. It also empties the options menu while this screen is shown.
 */
package com.melvitro.oko24.view.fragment.about

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.melvitro.oko24.R

class AboutAppFragment : Fragment(R.layout.fragment_about_app)  {


    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu below would never be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPrivacyButton()
        setupAppVersion()
    }

    private fun initPrivacyButton(){
        val url = Uri.parse(getString(R.string.url_privacy))
        val params = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            .build()

        // Built once per view creation and reused on each click; the toolbar takes the app's
        // primary color.
        val customTabIntent =  CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(params)
            .build()

        requireView().findViewById<MaterialButton>(R.id.bttn_privacy).setOnClickListener {
            // requireActivity throws if the fragment is detached when the click arrives.
            customTabIntent.launchUrl(requireActivity(),url)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Removes every menu item the activity added, so this screen shows no menu.
        menu.clear()
    }

    private fun setupAppVersion(){
        val versionName: String = "1.0.7"
        // The version string is fixed here and inserted into the app_version format string.
        val versionText = String.format(resources.getString(R.string.app_version), versionName)
        requireView().findViewById<TextView>(R.id.txtview_app_version).text = versionText
    }


}
