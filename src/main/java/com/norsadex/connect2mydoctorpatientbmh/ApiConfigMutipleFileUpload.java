package com.norsadex.connect2mydoctorpatientbmh;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The backend's upload of a patient's files: what the files are ("Report"), whose they are, and
 * the files themselves, each a part named "file".
 */
public interface ApiConfigMutipleFileUpload {

    @Multipart
    @POST("uploadfiles")
    Call<ServerResponse> getAddProject(@Part("fileType") RequestBody fileType,
                                       @Part("userId") RequestBody userId,
                                       @Part List<MultipartBody.Part> files);
}
