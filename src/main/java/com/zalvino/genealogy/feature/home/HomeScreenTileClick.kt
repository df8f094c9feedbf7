/*
 * entry.mainTab() is evaluated on each click, not when the instance is built.
 */
package com.zalvino.genealogy.feature.home

import com.zalvino.genealogy.data.model.AppHomeNavDto
import com.zalvino.genealogy.feature.app.MainTab

/**
 * A feature tile's click: opens the tab that the entry leads to.
 */
class HomeScreenTileClick(
    private val onOpenTab: (MainTab) -> Unit,
    private val entry: AppHomeNavDto
) : () -> Unit {
    override fun invoke() = onOpenTab(entry.mainTab())
}
