/*
 * Upcoming death anniversaries; a missing list decodes as empty.
 */
package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeathAnniversaryData(
    val upcoming: List<DeathAnniversaryDto> = emptyList()
)
