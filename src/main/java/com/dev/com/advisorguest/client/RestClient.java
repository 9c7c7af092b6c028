package com.dev.com.advisorguest.client;

import com.dev.com.advisorguest.model.User;
import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RestClient {

    /**
     * Sends the email and password; the server answers with the user and sets the session cookie.
     */
    @POST("/api/login")
    Call<User> login(@Body JsonElement credentials);

}
