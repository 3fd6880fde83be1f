package kotlinx.android.synthetic.main.fragment_camera_stream.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvitro.oko24.R

/**
 * Views of fragment_camera_stream, looked up on the screen's root view.
 */
val View.cameraMetadata: TextView get() = findViewById(R.id.cameraMetadata)
val View.playerContainer: ViewGroup get() = findViewById(R.id.playerContainer)
val View.textViewInfoLeft: TextView get() = findViewById(R.id.textViewInfoLeft)
