/*
 * Declares a single form-encoded POST that registers a device and hands back the raw response body
 * without conversion.
 */
package com.elrenia.halarda.webapi;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server. A null field is left out of the form.
 */
public interface ApiInterface {

    /**
     * The path is relative, so Retrofit resolves it against the client's base address, which must
     * end in a slash.
     */
    @FormUrlEncoded
    @POST("save_device_info")
    Call<ResponseBody> saveDeviceInfo(@Field("device_id") String deviceId, @Field("device_type") String deviceType,
                                      @Field("device_token") String deviceToken, @Field("app_id") String appId);
}
