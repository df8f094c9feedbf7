/*
 * Shows the ancestral-hall section heading as one lazy-list item, with a fixed title and subtitle.
 */
package com.zalvino.genealogy.feature.culture

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalvino.genealogy.ui.components.SectionHeading

@Composable
fun LazyItemScope.CultureAncestralHallHeading() {
    SectionHeading("祠堂古迹", "宗祠、堂号、地址和修建信息")
}
