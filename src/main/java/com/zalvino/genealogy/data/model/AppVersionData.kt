/*
 * The version check answer, with snake_case JSON names mapped to fields. Every field has a
 * default, so a partial response decodes with empty strings, no notes and both flags false.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersionData(
    @SerialName("latest_version_name") val latestVersionName: String = "",
    @SerialName("release_notes") val releaseNotes: List<String> = emptyList(),
    @SerialName("package_url") val packageUrl: String = "",
    @SerialName("store_url") val storeUrl: String = "",
    @SerialName("has_update") val hasUpdate: Boolean = false,
    @SerialName("force_update") val forceUpdate: Boolean = false
)
