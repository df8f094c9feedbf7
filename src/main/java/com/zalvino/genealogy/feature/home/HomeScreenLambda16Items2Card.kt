package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.zalvino.genealogy.data.model.NewsDto

/**
 * Draws one lazy-list item as an ElevatedCard whose content is built from a NewsDto.
 */
class HomeScreenLambda16Items2Card(
    private val items: List<Any?>
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        if (changed and 0x6 == 0) {
            dirty = dirty or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Skips only when scope and index are both reported unchanged and the composer allows
        // skipping.
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val item = items[index]
        // Any item that is not a NewsDto throws ClassCastException here.
        val news = item as NewsDto
        composer.startReplaceGroup(-131496745)
        // modifier, shape, colors and elevation keep their defaults
        ElevatedCard(null, null, null, null, rememberComposableLambda(-380566152, true, HomeScreenNewsCardContent(news), composer, 54), composer, 24576, 15)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
