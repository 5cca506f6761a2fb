/*
 * Retrofit interface for the multipart POST that asks the server to make an effect from uploaded
 * images and form fields.
 */
package com.fenrevex.app.service;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface EffectMadeService {

    /**
     * Sends three image parts plus a map of named text fields. It returns the raw body, leaving
     * the caller to parse it into the response type it expects.
     */
    @Multipart
    @POST("/api/effects/made")
    Call<ResponseBody> makeEffect(@Part MultipartBody.Part image,
                                  @Part MultipartBody.Part groundImage,
                                  @Part MultipartBody.Part overlayImage,
                                  @PartMap Map<String, RequestBody> formData
                                  );
}
