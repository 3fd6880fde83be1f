/*
 * Produces connection parameters for one camera's streamer. It fetches a camera stream once on
 * subscription and again every 30 minutes. It then turns the stream's metadata and token into
 * parameters through the SDK camera builder. Failed fetches are logged and retried every 10
 * seconds, except PaymentRequiredException, which ends the stream with that error.
 */
package com.melvitro.oko24.model.camera

import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.data.CameraStream

import peltevex.watcher.sdk.domain.interactors.WatcherInteractor
import peltevex.watcher.sdk.domain.pojo.Camera
import peltevex.watcher.sdk.presentation.watcher.StreamerConnectionParameters

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.rx2.rxMaybe

import timber.log.Timber

class WatcherInteractorImpl(
    private val cameraStreamService: CameraStreamService,
    private val cameraMetadata: CameraMetadata
): WatcherInteractor {

    /**
     * Deferring builds a new interval for each subscriber, so each one gets its own immediate
     * fetch and its own timer.
     */
    override fun initStreamer(): Observable<StreamerConnectionParameters> = Observable.defer {
        createStreamer()
    }

    /**
     * startWith(0) gives a fetch at subscription, and the interval adds one at 30, 60, 90 minutes
     * and so on. flatMap does not wait for an earlier fetch, so a fetch that is still retrying can
     * overlap the next one.
     */
    private fun createStreamer(): Observable<StreamerConnectionParameters> =
        Observable.interval(CONNECTION_TIMEOUT_MINUTES, TimeUnit.MINUTES)
            .startWith(0)
            .flatMap { getConnectionParameters().toObservable() }

    private fun getConnectionParameters(): Single<StreamerConnectionParameters> =
        getCameraStream()
            .retryWhen { it.flatMap { e ->
                Timber.e(e, "Get camera stream error")
                // payment required errors are passed on instead of being retried
                if (e is PaymentRequiredException)
                    return@flatMap Flowable.error<Throwable>(e)
                else return@flatMap Flowable.just(e).delay(RECONNECT_DELAY_SEC, TimeUnit.SECONDS)
            } }
            .map {
                // The HTTPS and RTMP ports are fixed at 0. The URL goes to the name and the source
                // IP goes to the server.
                val camera =
                    Camera.builder()
                        .setProtocol(it.cameraMetadata.protocol)
                        .setTitle(it.cameraMetadata.name)
                        .setName(it.cameraMetadata.url)
                        .setServer(it.cameraMetadata.ip)
                        .setHttpPort(it.cameraMetadata.port)
                        .setToken(it.token)
                        .setIsAlive(true)
                        .setHttpsPort(0)
                        .setRtmpPort(0)
                        .setHasAnError(false)
                        .build()
                camera.connectionParameters
            }

    /**
     * A null from the service gives an empty Maybe, which toSingle turns into a
     * NoSuchElementException.
     */
    private fun getCameraStream(): Single<CameraStream> =
        rxMaybe { cameraStreamService.getCameraStream(cameraMetadata)
        .also { Timber.i("Camera Stream in Interactor ${it?.cameraMetadata}") } }
            .doOnError { Timber.e(it, "Get camera stream single error") }
            .toSingle()
}

private const val CONNECTION_TIMEOUT_MINUTES: Long = 30
private const val RECONNECT_DELAY_SEC: Long = 10
