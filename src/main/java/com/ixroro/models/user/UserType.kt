/*
 * Models the fixed set of user categories as a sealed class whose subclasses are singleton
 * objects, each holding a display label, a lowercase role string and a comma-separated list of
 * field names. The companion maps a raw role string to one of these objects, falling back to
 * Attendee, and picks the name ordering used to sort Person lists for a category. Each object
 * parcels as a single int and unparcels back to the same singleton instance, so identity checks
 * and when branches keep working after the value crosses a Parcel.
 */
package com.ixroro.models.user

import android.os.Parcel
import android.os.Parcelable

sealed class UserType private constructor(val display: String, val role: String,
                                          val fields: String = baseFields) : Parcelable {
    /**
     * Lowercased display label, so "Speakers" becomes "speakers".
     */
    val mapKey = display.toLowerCase()

    companion object {
        // Orders by first name, then last name, then email, so two people with the same full name
        // still get a stable order by email.
        private val firstNameComparator: Comparator<Person> = compareBy({ it.firstName }, { it.lastName }, { it.email })
        private val lastNameComparator: Comparator<Person> = compareBy({ it.lastName }, { it.firstName }, { it.email })

        // Comma-separated field names used by any category that does not pass its own list.
        const val baseFields = "id,level,username,name,first_name,last_name,email,company,position," +
                "location,about,url,avatar,booth,twitter_uid,fb_uid,li_uid,fsq_uid,shortlink,joined,role"

        // Lowercases the input before matching, so "Admin" resolves to Moderator. A null becomes
        // the empty string, and that, any unknown role and "goer" all fall through to Attendee.
        fun fromRole(role: String?): UserType = when (role.orEmpty().toLowerCase()) {
            UserType.Speaker.role -> UserType.Speaker
            UserType.Volunteer.role -> UserType.Volunteer
            UserType.Artist.role -> UserType.Artist
            UserType.Sponsor.role -> UserType.Sponsor
            UserType.Exhibitor.role -> UserType.Exhibitor
            UserType.Moderator.role -> UserType.Moderator
            else -> UserType.Attendee
        }

        // Speakers and attendees are sorted by last name, and every other category, such as
        // Sponsor or Moderator, is sorted by first name.
        fun getComparator(userType: UserType): Comparator<Person> = when (userType) {
            is UserType.Speaker -> lastNameComparator
            is UserType.Attendee -> lastNameComparator
            else -> firstNameComparator
        }
    }

    /**
     * Attendee requests the base field list plus sessions, privacy_mode and lastactive.
     */
    object Attendee : UserType("Attendees", "goer", "" +
            "id,level,username,name,first_name,last_name,email,company,position," +
            "location,about,url,avatar,booth,twitter_uid,fb_uid,li_uid,fsq_uid," +
            "shortlink,joined,role,sessions,privacy_mode,lastactive"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The int is only a presence marker, since the object has no state to write. The
            // creator turns any nonzero value back into this same instance.
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Attendee?> {
            override fun newArray(size: Int): Array<Attendee?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Attendee? {
                // Returns the singleton rather than a new object, so references stay equal, while
                // a zero in the parcel yields null.
                return if (source.readInt() != 0) Attendee else null
            }
        }
    }

    /**
     * Exhibitor, like Speaker, Moderator, Volunteer and Artist, uses the default baseFields list.
     */
    object Exhibitor : UserType("Exhibitors", "exhibitor"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Exhibitor?> {
            override fun newArray(size: Int): Array<Exhibitor?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Exhibitor? {
                return if (source.readInt() != 0) Exhibitor else null
            }
        }
    }

    object Speaker : UserType("Speakers", "speaker"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Speaker?> {
            override fun newArray(size: Int): Array<Speaker?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Speaker? {
                return if (source.readInt() != 0) Speaker else null
            }
        }
    }

    /**
     * The role string for Moderator is "admin", which is what fromRole matches against.
     */
    object Moderator : UserType("Moderators", "admin"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Moderator?> {
            override fun newArray(size: Int): Array<Moderator?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Moderator? {
                return if (source.readInt() != 0) Moderator else null
            }
        }
    }

    object Volunteer : UserType("Volunteers", "volunteer"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Volunteer?> {
            override fun newArray(size: Int): Array<Volunteer?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Volunteer? {
                return if (source.readInt() != 0) Volunteer else null
            }
        }
    }

    object Artist : UserType("Artists", "artist"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Artist?> {
            override fun newArray(size: Int): Array<Artist?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Artist? {
                return if (source.readInt() != 0) Artist else null
            }
        }
    }

    /**
     * Sponsor supplies its own field list instead of baseFields.
     */
    object Sponsor : UserType("Sponsors", "sponsor", "" +
            "id,level,username,name,first_name,last_name,email,company,position," +
            "location,about,url,avatar,booth,twitter_uid,fb_uid,li_uid,fsq_uid," +
            "shortlink,joined,role,level"), Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField val CREATOR = object : Parcelable.Creator<Sponsor?> {
            override fun newArray(size: Int): Array<Sponsor?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): Sponsor? {
                // Follows the same pattern as the other categories: one marker int in, and the
                // Sponsor singleton or null out.
                return if (source.readInt() != 0) Sponsor else null
            }
        }
    }
}
