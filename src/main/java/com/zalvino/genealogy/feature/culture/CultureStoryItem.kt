/*
 * Shows an image story card about the ancestral hall as one lazy-list item, pairing a
 * memorial-tablet drawable with a fixed title and body text.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvino.genealogy.R
import com.zalvino.genealogy.ui.components.VisualStoryCard

@Composable
fun LazyItemScope.CultureStoryItem() {
    VisualStoryCard(
        imageRes = R.drawable.app_memorial_tablet,
        title = "祖祠记忆",
        body = "祠堂、牌匾、族谱文献是家族文化的实物载体，App 端会持续整理展示。"
    )
}
