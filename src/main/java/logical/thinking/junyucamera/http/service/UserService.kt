/*
 * Declares Retrofit suspend endpoints for user accounts: password and verification-code login,
 * registration, password reset, profile updates, follows, sharing, feedback, file upload, system
 * texts and notices. Each method becomes one HTTP request and returns a Response or ResponseList.
 * No state is kept here, so a code sent by sendVerifyCode must be carried by the caller into
 * register, loginWithVerifyCode or forgetPassword.
 */
package logical.thinking.junyucamera.http.service

import java.util.HashMap

import logical.thinking.junyucamera.http.base.Response
import logical.thinking.junyucamera.http.base.ResponseList
import logical.thinking.junyucamera.http.entity.Follow
import logical.thinking.junyucamera.http.entity.LoginUser
import logical.thinking.junyucamera.http.entity.Notice
import logical.thinking.junyucamera.http.entity.NoticeInfo

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * getFollowList takes seven nullable filters, and Retrofit drops each null one. Passing only
 * pageNum and pageSize therefore sends just those two query values.
 */
interface UserService {
    //获取usercoin
    @GET("front/user/getUser")
    suspend fun getUser():Response<LoginUser>

    //获取关注
    @GET("front/user/getFollowList")
    suspend fun getFollowList(@Query("concernedPeopleId") concernedPeopleId: Int?,
                      @Query("createTime") createTime: String?,
                      @Query("id") id: Int?,
                      @Query("pageNum") pageNum: Int?,
                      @Query("pageSize") pageSize: Int?,
                      @Query("userId") userId: Int?,
                      @Query("watchedNicknames") watchedNicknames: String?):ResponseList<Follow>

    //关注用户
    @FormUrlEncoded
    @POST("front/user/doFollow")
    suspend fun doFollow(@Field("userId") userId:String):Response<String>


    /**
     * Both fields are non-null, so both are always posted. The reply decodes into LoginUser, the
     * same type that getUser and loginWithVerifyCode return.
     */
    @FormUrlEncoded
    @POST("front/user/doLogin")
    suspend fun doLogin(@Field("password") password: String, @Field("phone") phone: String): Response<LoginUser>

    /**
     * All three fields are nullable, and a null one is dropped from the form body instead of being
     * sent empty.
     */
    @FormUrlEncoded
    @POST("front/user/register")
    suspend fun register(@Field("password") password: String?, @Field("phone") phone: String?, @Field("verify") verify: String?): Response<String>

    @FormUrlEncoded
    @POST("front/user/sendVerifyCode")
    suspend fun sendVerifyCode(@Field("phone") phone: String?): Response<String>

    /**
     * The code is sent under the key verify, as in register, while forgetPassword names its code
     * field verification.
     */
    @FormUrlEncoded
    @POST("front/user/loginWithVerifyCode")
    suspend fun loginWithVerifyCode(@Field("phone") phone: String?, @Field("verify") verify: String?): Response<LoginUser>

    /**
     * This is a plain POST with no body or parameters.
     */
    @POST("front/user/logout")
    suspend fun logout(): Response<String>

    /**
     * Posts dynamicId to front/user/share, while CommunityService.shareRecord posts the same key
     * to a different path.
     */
    @FormUrlEncoded
    @POST("front/user/share")
    suspend fun share(@Field("dynamicId") dynamicId: String?): Response<String>

    /**
     * image is sent as a String form field, not as a file part.
     */
    @FormUrlEncoded
    @POST("front/user/replenishUserInfo")
    suspend fun replenishUserInfo(
        @Field("birthday") birthday: String?,
        @Field("gender") gender: Int?,
        @Field("image") image: String?,
        @Field("nickName") nickName: String?): Response<String>


    @FormUrlEncoded
    @POST("front/user/forgetPassword")
    suspend fun forgetPassword(
        @Field("password") password: String, @Field("phone") phone: String, @Field("verification") verification: String): Response<String>

    /**
     * The path is getUserProtocol even though the method is named getUserAboutUs. getAboutUs below
     * reads a different path and returns a map.
     */
    @GET("front/systemSetup/getUserProtocol")
    suspend fun getUserAboutUs(): Response<String>

    @GET("front/systemSetup/getStartUpPage")
    suspend fun getStartUpPage(): Response<String>

    @FormUrlEncoded
    @POST("front/user/updateNickName")
    suspend fun updateNickName(@Field("nickName") nickName: String?): Response<String>

    /**
     * images travels as one String field, not as file parts.
     */
    @FormUrlEncoded
    @POST("front/feedback/add")
    suspend fun add(@Field("content") content: String?, @Field("images") images: String?): Response<String>

    /**
     * Multipart POST with one required part. The caller builds the MultipartBody.Part, including
     * its field name and content type.
     */
    @Multipart
    @POST("front/user/uploadFile")
    suspend fun uploadFile(@Part uploadFile: MultipartBody.Part): Response<String>

    /**
     * Each of the seven filters is nullable and is omitted when null, so only the filters that are
     * set reach the query string.
     */
    @GET("front/user/getNoticeList")
    suspend fun getNoticeList(@Query("deviceCoding") deviceCoding: String?,
                      @Query("deviceNumber") deviceNumber: String?,
                      @Query("endTime") endTime: String?,
                      @Query("pageNum") pageNum: Int?,
                      @Query("pageSize") pageSize: Int?,
                      @Query("startTime") startTime: String?,
                      @Query("state") state: Int?):ResponseList<Notice>

    /**
     * id is non-null, so the query always carries it.
     */
    @GET("front/user/getNoticeInfo")
    suspend fun getNoticeInfo(@Query("id") id: String): Response<NoticeInfo>

    @GET("front/user/getAboutUs")
    suspend fun getAboutUs():Response<HashMap<String,String>>

    /**
     * Takes no filters and returns a bare count as Response<Int>.
     */
    @GET("front/user/noticeNum")
    suspend fun noticeNum():Response<Int>
}
