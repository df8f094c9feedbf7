/*
 * Turns culture DTOs into card text. Each builder picks a title and a list of lines from optional
 * fields and hands them to CardText. CardText drops blank lines, so a null or empty field leaves
 * no line.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.data.model.CitangDto
import com.zalvino.genealogy.data.model.ContentBlockDto
import com.zalvino.genealogy.data.model.RenwenDto
import com.zalvino.genealogy.feature.home.stripHtml

/**
 * The same tag and entity stripping as the home page's stripHtml.
 */
internal fun String.stripHtml(): String = stripHtml(this)

/**
 * Only this builder wraps its text in an ElevatedCard; the other three give content for a card the
 * caller supplies.
 */
@Composable
internal fun CompactTextCard(title: String, body: String) {
    ElevatedCard { CardText(title, listOf(body)) }
}

@Composable
internal fun CitangCardContent(item: CitangDto) {
    // listOfNotNull skips missing fields and keeps the order hall name, location, build year,
    // description.
    CardText(
        item.title,
        listOfNotNull(item.hallName, item.location, item.buildYear, item.description?.stripHtml())
    )
}

@Composable
internal fun ContentBlockCardContent(item: ContentBlockDto) {
    CardText(item.title.orEmpty(), listOf(item.content.orEmpty().stripHtml()))
}

@Composable
internal fun RenwenCardContent(item: RenwenDto) {
    // The title is name and title joined by " · ", or just the one present. Tags a and b give the
    // line a、b; no tags give a blank line, which CardText drops.
    CardText(
        listOfNotNull(item.name, item.title).joinToString(" · "),
        listOfNotNull(item.era, item.description?.stripHtml(), item.tags.joinToString("、"))
    )
}

/**
 * A bold title over lines in the muted colour; blank lines are left out.
 */
@Composable
private fun CardText(title: String, lines: List<String>) {
    Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        if (title.isNotBlank()) Text(title, fontWeight = FontWeight.SemiBold)
        // Blankness is checked after HTML stripping, so a description that holds only tags shows
        // nothing.
        lines.filter { it.isNotBlank() }.forEach { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}
