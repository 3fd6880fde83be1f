package com.melvitro.oko24

import android.widget.EditText
import android.widget.TextView
import com.melvitro.oko24.model.storage.SharedPrefStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get

class SignInTest : AppTest() {

    @Test
    fun sendsCodeThenSignsInWithIt() {
        launch()
        waitForScreen(R.id.loginFragment)
        sendCode("9000000001")
        assertEquals("+79000000001", view<TextView>(R.id.number).text.toString())
        assertTrue(view<TextView>(R.id.timer).text.contains("60") || view<TextView>(R.id.timer).text.contains("59"))

        view<EditText>(R.id.inputCode).setText(server!!.code("79000000001"))
        waitForScreen(R.id.camerasListFragment)
        assertTrue(get(SharedPrefStorage::class.java).isAuthorized())
    }
}
