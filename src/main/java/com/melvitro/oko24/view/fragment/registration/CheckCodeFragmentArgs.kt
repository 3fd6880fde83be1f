/*
 * Passes the phone number and remaining seconds through a Bundle. toBundle writes them under
 * "phone" and "secondsLeft". fromBundle reads them back and throws IllegalArgumentException if a
 * key is missing or the phone is null.
 */
package com.melvitro.oko24.view.fragment.registration

import android.os.Bundle

import androidx.navigation.NavArgs

data class CheckCodeFragmentArgs(
    val phone: String,
    val secondsLeft: Long
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("phone", this.phone)
        result.putLong("secondsLeft", this.secondsLeft)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckCodeFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = CheckCodeFragmentArgs::class.java.classLoader
            val __phone : String?
            if (bundle.containsKey("phone")) {
                __phone = bundle.getString("phone")
                if (__phone == null) {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phone\" is missing and does not have an android:defaultValue")
            }
            val __secondsLeft : Long
            // containsKey is needed because getLong returns 0 for a missing key, which would look
            // like a valid zero-second countdown.
            if (bundle.containsKey("secondsLeft")) {
                __secondsLeft = bundle.getLong("secondsLeft")
            } else {
                throw IllegalArgumentException("Required argument \"secondsLeft\" is missing and does not have an android:defaultValue")
            }
            return CheckCodeFragmentArgs(__phone, __secondsLeft)
        }
    }
}
