/*
 * Looks up the reminder at the given index in the captured list and passes it to BirthdayRow; an
 * index outside the list throws.
 */
package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.zalvino.genealogy.data.model.BirthdayReminderDto

/**
 * Draws one lazy-list item as a BirthdayRow.
 */
class HomeScreenBirthdayItems(
    private val items: List<BirthdayReminderDto>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val reminder = items[index]
        BirthdayRow(reminder)
    }
}
