/*
 * Koin wiring for the app: each single is built on first request and then shared, each factory is
 * built anew on every request, and each viewModel entry belongs to its screen. The four server
 * APIs come from one ApiGenerator, which is set up once with API key, API version and device id
 * interceptors, and all of them point at the base_url string. Only CamerasApi adds the auth
 * refresh and devices limit interceptors. Bare get() calls fill constructor arguments by their
 * declared types from this module. Entries with lambda parameters need the caller to pass those
 * parameters in the declared order.
 */
package com.melvitro.oko24.di

import android.provider.Settings
import com.melvitro.oko24.R
import com.melvitro.oko24.model.api.ApiGenerator
import com.melvitro.oko24.model.api.ApiKeyInterceptor
import com.melvitro.oko24.model.api.ApiVersionInterceptor
import com.melvitro.oko24.model.api.AuthPhoneApi
import com.melvitro.oko24.model.api.CamerasApi
import com.melvitro.oko24.model.api.DeviceIdInterceptor
import com.melvitro.oko24.model.api.DevicesLimitInterceptor
import com.melvitro.oko24.model.api.LogoutApi
import com.melvitro.oko24.model.api.RefreshTokenApi
import com.melvitro.oko24.model.api.RefreshableAuthInterceptor
import com.melvitro.oko24.model.authorization.AccountManager
import com.melvitro.oko24.model.authorization.AuthPhoneService
import com.melvitro.oko24.model.authorization.PhoneAccountLogoutCommitProvider
import com.melvitro.oko24.model.authorization.PhoneAccountProvider
import com.melvitro.oko24.model.authorization.RefreshTokenService
import com.melvitro.oko24.model.camera.CameraStreamService
import com.melvitro.oko24.model.camera.CamerasListService
import com.melvitro.oko24.model.camera.WatcherInteractorImpl
import com.melvitro.oko24.model.data.CameraMetadata
import com.melvitro.oko24.model.storage.SharedPrefStorage
import com.melvitro.oko24.utils.MessageBus
import com.melvitro.oko24.utils.SmsCodeAutoListener
import com.melvitro.oko24.view.fragment.base.AuthViewModel
import com.melvitro.oko24.view.fragment.camera.CameraStreamViewModel
import com.melvitro.oko24.view.fragment.cameras_list.CamerasListViewModel
import com.melvitro.oko24.view.fragment.registration.CheckCodeViewModel
import com.melvitro.oko24.view.fragment.registration.LoginViewModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Creates the app's classes: storage, message bus, server APIs, account handling, services and
 * view models.
 */
val appModule = module {
    single { SharedPrefStorage(androidContext()) }
    single { MessageBus() }
    single { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
    single {
        val context = androidContext()
        // The device id is read from ANDROID_ID when the generator is first resolved. A test must
        // therefore set it before the app asks for any API, as AppTest's setup does.
        ApiGenerator.init(
            ApiKeyInterceptor(context.getString(R.string.api_key)),
            ApiVersionInterceptor(context.getString(R.string.api_version)),
            DeviceIdInterceptor(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        )
    }
    single { get<ApiGenerator>().createApi(AuthPhoneApi::class.java, androidContext().getString(R.string.base_url)) }
    single { get<ApiGenerator>().createApi(LogoutApi::class.java, androidContext().getString(R.string.base_url)) }
    single { get<ApiGenerator>().createApi(RefreshTokenApi::class.java, androidContext().getString(R.string.base_url)) }
    single {
        get<ApiGenerator>().createApi(
            CamerasApi::class.java, androidContext().getString(R.string.base_url),
            RefreshableAuthInterceptor(get(), get()), DevicesLimitInterceptor(get(), get(), get())
        )
    }
    single { RefreshTokenService("oko", get()) }
    // Bound only as PhoneAccountProvider, the type AccountManager asks for; a request for the
    // concrete class would not find it.
    single<PhoneAccountProvider> { PhoneAccountLogoutCommitProvider(get(), get(), get()) }
    single { AccountManager(get<PhoneAccountProvider>()) }
    single { AuthPhoneService(get(), get(), get()) }
    single { CamerasListService(get(), get()) }
    single { CameraStreamService(get(), get()) }
    // cameraMetadata comes from the caller's parameters, so each request must supply one and gets
    // a new interactor.
    factory { (cameraMetadata: CameraMetadata) -> WatcherInteractorImpl(get(), cameraMetadata) }
    factory { SmsCodeAutoListener() }

    viewModel { AuthViewModel(get(), get()) }
    viewModel { LoginViewModel(get()) }
    viewModel { (phone: String, secondsLeft: Long) -> CheckCodeViewModel(phone, secondsLeft, get(), get()) }
    viewModel { CamerasListViewModel(get()) }
    viewModel { (cameraMetadata: CameraMetadata) -> CameraStreamViewModel(cameraMetadata, get()) }
}
