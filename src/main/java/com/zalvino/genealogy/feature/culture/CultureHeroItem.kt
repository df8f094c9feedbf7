/*
 * Shows the culture page's banner card as one lazy-list item, built from a bundled image and fixed
 * text.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvino.genealogy.R
import com.zalvino.genealogy.ui.components.BrandHeroCard
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.CultureHeroItem() {
    // The card height is pinned to 220 dp.
    BrandHeroCard(
        imageRes = R.drawable.app_genealogy_page,
        title = "家族文化",
        description = "源流、字辈、人文、祠堂、序文、懿行，一处集中查阅。",
        height = 220.dp
    )
}
