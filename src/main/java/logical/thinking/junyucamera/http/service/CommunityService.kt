/*
 * Declares the Retrofit endpoints for the community feed: post categories, paged post and comment
 * lists, single posts, likes, shares, viewing records, comments and multipart publishing. Every
 * method is a suspend function, so it must be called from a coroutine, and a Retrofit instance
 * built elsewhere turns each one into an HTTP request relative to its base URL. Results arrive
 * wrapped in Response or ResponseList. The interface keeps no paging state, so the caller passes
 * pageNum and pageSize on each call to list, getChildReview and listPage.
 */
package logical.thinking.junyucamera.http.service

import java.util.ArrayList
import java.util.HashMap

import logical.thinking.junyucamera.http.base.Response
import logical.thinking.junyucamera.http.base.ResponseList
import logical.thinking.junyucamera.http.entity.ChildReview
import logical.thinking.junyucamera.http.entity.DynamicCategory
import logical.thinking.junyucamera.http.entity.DynamicDetail

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface CommunityService {

    //获取动态类型
    @GET("front/dynamicCategory/getCategory")
    suspend fun getCategory():ResponseList<DynamicCategory>

    //增加一个虚拟点赞
    @FormUrlEncoded
    @POST("front/dynamic/doLikes")
    suspend fun doLikes(@Field("dynamicId") dynamicId: String):Response<String>

    //相当于点赞
    @FormUrlEncoded
    @POST("front/dynamic/doLikes")
    suspend fun doLikes(@Field("dynamicId") dynamicId: Int?):Response<Int>

    //分享获取金币
    @FormUrlEncoded
    @POST("front/dynamic/shareRecord")
    suspend fun shareRecord(@Field("dynamicId")dynamicId: String):Response<String>

    //根据Id获取单个信息
    @GET("front/dynamic/findById")
    suspend fun findById(@Query("dynamicId") dynamicId: String):Response<DynamicDetail>


    //处理记录（数字后期替换）
    @FormUrlEncoded
    @POST("front/dynamic/addRecord")
    suspend fun addRecord(@Field("dynamicId") dynamicId: String?):Response<String>

    //对信息进行评论
    @FormUrlEncoded
    @POST("front/dynamicComment/comment")
    suspend fun comment(
                @Field("beCommentId") beCommentId: Int?,
                @Field("beCommentUser") beCommentUser: Int?,
                @Field("comment") comment: String?,
                @Field("dynamicId") dynamicId: Int?):Response<String>

    //发布动态
    @Multipart
    @POST("front/dynamic/publishDynamic")
    suspend fun publishDynamic(
        @PartMap map:HashMap<String, RequestBody>,
        @Part uploadFiles: ArrayList<MultipartBody.Part?>):Response<String>

    //获取二级评论
    @GET("front/dynamicComment/getChildReview")
    suspend fun getChildReview(@Query("commentId") commentId: String?,
                       @Query("pageNum") pageNum: Int,
                       @Query("pageSize") pageSize: Int): Response<ChildReview>

    //获取动态列表
    @GET("front/dynamic/list")
    suspend fun list(@Query("isFollow") isFollow: Int?,
             @Query("isShare") isShare: Int?,
             @Query("pageNum") pageNum:  Int?,
             @Query("pageSize") pageSize:  Int?,
             @Query("type") type:  Int?,
             @Query("followId") userId: String?):ResponseList<DynamicDetail>

    //获取评论列表
    @GET("front/dynamicComment/listPage")
    suspend fun listPage(@Query("dynamicId") dynamicId: Int?,
                 @Query("pageNum") pageNum: Int?,
                 @Query("pageSize") pageSize: Int?):ResponseList<ChildReview>
}
