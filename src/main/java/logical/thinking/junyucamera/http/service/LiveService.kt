/*
 * Declares Retrofit suspend endpoints for live streaming. They check the live mode, page live
 * rooms by category, read and post live comments and likes, open, fetch and finish a live session,
 * list live categories and submit an application for live-room rights. Results come back as
 * Response or ResponseList, and the Response returned by getComment is itself nullable, so callers
 * must handle a null result.
 */
package logical.thinking.junyucamera.http.service

import logical.thinking.junyucamera.http.base.Response
import logical.thinking.junyucamera.http.base.ResponseList
import logical.thinking.junyucamera.http.entity.Live
import logical.thinking.junyucamera.http.entity.LiveCommentWithLikes
import logical.thinking.junyucamera.http.entity.LiveType

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The two finishLive overloads post to the same path but send liveId in different ways. The first
 * puts a nullable liveId in the query string with no body, and the second sends liveId and onlyId
 * as a form body. openLive likewise sends categoryId as a query parameter on a POST.
 */
interface LiveService {
    //判断外网直播还是内网直播   true外网直播
    @GET("front/live/isNeedLive")
    suspend fun isNeedLive():Response<Boolean>

    //获取直播部分页面的数据，根据typeId判断类型，根据pageNum、pageSize判断分页
    @GET("front/live/getLiveList")
    suspend fun getLiveList(
        @Query("typeId") typeId:String? ,@Query("pageNum") pageNum:Int?,@Query("pageSize") pageSize:Int?
    ):ResponseList<Live>

    //获取直播部分的用户评论,liveId:直播表ID
    @GET("front/live/getLiveComment")
    suspend fun getComment(@Query("liveId") liveId:String?):Response<LiveCommentWithLikes>?

    //发布评论
    @FormUrlEncoded
    @POST("front/live/comment")
    suspend fun comment(@Field("content") content:String?,@Field("liveId") liveId: String?):Response<String>

    //直播部分的点赞just do it
    @FormUrlEncoded
    @POST("front/live/doLikes")
    suspend fun doLikes(@Field("liveId") liveId: String?):Response<String>

    //开启直播,返回直播流地址，指定liveId
    @POST("front/live/openLive")
    suspend fun openLive(@Query("categoryId") categoryId:String):Response<Live>

    //根据liveID获取直播流地址
    @GET("front/live/getLive")
    suspend fun getLive(@Query("liveId") liveId:String):Response<Live>

    //结束直播
    @POST("front/live/finishLive")
    suspend fun finishLive(@Query("liveId") liveId:String ?):Response<Any>

    //结束视频推流并记录结束标签
    @FormUrlEncoded
    @POST("front/live/finishLive")
    suspend fun finishLive(@Field("liveId") liveId: String, @Field("onlyId")onlyId: String): Response<String>
    /**
     * 获取直播分类列表
     */
    @GET("front/live/getLiveTypeList")
    suspend fun getLiveTypeList(): ResponseList<LiveType>

    /**
     * 递交申请,申请开通直播间的权限
     */
    @FormUrlEncoded
    @POST("front/live/commitApply")
    suspend fun commitApply(
        @Field("gender") gender: Int,
        @Field("idCard")idCard: String,
        @Field("idCardBack")idCardBack: String,
        @Field("idCardFront")idCardFront: String,
        @Field("name") name:String,
        @Field("phone") phone:String,
        @Field("picture") picture: String
    ): Response<String>
}
