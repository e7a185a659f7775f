/*
 * Groups string keys for stored login and profile values; readers and writers must use the same
 * constant to reach one entry.
 */
package logical.thinking.junyucamera.utils

object SPKey {

    const val TOKEN = "token"

    const val PHONE = "phone"
    const val PASSWORD = "password"

    const val USER_INFO_IMAGE_URL = "user_info_image_url"
    const val USER_INFO_ALIAS = "user_info_alias"
    const val USER_INFO_BIRTHDAY = "user_info_birthday"
    const val USER_INFO_GENDER = "user_info_gender"

}
