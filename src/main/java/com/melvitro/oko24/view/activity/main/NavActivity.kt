/*
 * Single-activity host that drives navigation from the authentication state held in AuthViewModel.
 * onCreate installs the toolbar and observes authStatus and status messages. onStart and onStop
 * attach and detach the view model, so it is attached only while the activity is started. The
 * keyboard animator starts on NotLogged and stops on Logged or destroy. The about and logout menu
 * items appear only inside the main graph.
 */
package com.melvitro.oko24.view.activity.main

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.melvitro.oko24.R
import com.melvitro.oko24.model.authorization.AuthStatus
import com.melvitro.oko24.utils.BaseKeyboardAnimator
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.SimpleKeyboardAnimator
import com.melvitro.oko24.utils.showInfiniteCancelableSnackBar
import com.melvitro.oko24.utils.showYesNoDialog
import com.melvitro.oko24.view.fragment.base.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class NavActivity : AppCompatActivity() {

    /**
     * Lazy without synchronization; it is only reached from lifecycle callbacks and LiveData
     * observers on the main thread.
     */
    private val animator: BaseKeyboardAnimator by lazy(LazyThreadSafetyMode.NONE) {
        SimpleKeyboardAnimator(window)
    }

    private val viewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AuthViewModel>()
    }

    private val navController: NavController by lazy { findNavController(R.id.navHostFragment) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        setSupportActionBar(findViewById(R.id.toolbar))
        setupToolbar()

        viewModel.authStatus.observe(this) {
            processAuthStatus(it)
        }

        // Each status goes through consume, whose block logs the message and shows it as a
        // snackbar.
        viewModel.statusMessage.observe(this) { status ->
            status.consume {
                Timber.d("Global message: $it")
                showStatusMessage(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onAttach()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_toolbar, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when(item.itemId) {
            R.id.action_about_fragment -> {
                navController.navigate(R.id.action_glabal_aboutAppFragment)
                true
            }

            R.id.action_logout -> {
                showLogoutDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        val navController = findNavController(R.id.navHostFragment)
        // loginFragment is the only top-level destination, so it gets no Up arrow; there is no
        // openable layout, and the fallback navigate-up listener returns false.
        val appBarConfiguration = AppBarConfiguration.Builder(
            R.id.loginFragment
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        NavigationUI.setupWithNavController(findViewById<Toolbar>(R.id.toolbar), navController, appBarConfiguration)
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            val isMainGraphDest = destination.parent?.id == R.id.main
            val isTopLevelDest = destination.id == R.id.camerasListFragment &&
                    controller.backStack.size == 3

            // Both items show only when the destination's parent graph is main, so they are hidden
            // in every other graph.
            findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.action_about_fragment)?.isVisible = isMainGraphDest
            findViewById<Toolbar>(R.id.toolbar)?.menu?.findItem(R.id.action_logout)?.isVisible = isMainGraphDest

            // Hide the navigation icon on the cameras list when the back stack holds exactly three entries
            if (isTopLevelDest) {
                findViewById<Toolbar>(R.id.toolbar)?.navigationIcon = null
            }
        }

    }

    private fun processAuthStatus(authStatus: AuthStatus) {
        Timber.d("Process auth status: $authStatus")

        // Navigating only when outside the authorization graph keeps repeated NotLogged emissions
        // from pushing it again.
        if (authStatus is AuthStatus.NotLogged) {
            animator.start()
            if (navController.currentDestination?.parent?.id != R.id.authorization) {
                navController.navigate(R.id.action_global_authorization)
            }
        } else if(authStatus is AuthStatus.Logged) {
            animator.stop()
            // Navigates on every Logged emission, even when the cameras list is already shown.
            navController.navigate(R.id.action_global_camerasListFragment)
        }
    }

    fun showStatusMessage(text: ResourceString) {
        findViewById<CoordinatorLayout>(R.id.root).showInfiniteCancelableSnackBar(text.format(this))
    }

    private fun showLogoutDialog() {
        showYesNoDialog(
            this,
            R.string.dialog_label_logout_confirm,
            R.string.dialog_yes,
            R.string.dialog_no
        ) {
            // No navigation happens here; it follows in processAuthStatus only if authStatus
            // changes.
            viewModel.logout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animator here in case the activity is destroyed while the user is still logged
        // out.
        animator.stop()
    }
}
