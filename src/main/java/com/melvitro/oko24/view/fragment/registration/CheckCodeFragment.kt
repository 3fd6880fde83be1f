/*
 * Checks the verification code sent to a phone number. A CheckCodeViewModel is built from the
 * navigation arguments, and its phone, countdown and visibility LiveData are copied onto views.
 * The code goes to viewModel.checkCode when six characters are typed, when the SMS listener fills
 * the field, or when Enter is pressed. The resend button calls sendCode and shows a loading state
 * along with the base class. The SMS listener is set up in setupViewComponents and released in
 * onDestroy.
 */
package com.melvitro.oko24.view.fragment.registration

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs

import com.melvitro.oko24.R
import com.melvitro.oko24.model.authorization.ServiceError
import com.melvitro.oko24.utils.ResourceString
import com.melvitro.oko24.utils.SmsCodeAutoListener
import com.melvitro.oko24.utils.hideSoftKeyboard
import com.melvitro.oko24.utils.setToolbarIsVisible
import com.melvitro.oko24.utils.showInfiniteCancelableSnackBar
import com.melvitro.oko24.utils.view.TextLoadingButton
import com.melvitro.oko24.view.fragment.base.LoadingFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import timber.log.Timber

class CheckCodeFragment : LoadingFragment<Boolean>() {

    private val args: CheckCodeFragmentArgs by navArgs()

    /**
     * The view model gets the phone first and secondsLeft second, so the countdown starts from the
     * value passed by the previous screen.
     */
    override val viewModel by viewModel<CheckCodeViewModel> {
        Timber.d("Send code: phone is ${args.phone}")
        parametersOf(args.phone, args.secondsLeft)
    }

    override val layout: Int
        get() = R.layout.fragment_code

    private val smsCodeListener by inject<SmsCodeAutoListener>()

    override fun setupViewModel() {
        viewModel.phone.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<TextView>(R.id.number).text = it
        })

        // Each countdown value is put into the send_code_timer_text string resource.
        viewModel.timeLeft.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<TextView>(R.id.timer).text =
                    getString(R.string.send_code_timer_text, it)
        })

        viewModel.resendBlockIsVisible.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<TextLoadingButton>(R.id.resendCodeButton).setButtonIsVisible(
                it
            )
        })

        viewModel.timerIsVisible.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<TextView>(R.id.timer).apply {
                // INVISIBLE rather than GONE keeps the timer's space in the layout, so nearby
                // views do not move when it hides.
                visibility = if (it) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun setupViewComponents(savedInstanceState: Bundle?) {

        // Setting the text fires the TextWatcher below, so a six-character code from SMS is
        // checked with no user action.
        smsCodeListener.initIn(this) { code ->
            view!!.findViewById<EditText>(R.id.inputCode).setText(code)
        }

        setToolbarIsVisible(true)

        view!!.findViewById<EditText>(R.id.inputCode).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(text: Editable) {
                // Check the code automatically once all six digits are entered
                if (text.length == 6) {
                    this@CheckCodeFragment.hideSoftKeyboard()
                    viewModel.checkCode(text.toString())
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Enter sends whatever text is in the field, at any length, and leaves validation to the
        // view model.
        view!!.findViewById<EditText>(R.id.inputCode).setOnKeyListener { _, keyCode, event ->
            val keys = intArrayOf(KeyEvent.KEYCODE_ENTER)
            Timber.d(" EditText keyListener: pressed $keyCode while need ${keys.joinToString(", ")}")
            // Filtering on ACTION_DOWN stops the key-up event of the same press from sending a
            // second check. Returning true consumes the key.
            if ((event.action == KeyEvent.ACTION_DOWN) && (keys.contains(keyCode))) {
                viewModel.checkCode(view!!.findViewById<EditText>(R.id.inputCode).text.toString())
                true
            } else false
        }
        view!!.findViewById<TextLoadingButton>(R.id.resendCodeButton).setOnClickListener {
            viewModel.sendCode()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        // The resend button shows its own spinner while any request of this screen is loading.
        view!!.findViewById<TextLoadingButton>(R.id.resendCodeButton).setLoading(isLoading)
    }

    override fun showStatusMessage(text: ResourceString) {
        // A device-limit error gets a snackbar that stays until dismissed, instead of the base
        // class message. The view? call shows nothing once the view is gone.
        if (text is ServiceError.DEVICES_LIMIT_IS_EXCEEDED_LOGIN) {
            Timber.d("Show devices limit exceed message")
            view?.showInfiniteCancelableSnackBar(text.format(requireContext()))
        } else super.showStatusMessage(text)

    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with initIn in setupViewComponents, so the listener does not outlive the
        // fragment.
        smsCodeListener.release()
    }

    override fun processResult(result: Boolean) {
    }

}
