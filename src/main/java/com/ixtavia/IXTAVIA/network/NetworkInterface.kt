/*
 * Declares the Retrofit calls the app makes to its server, each a form-encoded POST to the same
 * index.php path. Because the path never changes, the only thing telling one operation from
 * another in the request is the contents of the field map the caller passes. Each method returns a
 * Call, which sends nothing until the caller executes or enqueues it. setGame, singleTable and
 * fcmid all share GameInsertModel as their reply type, so their responses are parsed the same way.
 */
package com.ixtavia.IXTAVIA.network

import com.ixtavia.IXTAVIA.model.FetchByDateModel
import com.ixtavia.IXTAVIA.model.GameFetchModel
import com.ixtavia.IXTAVIA.model.GameInsertModel
import com.ixtavia.IXTAVIA.model.MandiGameModel
import com.ixtavia.IXTAVIA.model.MandiMonthalyModel
import com.ixtavia.IXTAVIA.model.MessageModel
import com.ixtavia.IXTAVIA.model.ViewMessageModel

import java.util.HashMap

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit turns each entry of the params HashMap into one URL-encoded key=value form field in the
 * request body.
 */
interface NetworkInterface {


    //GETTING ALL GAMES
    @FormUrlEncoded
    @POST("index.php")
    fun gameFetch(@FieldMap params:HashMap<String,String>): Call<GameFetchModel>

    //SETTING BIDS
    @FormUrlEncoded
    @POST("index.php")
    fun setGame(@FieldMap params:HashMap<String,String>): Call<GameInsertModel>

    //GETTING  GAMES ACCORDING TO DATE
    @FormUrlEncoded
    @POST("index.php")
    fun gameFetchByDate(@FieldMap params:HashMap<String,String>): Call<FetchByDateModel>

    //MESSAGE
    @FormUrlEncoded
    @POST("index.php")
    fun messageService(@FieldMap params:HashMap<String,String>): Call<ViewMessageModel>

    //GETTING MANDI SCORES
    @FormUrlEncoded
    @POST("index.php")
    fun MandiGameScores(@FieldMap params:HashMap<String,String>): Call<MandiMonthalyModel>

    //FOR SINGLE GAINING NUMBER
    @FormUrlEncoded
    @POST("index.php")
    fun singleTable(@FieldMap params:HashMap<String,String>): Call<GameInsertModel>

    //SET FCM ID
    @FormUrlEncoded
    @POST("index.php")
    fun fcmid(@FieldMap params:HashMap<String,String>): Call<GameInsertModel>

    //GETTING MANDI SCORES ACCOCRDING TO DATE
    @FormUrlEncoded
    @POST("index.php")
    fun fetchMandiGameScores(@FieldMap params:HashMap<String,String>): Call<MandiGameModel>

    //GETTING MESSAGES
    @FormUrlEncoded
    @POST("index.php")
    fun messageGet(@FieldMap params:HashMap<String,String>): Call<MessageModel>


}
