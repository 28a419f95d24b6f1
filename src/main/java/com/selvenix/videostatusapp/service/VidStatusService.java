/*
 * Retrofit interface for the HTTP endpoints the app calls, resolved against the base URL of
 * whatever Retrofit instance creates it. Most methods return a Call whose body is a ResponseData
 * around one model or a list of models, while videoPlayed returns the raw ResponseBody. List
 * endpoints page with skip and limit query parameters. Retrofit leaves out a query parameter whose
 * value is null, so the boxed Integer and String parameters are optional, while parameters typed
 * as primitive int are always sent. Path parameters fill the braces in each URL and must be given.
 */
package com.selvenix.videostatusapp.service;

import com.selvenix.videostatusapp.model_class.CategoryObject;
import com.selvenix.videostatusapp.model_class.CombinedVideoObject;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.model_class.WhatsNewObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VidStatusService {

    @GET("combined-videos")
    Call<ResponseData<CombinedVideoObject>> getCombinedVideoList(@Query("skip") Integer skip, @Query("limit") Integer limit);

    @GET("latest-release")
    Call<ResponseData<WhatsNewObject>> getLatestRelease();

    @GET("categories")
    Call<ResponseData<List<CategoryObject>>> getVideoCategoryList();

    @GET("categories/{id}/sub-categories")
    Call<ResponseData<List<CategoryObject>>> getVideoSubCategoryList(
            @Path("id") int category_id
    );

    @GET("videos")
    Call<ResponseData<List<VideoObject>>> getAllVideoList(
            @Query("is_featured") Integer is_featured,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("order_by") Integer order_by,
            @Query("search") String search
    );

    /**
     * Unlike the other list calls, limit here is a primitive int, so a page size always has to be
     * passed.
     */
    @GET("categories/{id}/combined-videos")
    Call<ResponseData<CombinedVideoObject>> getCategoryCombinedVideoList(
            @Path("id") int category_id,
            @Query("skip") Integer skip,
            @Query("limit") int limit
    );

    @GET("categories/{id}/videos")
    Call<ResponseData<List<VideoObject>>> getCategoryVideoList(
            @Path("id") int category_id,
            @Query("is_featured") Integer is_featured,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("order_by") Integer order_by,
            @Query("search") String search
    );

    /**
     * order_by is a primitive int here, so it is always sent, while search and the paging values
     * may be null and left out.
     */
    @GET("sub-categories/{sub_category_id}/videos?")
    Call<ResponseData<List<VideoObject>>> getSubCategoryVideo(
            @Path("sub_category_id") int sub_category_id,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("order_by") int order_by,
            @Query("search") String search
    );

    @GET("videos/{video_id}")
    Call<ResponseData<VideoObject>> getVideoDetails(
            @Path("video_id") String video_id
    );

    /**
     * The POST has no request body; the video id goes in the path and the device id goes in the
     * query.
     */
    @POST("videos/{id}/played")
    Call<ResponseBody> videoPlayed(@Path("id") String id, @Query("device_id") String deviceUUID);

    /**
     * Recommendations are fetched per video and per device, and paged with skip and limit like the
     * other lists.
     */
    @GET("videos/{id}/recommendations")
    Call<ResponseData<List<VideoObject>>> getRecommendedVideos(@Path("id") String id, @Query("device_id") String deviceId, @Query("skip") Integer skip, @Query("limit") Integer limit);

}
