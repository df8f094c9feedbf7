/*
 * Lazy-list item renderer: for each index, it wraps the CitangDto at that position in an elevated
 * card showing CitangCardContent.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable

import com.zalvino.genealogy.data.model.CitangDto

internal class CultureCitangItems(
    private val items: List<CitangDto>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws outside the list, so the lazy list's item count must equal items.size.
        val item = items[index]
        ElevatedCard { CitangCardContent(item) }
    }
}
