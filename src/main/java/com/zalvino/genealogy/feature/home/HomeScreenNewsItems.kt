/*
 * Looks up the news at the given index in the captured list and fills a default ElevatedCard with
 * HomeScreenNewsCardContent, passing the card's ColumnScope through; an index outside the list
 * throws.
 */
package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable

import com.zalvino.genealogy.data.model.NewsDto

/**
 * Draws one lazy-list item as an ElevatedCard whose content is built from a NewsDto.
 */
class HomeScreenNewsItems(
    private val items: List<NewsDto>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val news = items[index]
        // modifier, shape, colors and elevation keep their defaults
        ElevatedCard { HomeScreenNewsCardContent(news)(this) }
    }
}
