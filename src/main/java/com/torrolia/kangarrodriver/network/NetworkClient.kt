package com.torrolia.kangarrodriver.network

import android.os.Handler
import android.os.Looper
import com.ixtavia.IXTAVIA.network.NetworkConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkClient {

    /**
     * Answers are handed to the main looper, where the screens update their views.
     */
    fun provideRetrofit(): Retrofit {
        val mainThread = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(NetworkConstants.BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { mainThread.post(it) }
            .build()
    }
}
