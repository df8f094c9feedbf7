/*
 * Lazy-list item renderer: each call looks up the ContentBlockDto at the given index and shows it
 * through ContentBlockCardContent inside an elevated card.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable

import com.zalvino.genealogy.data.model.ContentBlockDto

internal class CultureContentBlockItems(
    private val items: List<ContentBlockDto>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list and must stay below items.size, or the lookup throws.
        val item = items[index]
        ElevatedCard { ContentBlockCardContent(item) }
    }
}
