/*
 * Renders a row's content as a composable function object: a download icon, a gap, then a label
 * picked by version.forceUpdate.
 */
package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalvino.genealogy.data.model.AppVersionData

internal class HomeScreenVersionCardContent(
    private val version: AppVersionData
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(buttonScope: RowScope) {
        Icon(Icons.Outlined.Download, null)
        // Padding of 4.dp on every side of an empty Spacer leaves an 8.dp gap between icon and
        // label.
        Spacer(Modifier.padding(4.dp))
        val label = if (version.forceUpdate) "立即升级" else "下载更新"
        Text(label)
    }
}
