/*
 * Pairs an origin string with a thumbnail string so the pair can pass through an Android Parcel or
 * Java serialization.
 */
package logical.thinking.junyucamera.http.entity

import android.os.Parcel
import android.os.Parcelable

data class Thumbnail(val origin: String, val thumbnail: String) : Parcelable, java.io.Serializable {

    /**
     * Writes origin before thumbnail, and the Parcel constructor reads them in that same order, so
     * the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(origin)
        parcel.writeString(thumbnail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Thumbnail> {

        override fun createFromParcel(parcel: Parcel): Thumbnail {
            return Thumbnail(parcel)
        }

        override fun newArray(size: Int): Array<Thumbnail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Throws if either string read back is null, because both properties are non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
    )
}
