/*
 * Describes one camera as parsed from JSON by Moshi, and lets Android pass it between components
 * as a Parcelable.
 */
package com.melvitro.oko24.model.data

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class CameraMetadata(
    @Json(name = "id") var id: Long,
    @Json(name = "protocol") var protocol: String,
    @Json(name = "sourceIp") var ip: String,
    @Json(name = "port") var port: Int,
    @Json(name = "url") var url: String,
    @Json(name = "name") var name: String = "",
    @Json(name = "district") var district: String = "",
    @Json(name = "group") var group: String = ""
) : Parcelable {
    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(protocol)
        parcel.writeString(ip)
        parcel.writeInt(port)
        parcel.writeString(url)
        parcel.writeString(name)
        parcel.writeString(district)
        parcel.writeString(group)
    }

    class Creator : Parcelable.Creator<CameraMetadata> {

        override fun createFromParcel(source: Parcel): CameraMetadata {
            // Each string is asserted non-null, so a parcel that holds a null string throws here.
            return CameraMetadata(source.readLong(), source.readString()!!, source.readString()!!, source.readInt(),
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)
        }

        override fun newArray(size: Int): Array<CameraMetadata?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraMetadata> = Creator()
    }
}
