/*
 * Wraps a CameraMetadata as a FastAdapter row showing the camera's name. FastAdapter reads the
 * layout and view type from the item, builds a CamerasViewHolder on the inflated view, then calls
 * bindView to fill the name and unbindView to clear it before reuse.
 */
package com.melvitro.oko24.view.adapter.items

import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.melvitro.oko24.R
import com.melvitro.oko24.model.data.CameraMetadata

class CameraItem (val camera :CameraMetadata) : ModelAbstractItem<CameraMetadata, ModelAbstractItem<*, *, *>, CameraItem.CamerasViewHolder>(camera){

    override fun getTag(): Any? {
        return camera.name
    }

    override fun getViewHolder(view: View):CamerasViewHolder {
        return CamerasViewHolder(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_camera
    }

    /**
     * A view type of its own keeps camera rows from sharing recycled views with other item kinds
     * in the same adapter.
     */
    override fun getType():Int{
        return R.id.item_camera
    }

    inner class CamerasViewHolder constructor(itemView: View): FastAdapter.ViewHolder<CameraItem>(itemView){

        override fun bindView(item:CameraItem, payloads:List<Any>) {
            itemView.findViewById<TextView>(R.id.cameraName).text = item.model.name
        }

        /**
         * Clearing the text stops a recycled row from briefly showing the previous camera's name.
         */
        override fun unbindView(item: CameraItem) {
            itemView.findViewById<TextView>(R.id.cameraName).text = null
        }
    }
}
