/*
 * Describes the home screen payload decoded from JSON, where snake_case keys map to camelCase
 * properties through SerialName.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode to empty lists, zero, null or default
 * objects.
 */
@Serializable
data class HomeData(
    @SerialName("app_home") val appHome: AppHomeConfigDto = AppHomeConfigDto(),
    val intro: PageContentDto? = null,
    val notice: PageContentDto? = null,
    val banners: List<HomeBannerDto> = emptyList(),
    val news: List<NewsDto> = emptyList(),
    val birthdays: BirthdayData = BirthdayData(),
    @SerialName("pending_count") val pendingCount: Int = 0,
    @SerialName("quick_entries") val quickEntries: List<QuickEntryDto> = emptyList()
)
