/*
 * Holds a camera group tree that Moshi fills from JSON, and lets it pass between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. Child groups are written as a count followed by each child, recursively.
 */
package com.melvitro.oko24.model.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Group(
    @Json(name = "groupId")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "parent")
    val parentId: Long?,
    @Json(name = "countCameras")
    val countOfCameras: Int,
    @Json(name = "group")
    var groups: List<Group> = listOf()
) : Parcelable {
    protected constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt(),
        MutableList(parcel.readInt()) {
            CREATOR.createFromParcel(
                parcel
            )
        }
    )

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(countOfCameras)
        parcel.writeInt(groups.count())
        groups.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        override fun createFromParcel(parcel: Parcel): Group {
            return Group(parcel)
        }

        override fun newArray(size: Int): Array<Group?> {
            return arrayOfNulls(size)
        }
    }
}
