/*
 * Declares Retrofit suspend endpoints for camera devices and user settings. They record a device
 * being added and pulled out, read device lists and details, read and change user settings, and
 * manage RTMP live-stream entries. Each method maps one annotated path to one HTTP request and
 * returns the decoded Response or ResponseList. The interface holds no state of its own.
 */
package logical.thinking.junyucamera.http.service

import java.util.ArrayList

import logical.thinking.junyucamera.http.base.Response
import logical.thinking.junyucamera.http.base.ResponseList
import logical.thinking.junyucamera.http.entity.DeviceInfo
import logical.thinking.junyucamera.http.entity.RTMP
import logical.thinking.junyucamera.http.entity.UserSetting

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every getRTMPList parameter defaults to null, and Retrofit omits null query values. So
 * getRTMPList() requests the bare path, while getRTMPList(pageNum = "1") adds only that one
 * filter. Its paging values are Strings, unlike the Int paging in the other services.
 */
interface DeviceService {

    /**
     * In this form-encoded POST, any of the four nullable fields that is null is left out of the
     * body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("front/deviceUseRecord/add")
    suspend fun addDevice(
        @Field("deviceId") deviceId: String?,
        @Field("location") location: String?,
        @Field("usbId") usbId: String?,
        @Field("usbVersion") usbVersion: String?):Response<Any>

    @FormUrlEncoded
    @POST("front/deviceUseRecord/pullOut")
    suspend fun pullOut(@Field("deviceId") deviceId: String?):Response<Any>

    @GET("front/userDevice/getDeviceList")
    suspend fun getDeviceList():ResponseList<DeviceInfo>

    /**
     * deviceId is non-null here, unlike in addDevice and pullOut, so the query always carries it.
     */
    @GET("front/userDevice/getDeviceInfo")
    suspend fun getDeviceInfo(@Query("deviceId") deviceId: String):Response<DeviceInfo>

    //获取用户配置
    @GET("front/userSettings/getUserSetting")
    suspend fun getUserSetting(): Response<UserSetting>

    //获取直播流列表
    @GET("front/rtmpSetUp/getRTMPList")
    suspend fun getRTMPList(
        @Query("id") id: String? = null,
        @Query("pageNum") pageNum: String? = null,
        @Query("pageSize") pageSize: String? = null,
        @Query("rtmpName") rtmpName: String? = null,
        @Query("rtmpUrl") rtmpUrl: String? = null,
        @Query("state") state: String? = null,
        @Query("title") title: String? = null,
        @Query("userSettingsId") userSettingsId: String? = null,
    ):Response<ArrayList<RTMP>>

    //获取一个直播流
    @GET("front/rtmpSetUp/query")
    suspend fun getRtmpLink():Response<RTMP>

    //使用指定的直播流
    @FormUrlEncoded
    @POST("front/rtmpSetUp/startUsing")
    suspend fun startUsing(@Field("rtmpId") rtmpId: String?):Response<String>

    //添加新的直播流
    @FormUrlEncoded
    @POST("front/rtmpSetUp/add")
    suspend fun rtmpSetUpAdd(@Field("address") address: String?,@Field("secret") secret: String?,@Field("title") title: String?):Response<String>

    @FormUrlEncoded
    @POST("front/userSettings/setDeviceName")
    suspend fun setDeviceName(@Field("name") name: String):Response<String>

    @FormUrlEncoded
    @POST("front/userSettings/setUsername")
    suspend fun setUsername(@Field("username") username: String):Response<String>

    /**
     * Like setDeviceName and setUsername, this takes a non-null String, so the form body always
     * contains the field.
     */
    @FormUrlEncoded
    @POST("front/userSettings/setPassword")
    suspend fun setPassword(@Field("password") password: String):Response<String>

    /**
     * The four onOff calls are plain POSTs with no body, fields or query, and each returns a
     * Response<String>.
     */
    @POST("front/userSettings/onOff4GRestrict")
    suspend fun onOff4GRestrict():Response<String>

    @POST("front/userSettings/onOffMicrophone")
    suspend fun onOffMicrophone():Response<String>

    @POST("front/userSettings/onOffCircularVideo")
    suspend fun onOffCircularVideo():Response<String>

    @POST("front/userSettings/onOffSaveSDPath")
    suspend fun onOffSaveSDPath():Response<String>

    /**
     * Unlike startUsing, setTitle, setRtmpUrl and setRtmpName take no rtmpId, so the caller does
     * not pick which entry they change.
     */
    @FormUrlEncoded
    @POST("front/rtmpSetUp/setTitle")
    suspend fun setTitle(@Field("title") title: String):Response<String>

    @FormUrlEncoded
    @POST("front/rtmpSetUp/setRtmpUrl")
    suspend fun setRtmpUrl(@Field("url") url:String):Response<String>

    @FormUrlEncoded
    @POST("front/rtmpSetUp/setRtmpName")
    suspend fun setRtmpName(@Field("name") name:String):Response<String>

    /**
     * The port is passed as a String and posted unchanged, with no numeric check here. setRespPort
     * has the same shape.
     */
    @FormUrlEncoded
    @POST("front/userSettings/setHttpPort")
    suspend fun setHttpPort(@Field("port") port:String):Response<String>

    @FormUrlEncoded
    @POST("front/userSettings/setRespPort")
    suspend fun setRespPort(@Field("port") port:String):Response<String>

    @FormUrlEncoded
    @POST("front/userSettings/saveSDPath")
    suspend fun saveSDPath(@Field("path") path:String):Response<String>

}
