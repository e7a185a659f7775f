/*
 * Carries one live-stream entry so it can be passed between Android components as a Parcel.
 * writeToParcel flattens the fields in declaration order, and the secondary constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package logical.thinking.junyucamera.http.entity

import android.os.Parcel
import android.os.Parcelable

data class Live(
    val banReason: String?,
    val banType: String?,
    val headPic: String?,
    val isFollow: String?,
    val likes: String?,
    val liveId: String?,
    val liveUrl: String?,
    val nickName: String?,
    val picture: String?,
    val status: Int?,
    val typeId: String?,
    val userId: String?,
    var level: String?,
    var liveStatus: Int

):Parcelable{
    /**
     * Reads must match writeToParcel in order and type; reordering either side shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(banReason)
        parcel.writeString(banType)
        parcel.writeString(headPic)
        parcel.writeString(isFollow)
        parcel.writeString(likes)
        parcel.writeString(liveId)
        parcel.writeString(liveUrl)
        parcel.writeString(nickName)
        parcel.writeString(picture)
        // writeValue, not writeInt, lets a null status survive and come back as null through
        // readValue.
        parcel.writeValue(status)
        parcel.writeString(typeId)
        parcel.writeString(userId)
        parcel.writeString(level)
        // liveStatus is non-null, so a plain int suffices.
        parcel.writeInt(liveStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable requires this creator object to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Live> {
        override fun createFromParcel(parcel: Parcel): Live {
            return Live(parcel)
        }

        override fun newArray(size: Int): Array<Live?> {
            return arrayOfNulls(size)
        }
    }
}
