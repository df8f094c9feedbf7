/*
 * Renders one row of home nav tiles per lazy-list index. Each tile's click is a
 * HomeScreenTileClick, remembered per entry, which sends the entry's tab to onOpenTab.
 */
package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvino.genealogy.data.model.AppHomeNavDto
import com.zalvino.genealogy.feature.app.MainTab
import com.zalvino.genealogy.ui.components.FeatureTile

/**
 * Draws one lazy-list row, where each item is a list of nav entries shown as tiles side by side.
 */
class HomeScreenNavRowItems(
    private val items: List<List<AppHomeNavDto>>,
    private val onOpenTab: (MainTab) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The caller decides how entries are grouped into rows; an index outside items throws.
        val entries = items[index]
        // The row fills the full width, so the lone-entry spacer below has width to take, and
        // tiles are 10dp apart.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxWidth()) {
            for (entry in entries) {
                // The click lambda is rebuilt only when onOpenTab or entry changed, so FeatureTile
                // keeps getting the same remembered instance otherwise.
                val onClick = remember(onOpenTab, entry) { HomeScreenTileClick(onOpenTab, entry) }
                // The icon comes from navIcon(); the title and subtitle are passed as given.
                FeatureTile(entry.navIcon(), entry.title, entry.subtitle, onClick)
            }
            // With exactly one entry, a weight(1f) spacer takes the remaining row width beside it. An
            // empty list leaves the row with no children.
            if (entries.size == 1) {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
