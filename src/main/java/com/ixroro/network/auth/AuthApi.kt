package com.ixroro.network.auth

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AuthApi {

    @GET("api/v2.0/user/add")
    fun signUp(
        @Query("full_name") fullName: String? = null,
        @Query("email") email: String? = null,
        @Query("password") password: String? = null,
        @Query("send_email") sendEmail: Int = 1
    ): Single<SignUpResponse>

    @GET("api/v2.0/user/forgot")
    fun sendForgotPasswordEmail(
        @Query("username") username: String? = null,
        @Query("email") email: String? = null
    ): Single<ForgotPasswordResponse>

    @Headers("UseBaseUrl: true")
    @GET("api/auth/token/get")
    fun signIn(
        @Query("username") email: String,
        @Query("password") password: String
    ): Single<SignInResponse>

    @Headers("UseBaseUrl: true")
    @GET("api/auth/token/extend")
    fun extendToken(
        @Query("token") token: String
    ): Single<SignInResponse>

    @Headers("UseBaseUrl: true")
    @GET("api/auth/token/revoke")
    fun signOut(
        @Query("token") token: String
    ): Single<SignOutResponse>

    @GET("api/v2.0/auth/passwall/get")
    fun validatePasswall(
        @Query("password") password: String,
    ): Single<PasswallResponse>

}
