/*
 * Declares a Retrofit service for account actions: sign-up, password-reset email, passwall check,
 * and token sign-in, extend and revoke. Each call returns an RxJava Single that emits one parsed
 * response or an error. Only the three token endpoints carry the ApiConstants.HEADER_USE_BASE_URL
 * header, and their paths are not under api/v2.0.
 */
package com.ixroro.network.auth

import com.ixroro.network.ApiConstants
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    /**
     * Sent as a form body; Retrofit leaves out any field whose value is null, and send_email is 1
     * unless the caller passes another value.
     */
    @FormUrlEncoded
    @POST("api/v2.0/user/add")
    fun signUp(
        @Field("full_name") fullName: String? = null,
        @Field("email") email: String? = null,
        @Field("password") password: String? = null,
        @Field("send_email") sendEmail: Int = 1
    ): Single<SignUpResponse>

    /**
     * Null query values are left out, so a caller can send only username or only email.
     */
    @GET("api/v2.0/user/forgot")
    fun sendForgotPasswordEmail(
        @Query("username") username: String? = null,
        @Query("email") email: String? = null
    ): Single<ForgotPasswordResponse>

    @Headers(ApiConstants.HEADER_USE_BASE_URL)
    @FormUrlEncoded
    @POST("api/auth/token/get")
    fun signIn(
        @Field("username") email: String,
        @Field("password") password: String
    ): Single<SignInResponse>

    @Headers(ApiConstants.HEADER_USE_BASE_URL)
    @GET("api/auth/token/extend")
    fun extendToken(
        @Query("token") token: String
    ): Single<SignInResponse>

    @Headers(ApiConstants.HEADER_USE_BASE_URL)
    @GET("api/auth/token/revoke")
    fun signOut(
        @Query("token") token: String
    ): Single<SignOutResponse>

    @FormUrlEncoded
    @POST("api/v2.0/auth/passwall/get")
    fun validatePasswall(
        @Field("password") password: String,
    ): Single<PasswallResponse>

}
