/*
 * Shows the records-of-conduct heading as one lazy-list item; the six-entry count appears only in
 * the subtitle text.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvino.genealogy.ui.components.SectionHeading

@Composable
fun LazyItemScope.CultureRecordHeading() {
    SectionHeading("懿行实录", "摘录前 6 条")
}
