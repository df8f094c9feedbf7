/*
 * Runs inside an ElevatedCard's column and adds its own padded column, so the text sits 14dp in
 * from the card edge. Lines with no text are skipped rather than left as empty space.
 */
package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.zalvino.genealogy.data.model.NewsDto

/**
 * Card content for one news item: title, date, then the summary without HTML.
 */
internal class HomeScreenNewsCardContent(
    private val news: NewsDto
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(news.title, fontWeight = FontWeight.SemiBold)
            // publishedAt is shown as sent, without reformatting.
            if (news.publishedAt.isNotBlank()) {
                Text(news.publishedAt, color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.labelSmall)
            }
            // A null summary becomes empty and is hidden, as is one that holds only tags.
            val summary = stripHtml(news.summary.orEmpty())
            if (summary.isNotBlank()) {
                // The summary takes at most two lines; a longer one ends in an ellipsis.
                Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}
