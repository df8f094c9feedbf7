package com.zalvino.genealogy.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import com.zalvino.genealogy.data.model.AppHomeNavDto
import com.zalvino.genealogy.ui.components.FeatureTile

/**
 * Draws one lazy-list row, where each item is a list of nav entries shown as tiles side by side.
 */
class HomeScreenLambda16ItemsRow(
    private val items: List<Any?>,
    private val onOpenTab: (Any?) -> Unit
): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty: Int
        // Bits 0x6 of changed carry the scope state; when the caller left them at 0, ask the
        // composer and record 0x4 (changed) or 0x2 (same).
        if (changed and 0x6 == 0) {
            dirty = changed or (if (composer.changed(scope)) 0x4 else 0x2)
        } else {
            dirty = changed
        }
        // Bits 0x30 do the same for index, with 0x20 for changed and 0x10 for same.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // Skips only when the masked bits equal 0x92, meaning scope and index are both unchanged
        // (0x2 and 0x10), and the composer allows skipping.
        if (dirty and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        val item = items[index]
        // Only the List type is checked here, so an element that is not an AppHomeNavDto fails
        // later, when the loop reads entry.
        val dto = item as kotlin.collections.List<AppHomeNavDto>
        composer.startReplaceGroup(-132920265)
        val arrangement = Arrangement.spacedBy(10.dp)
        val modifier = Modifier.fillMaxWidth()
        // Row(horizontalArrangement = spacedBy(10.dp), modifier = fillMaxWidth()) expanded inline
        sourceInformationMarkerStart(composer, 693286680, "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo")
        val verticalAlignment = Alignment.Top
        val measurePolicy = rowMeasurePolicy(arrangement, verticalAlignment, composer, 6)
        sourceInformationMarkerStart(composer, -1323940314, "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh")
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        sourceInformationMarkerStart(composer, -692256719, "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp")
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A new node is created on first insertion; on recomposition the existing node is reused.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is pushed to the node only on insert or when it differs from the remembered
        // value, which avoids an update on every recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        updater.set(materialized, ComposeUiNode.SetModifier)
        sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo")
        val rowScope: RowScope = RowScopeInstance
        composer.startReplaceGroup(-119882091)
        for (entry in dto) {
            val icon = navIcon(entry)
            val title = entry.title
            val subtitle = entry.subtitle
            composer.startReplaceGroup(27666118)
            // The click lambda is rebuilt only when onOpenTab or entry changed, so FeatureTile
            // keeps getting the same remembered instance otherwise.
            val invalid = composer.changed(onOpenTab) or composer.changed(entry)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = HomeScreenTileClick(onOpenTab, entry)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            rowScope.FeatureTile(icon, title, subtitle, onClick as Function0<Unit>, composer, 6)
        }
        composer.endReplaceGroup()
        composer.startReplaceGroup(-119872154)
        // With exactly one entry, a weight(1f) spacer takes the remaining row width beside it. An
        // empty list leaves the row with no children.
        if (dto.size == 1) {
            Spacer(with(rowScope) { Modifier.weight(1f) }, composer, 0)
        }
        composer.endReplaceGroup()
        // Markers close in reverse of their opening order: the Row content marker here, then after
        // endNode the ReusableComposeNode, Layout and Row markers.
        sourceInformationMarkerEnd(composer)
        composer.endNode()
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        sourceInformationMarkerEnd(composer)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
