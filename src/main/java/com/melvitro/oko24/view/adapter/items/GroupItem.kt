/*
 * Wraps a Group as a FastAdapter row showing the group's name. It follows the same flow as a
 * camera row: the item supplies the layout and view type, the holder fills the name on bind and
 * clears it on unbind.
 */
package com.melvitro.oko24.view.adapter.items

import android.view.View
import android.widget.TextView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.ModelAbstractItem
import com.melvitro.oko24.R
import com.melvitro.oko24.model.data.Group

class GroupItem(val group:Group): ModelAbstractItem<Group, ModelAbstractItem<*, *, *>, GroupItem.GroupsViewHolder>(group) {

    override fun getTag(): Any? {
        return group.name
    }

    override fun getViewHolder(view: View):GroupsViewHolder {
        return GroupsViewHolder(view)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_folder
    }

    /**
     * This separate type id lets group and camera rows be mixed in one list without their views
     * being reused for each other.
     */
    override fun getType():Int{
        return R.id.item_folder
    }

    inner class GroupsViewHolder constructor(itemView: View): FastAdapter.ViewHolder<GroupItem>(itemView){

        override fun bindView(item:GroupItem, payloads:List<Any>) {
            itemView.findViewById<TextView>(R.id.folderName).text = item.model.name
        }

        override fun unbindView(item: GroupItem) {
            itemView.findViewById<TextView>(R.id.folderName).text = null
        }
    }
}
