/*
 * Shows one camera's live stream in a player view and lets the user save screenshots of it. A view
 * model and a watcher interactor are both built from the camera metadata passed in the navigation
 * arguments. The player view does not exist until the fragment's enter animation ends, so every
 * use of it before then is skipped by a safe call. Loaded metadata arrives through processResult,
 * which builds the stream URL and rewrites the info text. Rotation switches between a fullscreen
 * landscape mode and a portrait mode with the app bar, and the timeline listener hides or shows
 * the metadata text.
 */
package com.melvitro.oko24.view.fragment.camera

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.PermissionChecker
import androidx.navigation.fragment.navArgs

import com.google.android.exoplayer2.ExoPlaybackException
import com.melvitro.oko24.R
import com.melvitro.oko24.model.camera.WatcherInteractorImpl
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.utils.IdResourceString
import com.melvitro.oko24.utils.showAppbar
import com.melvitro.oko24.utils.showToast
import com.melvitro.oko24.view.fragment.base.LoadingFragment

import peltevex.watcher.sdk.domain.pojo.PlaybackStatus
import peltevex.watcher.sdk.domain.utils.CalendarUtils
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexBufferingListener
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexCollapseExpandTimelineListener
import peltevex.watcher.sdk.presentation.core.listeners.PeltevexDownloadRequestListener
import peltevex.watcher.sdk.presentation.utils.DialogUtils
import peltevex.watcher.sdk.presentation.watcher.PeltevexWatcherView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_camera_stream.view.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

/**
 * Works as the player's timeline collapse/expand listener, so collapsing the timeline hides the
 * camera info text and expanding it shows the text again.
 */
