/*
 * Holds app-wide constants: a storage folder path, a preference file name and its key names,
 * request and intent codes, date patterns and permission request codes.
 */
package com.welvavik.donor.Global

import android.os.Environment
import java.io.File

object StaticDataUtility {
    /**
     *
     * Folder Configuration
     */
    /**
     * Declared before CACHE_DIR, whose initializer reads it.
     */
    const val FOLDER_NAME = "VCM"
    /**
     * Not const because it needs a runtime call; it is computed on first access as the storage
     * root plus the folder, so a root of /sdcard gives /sdcard/VCM.
     */
    val CACHE_DIR = Environment.getExternalStorageDirectory().absolutePath + File.separator + FOLDER_NAME
    /**
     *
     * SharePreference Configuration
     */
    const val sPREFERENCE_NAME = "sPREFERENCE_NAME"

    /**
     * Each key's value equals its constant's name, which keeps every key distinct.
     */
    const val sUserId = "sUserId"
    const val sUserName = "sUserName"
    const val sUserEmail = "sUserEmail"
    const val sUserPhoneNo = "sUserPhoneNo"
    const val sUserOtherPhoneNo = "sUserOtherPhoneNo"
    const val sUserAddress = "sUserAddress"
    const val sUserCity = "sUserCity"
    const val sUserState = "sUserState"
    const val sUserBloodGroup = "sUserBloodGroup"
    const val sUserToken = "sUserToken"
    const val sLatitude = "sLatitude"
    const val sLongitude = "sLongitude"
    const val sLastModifiedDate = "sLastModifiedDate"
    const val sOfflineStateList = "sOfflineStateList"
    const val sOfflineCityList = "sOfflineCityList"
    const val sOfflineUserProfileDetail = "sOfflineUserProfileDetail"
    const val sStatisticsList = "sStatisticsList"
    const val sUserList = "sUserList"
    /**
     *
     * Request and Intent key
     *
     */
    const val REQUEST_CHECK_SETTINGS = 2
    /**
     * Integer request codes are matched against returned results, so they must differ from each
     * other.
     */
    const val PLACE_PICKER_REQUEST = 3
    const val FINISH_ACTIVITY = "finish_activity"
    const val IS_FOR_ADS = "IS_FOR_ADS"
    /**
     *
     * Date-Time Configuration
     */
    const val TIME_FORMAT = "HH:mm:ss"
    /**
     * SimpleDateFormat patterns: HH is the 24-hour field, MM the month and mm minutes;
     * DATE_FORMAT_SERVER is DATE_FORMAT and TIME_FORMAT joined by a space.
     */
    const val DATE_FORMAT = "yyyy-MM-dd"
    const val DATE_FORMAT_SERVER = "yyyy-MM-dd HH:mm:ss"
    /**
     *
     * Permission Request Code's
     */
    const val REQUEST_PERMISSION = 101
    /**
     * Differs from REQUEST_PERMISSION so the two permission results can be told apart.
     */
    const val LOCATION_PERMISSION_REQUEST_CODE = 201
}
