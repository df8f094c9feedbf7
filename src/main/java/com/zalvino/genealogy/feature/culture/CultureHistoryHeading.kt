/*
 * Shows the history-and-people section heading as one lazy-list item, with a fixed title and
 * subtitle.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvino.genealogy.ui.components.SectionHeading

@Composable
fun LazyItemScope.CultureHistoryHeading() {
    SectionHeading("历代人文", "人物、事迹和时代线索")
}
