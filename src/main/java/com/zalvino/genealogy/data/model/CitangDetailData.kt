package com.zalvino.genealogy.data.model

import kotlinx.serialization.Serializable

/**
 * 祠堂详情聚合。
 *
 * - `item`：祠堂基础信息（[CitangDto]）；
 * - `photos`：祠堂相关照片列表（默认空）。
 */
@Serializable
data class CitangDetailData(
    val item: CitangDto,
    val photos: List<CitangPhotoDto> = emptyList(),
)
