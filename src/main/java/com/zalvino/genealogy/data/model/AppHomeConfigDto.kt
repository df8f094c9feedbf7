/*
 * Models the home screen's branding, hero, image, stats and navigation settings as a serializable
 * value; @SerialName maps the snake_case JSON keys onto the Kotlin properties.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts a payload that omits any key, and absent stats
 * or navigation entries become empty lists.
 */
@Serializable
data class AppHomeConfigDto(
    @SerialName("brand_title") val brandTitle: String = "示例宗族族谱",
    @SerialName("brand_subtitle") val brandSubtitle: String = "传承千年家族文化 · 弘扬宗族精神",
    @SerialName("logo_url") val logoUrl: String = "",
    @SerialName("hero_title") val heroTitle: String = "示例宗族族谱",
    @SerialName("hero_subtitle") val heroSubtitle: String = "传承千年家族文化 · 弘扬宗族精神",
    @SerialName("hero_image_url") val heroImageUrl: String = "",
    @SerialName("story_image_url") val storyImageUrl: String = "",
    @SerialName("document_image_url") val documentImageUrl: String = "",
    val stats: List<AppHomeStatDto> = emptyList(),
    @SerialName("navigation_entries") val navigationEntries: List<AppHomeNavDto> = emptyList(),
)
