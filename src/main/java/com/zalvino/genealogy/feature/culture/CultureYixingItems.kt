/*
 * Lazy-list item renderer: shows the YixingDto at the given index as a compact text card with a
 * heading and short preview.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalvino.genealogy.data.model.YixingDto

internal class CultureYixingItems(
    private val items: List<YixingDto>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The heading uses title, else person. HTML is stripped before take, so the 180-character
        // preview counts only visible text. For example, 500 stripped characters show just the
        // first 180.
        CompactTextCard(item.title ?: item.person ?: "", item.content.orEmpty().stripHtml().take(180))
    }
}
