/*
 * Retrofit API for the user endpoints, with each call returning an RxJava Single. One call fetches
 * a user by token, one exports every user holding a role, and one posts form-encoded profile
 * changes. Single-user calls decode into SingleRoleResponse and the role export decodes into
 * RoleResponse. The format parameter defaults to json on every call.
 */
package com.ixroro.network.user

import com.ixroro.network.ApiConstants
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    /**
     * Looks the user up with by set to user_token and the token itself passed as term.
     */
    @GET("api/v2.0/user/get")
    fun fetchUser(
        @Query(ApiConstants.FORMAT_PARAM) format: String = "json",
        @Query(ApiConstants.FIELDS_PARAM) fields: String = ApiConstants.FIELDS_PARAM_QUERY,
        @Query("by") by: String = "user_token",
        @Query("term") token: String
    ): Single<SingleRoleResponse>

    /**
     * With the default empty string, the fields query is still sent, only with no value.
     */
    @GET("api/v2.0/role/export")
    fun fetchUsersForRole(
        @Query(ApiConstants.FORMAT_PARAM) format: String = "json",
        @Query("role") role: String,
        @Query(ApiConstants.FIELDS_PARAM) fields: String = ""
    ): Single<RoleResponse>

    /**
     * Retrofit leaves out form fields whose value is null, so only the arguments given are posted,
     * along with format.
     */
    @FormUrlEncoded
    @POST("api/v2.0/user/mod")
    fun updateUser(
        @Field(ApiConstants.FORMAT_PARAM) format: String = "json",
        @Field("session") session: String? = null,
        @Field("email") email: String? = null,
        @Field("username") username: String? = null,
        @Field("full_name") fullName: String? = null,
        @Field("phone") phone: String? = null,
        @Field("password") password: String? = null,
        @Field("send_email") sendEmail: String? = null,
        @Field("privacy") privacy: String? = null,
        @Field("privacy_mode") privacyMode: String? = null,
        @Field("about") about: String? = null,
        @Field("role") role: String? = null,
        @Field("events") events: String? = null,
        @Field("company") company: String? = null,
        @Field("position") position: String? = null,
        @Field("location") location: String? = null,
        @Field("optins") optins: String? = null,
        @Field("url") url: String? = null,
        @Field("avatar") avatar: String? = null
    ): Single<SingleRoleResponse>
}
