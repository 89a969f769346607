/*
 * Declares one Retrofit GET call that asks the server for an instant-messaging token for a numeric
 * user id.
 */
package com.taldevio.nativeui.server.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChatService {

    //即时通讯token
    @GET("/include/ajax.php?service=siteConfig&action=getImToken")
    Call<JsonObject> requestKumanToken(@Query("userid") int userId);
}
