package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

/**
 * Home banners are decoded but not shown; no field is read.
 */
@Serializable
class HomeBannerDto
