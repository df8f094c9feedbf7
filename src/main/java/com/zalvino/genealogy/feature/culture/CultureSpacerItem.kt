/*
 * Inserts a fixed 2 dp vertical gap as its own lazy-list item.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.CultureSpacerItem() {
    // Only the height is set, so the spacer takes no width.
    Spacer(Modifier.height(2.dp))
}
