/*
 * Shows the culture tab as one LazyColumn. A chip row picks a page id, which is kept in
 * rememberSaveable and sent to onPage. The page content and blocks, then the renwen, citang, xuwen
 * and yixing sections, all come from AppUiState. Keyed sections use the Culture*ItemKey classes
 * with a per-section prefix, so keys stay unique across the whole list.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.data.model.CitangDto
import com.zalvino.genealogy.data.model.ContentBlockDto
import com.zalvino.genealogy.data.model.RenwenDto
import com.zalvino.genealogy.feature.app.AppUiState

/**
 * The culture pages that the default home entries name.
 */
private val culturePages = listOf("yuanyuan" to "源流", "zibei" to "字辈")

@Composable
fun CultureScreen(state: AppUiState, padding: PaddingValues, onPage: (String) -> Unit) {
    var pageId by rememberSaveable { mutableStateOf(culturePages.first().first) }
    // Runs once each time the screen enters composition and loads the current page. Leaving the
    // tab discards the saved pageId, so on return it starts again at the first page.
    LaunchedEffect(Unit) { onPage(pageId) }
    // With no page loaded, neither blocks nor the content card are shown.
    val blocks = state.page?.blocks.orEmpty()
    // Only the first six xuwen and yixing entries are shown.
    val xuwen = state.xuwen.take(6)
    val yixing = state.yixing.take(6)
    // The top and bottom padding add the scaffold's insets, so the list clears the navigation bar.
    LazyColumn(
        contentPadding = PaddingValues(16.dp, padding.calculateTopPadding() + 14.dp, 16.dp, padding.calculateBottomPadding() + 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { CultureHeroItem() }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip click both selects the page and asks for it; the list shows the new page
                // only when state.page changes.
                culturePages.forEach { (id, label) ->
                    FilterChip(selected = pageId == id, onClick = { pageId = id; onPage(id) }, label = { Text(label) })
                }
            }
        }
        state.page?.content?.let { content ->
            item { CompactTextCard(content.title.orEmpty(), content.content.orEmpty().stripHtml()) }
        }
        // Duplicate block ids would give two items the same key, and a lazy list requires unique
        // keys.
        items(blocks.size, CultureContentBlockItemKey<ContentBlockDto>({ "block-${it.id}" }, blocks), CultureContentBlockItemContentType(CultureContentBlockNullContentType, blocks)) { i ->
            CultureContentBlockItems(blocks)(this, i)
        }
        item { CultureHistoryHeading() }
        items(state.renwen.size, CultureRenwenItemKey<RenwenDto>({ "renwen-${it.id}" }, state.renwen), CultureRenwenItemContentType(CultureRenwenNullContentType, state.renwen)) { i ->
            CultureRenwenItems(state.renwen)(this, i)
        }
        item { CultureAncestralHallHeading() }
        items(state.citang.size, CultureCitangItemKey<CitangDto>({ "citang-${it.id}" }, state.citang), CultureCitangItemContentType(CultureCitangNullContentType, state.citang)) { i ->
            CultureCitangItems(state.citang)(this, i)
        }
        item { CultureStoryItem() }
        item { CulturePrefaceHeading() }
        // Each preface body is stripped of HTML and then cut to its first 180 characters; these
        // rows are keyed by position.
        items(xuwen.size) { i -> CompactTextCard(xuwen[i].title.orEmpty(), xuwen[i].content.orEmpty().stripHtml().take(180)) }
        item { CultureRecordHeading() }
        items(yixing.size) { i -> CultureYixingItems(yixing)(this, i) }
        item { CultureSpacerItem() }
    }
}