class CameraStreamFragment: LoadingFragment<CameraMetadata>(),
    PeltevexCollapseExpandTimelineListener {

    /**
     * Null until the enter animation ends. Everything except captureScreenshot goes through safe
     * calls. captureScreenshot uses !! only after its status check has ruled out null.
     */
    var peltevexWatcherView: PeltevexWatcherView? = null

    override val layout = R.layout.fragment_camera_stream

    /**
     * The view model is built with the navigation-argument metadata as its parameter.
     */
    override val viewModel by viewModel<CameraStreamViewModel> {
        Timber.d("Camera stream: id ${args.cameraMetadata}")
        return@viewModel parametersOf(args.cameraMetadata)
    }

    /**
     * Comes from the player, so it is null until the player view has been created.
     */
    override val loadingBar: ProgressBar?
        get() = peltevexWatcherView?.progressBar

    override val statusMessage: TextView
        get() = requireView().textViewInfoLeft

    /**
     * Built from the same metadata as the view model. It is handed to the player in setupWatcher.
     */
    private val watcherInteractor: WatcherInteractorImpl by inject { parametersOf(args.cameraMetadata) }
    /**
     * Derived from this class's name, so the suffix stays the same across instances. That lets a
     * new instance find and hide a picker opened by an earlier one.
     */
    private val DATE_TIME_PICKER_SUFFIX = javaClass.name


    private val args: CameraStreamFragmentArgs by navArgs()

    /**
     * Receives each loaded metadata result and points the player at its stream.
     */
    override fun processResult(result: CameraMetadata) {
        Timber.d("Load camera stream: $result")
        refreshStream(result)
    }

    /**
     * Holds screenshot subscriptions. It is disposed in onDestroy, so it outlives any single view.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the screenshot item does not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismisses any date-time picker registered under this class's suffix, so one left open
        // before recreation does not cover the new view.
        DialogUtils.hideDateTimePicker(requireFragmentManager(), DATE_TIME_PICKER_SUFFIX)
        // Applies the layout for the starting orientation; onConfigurationChanged only reacts to
        // later changes.
        setConfiguration(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // Fills in the info text from the arguments at once, before any loaded result replaces it
        // in refreshStream.
        setStreamInfo(args.cameraMetadata)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Without a transition (nextAnim 0, as on restore) an empty animation stands in, so that
        // its end still creates the player.
        val animation = if (nextAnim != 0) AnimationUtils.loadAnimation(requireActivity(), nextAnim)
            else AlphaAnimation(1f, 1f)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // Create the player view once the enter animation has ended
                if (enter) {
                    peltevexWatcherView = PeltevexWatcherView(requireContext())
                    requireView().playerContainer.addView(peltevexWatcherView)
                    view?.invalidate()
                    setupWatcher()
                    // Runs after setupWatcher, so the player already exists if a new result then
                    // reaches refreshStream's setUrl.
                    viewModel.refreshCameraToken()
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        return animation
    }

    /**
     * Downloads are turned off, and the timeline is shown for every group except public cameras.
     */
    private fun setupWatcher() {
        peltevexWatcherView?.setWatcherInteractor(watcherInteractor)
        peltevexWatcherView?.setAllowDownload(false)
        peltevexWatcherView?.setShowTimeline(
            args.parentGroupId != PUBLIC_CAMERAS_GROUP_ID)
        peltevexWatcherView?.setCollapseExpandTimelineListener(this)
        peltevexWatcherView?.initialize(this)

        peltevexWatcherView?.setBufferingListener(object : PeltevexBufferingListener {
            override fun onBufferingStart() {
                Timber.d("onBufferingStart")
                // Clears the status line when buffering starts, so an earlier message such as a
                // decoding error does not stay on screen.
                requireView().textViewInfoLeft.text = ""
            }

            override fun onBufferingStop() {
                Timber.d("onBufferingStop")
            }
        })
        peltevexWatcherView?.setExoPlayerErrorListener(object : PeltevexWatcherView.PeltevexExoPlayerErrorListener {
            override fun onExoPlayerError(e: ExoPlaybackException) {
                // Only renderer failures are shown to the user. Every error type is logged.
                if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                    showStatusMessage(IdResourceString(R.string.stream_error_decoding))
                }
                Timber.e(e, "Video load failed. Error type: " + e.type + "   Message: " + e.cause?.message)
            }

        })
        peltevexWatcherView?.setDownloadRequestListener(object : PeltevexDownloadRequestListener {
            // Downloads are disabled in setupWatcher, so this listener only logs.
            override fun onDownloadRequest(start: Long, end: Long) {
                Timber.d("onDownloadRequest: from %d to %d", start, end)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.camera, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.capture_screenshot -> {
                // If the permission is missing, a request is sent and capture resumes in
                // onRequestPermissionsResult. The item counts as handled either way.
                if (isWriteStoragePermissionGranted()) {
                    captureScreenshot()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun captureScreenshot() {
        // The screenshot is written to external storage, so capture is abandoned with a toast when
        // that storage is not mounted.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            Timber.e("External storage isn't mounted")
            this.showToast(getString(R.string.failed_to_save_screenshot))
            return
        }

        val playbackStatus: PlaybackStatus? = peltevexWatcherView?.getPlaybackStatus()
        // A stream without a player yet, or still preparing or idle, has no frame to capture.
        if (playbackStatus == null || playbackStatus == PlaybackStatus.PREPARING
            || playbackStatus == PlaybackStatus.IDLE
        ) {
            Timber.e("Playing not started")
            this.showToast(getString(R.string.please_wait))
            return
        }
        // The name comes from the player's current UTC time in seconds plus ".png", so two
        // captures within the same second get the same name.
        val filename: String = CalendarUtils.toString(
            peltevexWatcherView!!.currentUtcInSeconds,
            CalendarUtils.DATE_TIME_FILE_NAME_PATTERN
        ) + ".png"
        // Saving runs on the IO scheduler, and the toasts run on the main thread. The doOn hooks
        // only log; the subscribe callbacks show the result.
        compositeDisposable.add(
            peltevexWatcherView!!.captureScreenshot(requireContext(), filename)
                .doOnComplete {
                    Timber.d("Screenshot saved as %s", filename)
                }
                .doOnError { e: Throwable? ->
                    Timber.e(
                        e,
                        "Failed to save screenshot"
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { this.showToast(getString(R.string.screenshot_saved)) }
                ) { this.showToast(getString(R.string.failed_to_save_screenshot))
                }
        )
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.w("onLowMemory")
        // Drops the player's cache when the system reports low memory.
        peltevexWatcherView?.clearCache()
    }

    /**
     * On Q and above this returns true without checking. A false result means a request has just
     * been sent.
     */
    private fun isWriteStoragePermissionGranted(): Boolean {
        // The runtime permission is only requested below Android Q
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            && PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_STORAGE_PERMISSION
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_WRITE_STORAGE_PERMISSION) {
            // An empty result array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureScreenshot()
            } else {
                this.showToast(getString(R.string.write_storage_permission_is_not_granted))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels any screenshot still being saved, so its toasts never fire after
        // destruction.
        compositeDisposable.dispose()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.d("onConfigurationChanged")
        setConfiguration(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * Each branch adds one window flag and clears the opposite one, so a flag left from the other
     * orientation cannot override the new mode.
     */
    private fun setConfiguration(isLandscape: Boolean) {
        if (isLandscape) {
            requireActivity().showAppbar(false)
            requireView().cameraMetadata.visibility = View.INVISIBLE
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        } else {
            requireActivity().showAppbar(true)
            requireView().cameraMetadata.visibility = View.VISIBLE
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /// CollapseExpandTimelineListener
    override fun collapseToolbar(animationDuration: Int) {
        // Only the info text is hidden; the app bar is handled by setConfiguration.
        requireView().cameraMetadata.visibility = View.INVISIBLE
    }

    override fun expandToolbar(animationDuration: Int) {
        requireView().cameraMetadata.visibility = View.VISIBLE
    }

    /**
     * Left empty, so hiding or showing the toolbar changes nothing here.
     */
    override fun hideToolbar(animationDuration: Int) {
    }

    override fun showToolbar(animationDuration: Int) {
    }

    override fun setupViewModel() {
    }

    override fun setupViewComponents(savedInstanceState: Bundle?) {
        // Before the enter animation ends the player is null, and this call is skipped.
        peltevexWatcherView?.initializeControllerIfPossible()
    }

    private fun refreshStream(camera: CameraMetadata) {
        // TODO move url creation to domain layer
        val streamUrl = "${camera.protocol}://${camera.ip}:${camera.port}/embed.html?autoplay=true"
        Timber.d("Stream url: $streamUrl")
        peltevexWatcherView?.setUrl(streamUrl)
        // Also refreshes the info text, so it matches the loaded metadata rather than the
        // arguments.
        setStreamInfo(camera)
    }

    private fun setStreamInfo(cameraMetadata: CameraMetadata) {
        // The first two lines are always the name and the district, each followed by a line break.
        var streamInfo = "${cameraMetadata.name}\n${cameraMetadata.district}\n"
        // Group parts split on ";" are reversed and put one per line, so "x;y" becomes "y\nx"; the
        // result follows on the line after the district.
        streamInfo += cameraMetadata.group.split(";").reversed().joinToString("\n")
        requireView().cameraMetadata.text = streamInfo
    }

    override fun onStart() {
        super.onStart()
        // Allows all four sensor orientations while the fragment is started, which is what
        // triggers the landscape and portrait switching.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onStop() {
        super.onStop()
    }
    companion object {
        /**
         * The group id for which setupWatcher hides the timeline.
         */
        private const val PUBLIC_CAMERAS_GROUP_ID: Long = 1
        /**
         * The request code for the storage permission request; onRequestPermissionsResult matches
         * it before resuming capture.
         */
        private const val REQUEST_WRITE_STORAGE_PERMISSION = 1
    }


}
