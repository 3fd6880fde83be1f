/*
 * Shows the login screen, where the user types a phone number into a masked field. Pressing the
 * login button or the keyboard's Go action hides the keyboard and passes the field's unmasked text
 * to LoginViewModel.login. The view model reports progress through setLoading, which also drives
 * the button's loading state, and it sets the button's visibility through sendPhoneIsVisible. The
 * result comes back as a one-shot SendCodeState. When it reports success, the fragment navigates
 * to the code screen, passing the phone number and the seconds left before a resend.
 */
package com.melvitro.oko24.view.fragment.registration

import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import br.com.sapereaude.maskedEditText.MaskedEditText
import com.melvitro.oko24.R
import com.melvitro.oko24.utils.OneShotEvent
import com.melvitro.oko24.utils.hideSoftKeyboard
import com.melvitro.oko24.utils.setToolbarIsVisible
import com.melvitro.oko24.utils.showSoftKeyboard
import com.melvitro.oko24.utils.view.TextLoadingButton
import com.melvitro.oko24.view.fragment.base.LoadingFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : LoadingFragment<OneShotEvent<SendCodeState>>() {
    override val layout = R.layout.fragment_login

    override val viewModel by viewModel<LoginViewModel>()

    override fun processResult(result: OneShotEvent<SendCodeState>) {
        // Failed states are ignored here, and navigation happens only when the state reports
        // success.
        result.consume {
            if (it.isSuccess) toSentCode(it.phone, it.secondsLeft)
        }
    }

    override fun setupViewModel() {
        // The observer is bound to the view lifecycle, so it stops before the view it looks up is
        // destroyed.
        viewModel.sendPhoneIsVisible.observe(viewLifecycleOwner, Observer<Boolean> {
            requireView().findViewById<TextLoadingButton>(R.id.loginButton)
                .setButtonIsVisible(it)
        })



    }

    override fun setupViewComponents(savedInstanceState: Bundle?) {
        setToolbarIsVisible(false)

        requireView().findViewById<TextLoadingButton>(R.id.loginButton)
            .setOnClickListener { sendPhone() }

        requireView().findViewById<MaskedEditText>(R.id.inputPhone)
            .setOnActionListener {
                sendPhone()
            }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested 500 ms after resume rather than immediately, and not at all
        // if the screen's view is gone by then.
        Handler().postDelayed({
            view?.findViewById<MaskedEditText>(R.id.inputPhone)
                ?.apply { showSoftKeyboard() }
        }, 500)
    }

    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        // Besides the base class's handling, the login button shows its own loading state.
        requireView().findViewById<TextLoadingButton>(R.id.loginButton)
            .setLoading(isLoading)
    }

    /**
     * The keyboard is hidden first, then the unmasked text of the field is sent to the view model.
     */
    private fun sendPhone() = hideSoftKeyboard().let {
        viewModel.login(requireView().findViewById<MaskedEditText>(R.id.inputPhone).rawText)
    }

    private fun toSentCode(phone: String, secondsLeft: Long) {
        // The phone and resend delay travel to the code screen as navigation arguments.
        LoginFragmentDirections.actionLoginFragmentToSendCodeFragment(phone, secondsLeft)
            .let { findNavController().navigate(it) }
    }

    private fun MaskedEditText.setOnActionListener(function: () -> Unit) {
        // Only the Go action runs the callback and is reported as handled. Any other action
        // returns false, so the default editor handling still applies.
        setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    function()
                    true
                }
                else -> false
            }
        }
    }
}
