/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions, each returning its payload
 * wrapped in ApiResponse. Paths have no leading slash, so Retrofit resolves them against the
 * configured base URL. AppRepository calls these methods and unwraps each ApiResponse. The
 * interface keeps no state and needs no call order: login, refresh and logout are ordinary
 * endpoints like the rest.
 */
package com.zalvino.genealogy.data.remote

import com.zalvino.genealogy.data.model.AiChatRequest
import com.zalvino.genealogy.data.model.AiReplyData
import com.zalvino.genealogy.data.model.ApiResponse
import com.zalvino.genealogy.data.model.AppVersionData
import com.zalvino.genealogy.data.model.AuthData
import com.zalvino.genealogy.data.model.BirthdayData
import com.zalvino.genealogy.data.model.CitangDetailData
import com.zalvino.genealogy.data.model.CitangListData
import com.zalvino.genealogy.data.model.DeathAnniversaryData
import com.zalvino.genealogy.data.model.HomeData
import com.zalvino.genealogy.data.model.ListData
import com.zalvino.genealogy.data.model.LoginRequest
import com.zalvino.genealogy.data.model.MemberDto
import com.zalvino.genealogy.data.model.MemberEnvelope
import com.zalvino.genealogy.data.model.NewsDto
import com.zalvino.genealogy.data.model.NewsEnvelope
import com.zalvino.genealogy.data.model.PageData
import com.zalvino.genealogy.data.model.PagedItems
import com.zalvino.genealogy.data.model.RefreshRequest
import com.zalvino.genealogy.data.model.RegisterRequest
import com.zalvino.genealogy.data.model.ReminderSettingsRequest
import com.zalvino.genealogy.data.model.RenwenDto
import com.zalvino.genealogy.data.model.TreeData
import com.zalvino.genealogy.data.model.UserEnvelope
import com.zalvino.genealogy.data.model.XuwenDto
import com.zalvino.genealogy.data.model.YixingDto

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ZalvinoApi {
    /**
     * platform defaults to android, so callers pass only versionCode, by name, as
     * AppRepository.appVersion does.
     */
    @GET("api/v1/app/version")
    suspend fun appVersion(
        @Query("platform") platform: String = "android",
        @Query("version_code") versionCode: Int,
    ): ApiResponse<AppVersionData>

    @GET("api/v1/home")
    suspend fun home(): ApiResponse<HomeData>

    /**
     * branch is a required query parameter; Retrofit percent-encodes it, so names with spaces or
     * non-ASCII characters go through unchanged.
     */
    @GET("api/v1/tree")
    suspend fun tree(@Query("branch") branch: String): ApiResponse<TreeData>

    @GET("api/v1/members/{id}")
    suspend fun member(@Path("id") id: Long): ApiResponse<MemberEnvelope>

    /**
     * Uses the fixed path members/me instead of the {id} route, so no numeric id is sent.
     */
    @GET("api/v1/members/me")
    suspend fun myMember(): ApiResponse<MemberEnvelope>

    /**
     * Only the keys present in fields are sent, and every value is a string, so the caller must
     * format numbers or booleans as text.
     */
    @PUT("api/v1/members/me")
    suspend fun updateMyMember(@Body fields: Map<String, String>): ApiResponse<MemberEnvelope>

    /**
     * Pages are numbered from 1, with 20 items per page by default. AppRepository.searchMembers
     * passes only the query, so it always gets the first page of 20.
     */
    @GET("api/v1/members/search")
    suspend fun searchMembers(
        @Query("q") query: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): ApiResponse<PagedItems<MemberDto>>

    /**
     * The caller builds the whole MultipartBody.Part, including its form field name and file name;
     * this signature sets neither.
     */
    @Multipart
    @POST("api/v1/members/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): ApiResponse<Map<String, String>>

    /**
     * Same paging defaults as searchMembers; AppRepository.news relies on them and so reads only
     * page 1.
     */
    @GET("api/v1/news")
    suspend fun news(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): ApiResponse<PagedItems<NewsDto>>

    @GET("api/v1/news/{id}")
    suspend fun newsDetail(@Path("id") id: Long): ApiResponse<NewsEnvelope>

    @GET("api/v1/xuwen")
    suspend fun xuwen(): ApiResponse<ListData<XuwenDto>>

    @GET("api/v1/yixing")
    suspend fun yixing(): ApiResponse<ListData<YixingDto>>

    @GET("api/v1/renwen")
    suspend fun renwen(): ApiResponse<ListData<RenwenDto>>

    @GET("api/v1/citang")
    suspend fun citang(): ApiResponse<CitangListData>

    @GET("api/v1/citang/{id}")
    suspend fun citangDetail(@Path("id") id: Long): ApiResponse<CitangDetailData>

    /**
     * Sends days=30 unless told otherwise, while deathAnniversaries defaults to 1. Leaving days
     * out therefore gives windows of different lengths.
     */
    @GET("api/v1/reminders/birthdays")
    suspend fun birthdays(@Query("days") days: Int = 30): ApiResponse<BirthdayData>

    @GET("api/v1/reminders/death-anniversaries")
    suspend fun deathAnniversaries(@Query("days") days: Int = 1): ApiResponse<DeathAnniversaryData>

    /**
     * Reading and saving the settings both reply with BirthdayData, the same type the birthdays
     * list uses.
     */
    @GET("api/v1/reminders/settings")
    suspend fun reminderSettings(): ApiResponse<BirthdayData>

    @PUT("api/v1/reminders/settings")
    suspend fun saveReminderSettings(@Body request: ReminderSettingsRequest): ApiResponse<BirthdayData>

    @GET("api/v1/pages/{pageId}")
    suspend fun page(@Path("pageId") pageId: String): ApiResponse<PageData>

    @POST("api/v1/auth/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<AuthData>

    @POST("api/v1/auth/register")
    suspend fun register(@Body request: RegisterRequest): ApiResponse<AuthData>

    /**
     * Takes the refresh token in the body and replies with AuthData, the same type login and
     * register return.
     */
    @POST("api/v1/auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): ApiResponse<AuthData>

    @GET("api/v1/auth/me")
    suspend fun me(): ApiResponse<UserEnvelope>

    /**
     * Sends no body; AppRepository.logout ignores both its result and any failure.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(): ApiResponse<Map<String, String>>

    @POST("api/v1/ai/chat")
    suspend fun chat(@Body request: AiChatRequest): ApiResponse<AiReplyData>
}
