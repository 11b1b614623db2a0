/*
 * Declares Retrofit GET endpoints for a remote service, each sending its arguments as query
 * parameters and returning a Call that performs the request only when executed or enqueued.
 */
package com.miralio.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MiralioService {

    @GET("JSON/GetJSOn/")
    Call<JsonObject> getJSONObject(@Query("accountScreenID") String accountScreenID);

    /**
     * All three query values are strings, so a numeric tweet count must be converted to text by
     * the caller.
     */
    @GET("JSON/GetAveTweetUserTimeline/")
    Call<JsonArray> getJSONArray(@Query("userName") String userName,
                                 @Query("tweetCount") String tweetCount,
                                 @Query("accountName") String accountName);

    @GET("MiraLio/GetIpAddress/")
    Call<String> getIpAddress();

    @GET("Miralio/ValidateAppCode/")
    Call<String> loginByAppCode(@Query("accCode") String appCode);
}
