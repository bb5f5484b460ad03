/*
 * Retrofit interface for the recipe endpoint: a GET to getRecipe with type and last_id as query
 * parameters, whose body arrives as a raw JsonObject through an Observable.
 */
package com.fentetro.nastarecipe.api.service;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The recipe web service: the recipes of a type whose id is above lastId.
 */
public interface RecipeService {

    @GET("getRecipe")
    Observable<JsonObject> getRecipe(@Query("type") String type, @Query("last_id") String lastId);
}
