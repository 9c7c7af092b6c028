/*
 * Retrofit interface for the advisor API. Three GETs hit the same available-questions path and
 * differ only in the query parameters they send. Two POSTs send a JSON body and return a Rating,
 * and one GET fetches the residents for a school id. Each method returns a Call that the caller
 * must execute or enqueue.
 */
package com.dev.com.advisorguest.client;

import com.dev.com.advisorguest.model.Resident;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;
import com.dev.com.advisorguest.model.advisor.Rating;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestClientAdvisor {

    @GET("/api/advisor/questions/available")
    Call<ArrayList<QuestionPublicationV2>> getQuestionspublications(@Query("type") int type, @Query("schoolId") int schoolId,@Query("residentId") int residentId);
    /**
     * Sends no residentId, so the server receives only type and schoolId.
     */
    @GET("/api/advisor/questions/available")
    Call<ArrayList<QuestionPublicationV2>> getNewQuestionspublications(  @Query("type") int type, @Query("schoolId") int schoolId );
    @GET("/api/advisor/questions/available")
    Call<ArrayList<QuestionPublicationV2>> AllreadyRespond(@Query("type") int type, @Query("schoolId") int schoolId,@Query("residentId") int residentId);

    @POST("/api/advisor/rate/guest")
    Call<Rating> rateVisitor(@Body JsonElement lead);
    @POST("/api/advisor/rate/resident")
    Call<Rating> rateResident(@Body JsonElement lead);

    @GET("/api/scope/children/meta")
    Call<ArrayList<Resident>> getResidentList( @Query("schoolIds") int schoolIds );

}
