package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvino.genealogy.data.model.AppVersionData

/**
 * Button content for the version card: a download icon, a small gap, then a label.
 */
internal class HomeScreenVersionCardContent(
    private val version: AppVersionData
): Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        buttonScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Skips when bit 0x10 is set, bit 0x1 is clear and skipping is allowed. The scope is never
        // compared because only the captured version is read.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1904130716, dirty, -1, "com.zalvino.genealogy.feature.home.VersionCard.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:278)")
            }
            val icon = Icons.Outlined.Download
            // With a null content description the icon is decorative, and the label carries the
            // meaning.
            Icon(icon, null, null, 0L, composer, 48, 12)
            Spacer(Modifier.padding(4.dp), composer, 6)
            // A forced update reads "upgrade now"; otherwise the label reads "download update".
            val label = if (version.forceUpdate) "立即升级" else "下载更新"
            Text(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
