/*
 * Shows a family lineage tree, but only to users who are signed in and approved. TreeScreen shows
 * a row of branch chips that call onBranch with a branch code, and it asks for the selected branch
 * once if no tree is loaded yet. TreeCanvas lays out the loaded roots with layoutTree and draws
 * the links and node boxes on a canvas that can be panned and zoomed. A tap or a search selects a
 * node, and its card opens the member's details through onMember.
 */
package com.zalvino.genealogy.feature.tree

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.feature.app.AppUiState
import com.zalvino.genealogy.ui.theme.AppBackground
import com.zalvino.genealogy.ui.theme.ClanGold
import com.zalvino.genealogy.ui.theme.ClanRed
import com.zalvino.genealogy.ui.theme.Line

/**
 * Each pair is the branch code passed to onBranch and the label on its chip, and the chips appear
 * in this order.
 */
private val branches = listOf("lifang" to "历房", "qifang" to "启房", "daifang" to "岱房", "renfang" to "任房", "junfang" to "君房", "chongfang" to "宠房", "pinfang" to "聘房", "xuanfang" to "绚房", "liuliu" to "六六", "yingba" to "应八")

@Composable fun TreeScreen(state: AppUiState, padding: PaddingValues, onBranch: (String) -> Unit, onMember: (Long) -> Unit) {
    // Sign-in is checked before approval, so a signed-out user sees this message whatever the
    // approval flag says, and either check returns before any tree load is requested.
    if (!state.isSignedIn) { LockedPanel("登录后可查看族亲世系树"); return }
    if (!state.isApproved) { LockedPanel("账号等待管理员审批，审批后可查看世系树"); return }
    // This is keyed on Unit, so it runs once when the screen enters composition, and it makes no
    // request if a tree is already present.
    LaunchedEffect(Unit) { if (state.tree == null) onBranch(state.selectedBranch) }
    // Only the top and bottom insets come from the caller's padding, while the horizontal padding
    // is fixed.
    Column(Modifier.fillMaxSize().padding(start = 12.dp, top = padding.calculateTopPadding() + 10.dp, end = 12.dp, bottom = padding.calculateBottomPadding())) {
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            branches.forEach { (code, name) -> AssistChip(onClick = { onBranch(code) }, label = { Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false) }) }
        }
        TreeCanvas(state, Modifier.fillMaxSize().padding(top = 8.dp), onMember)
    }
}

@Composable private fun TreeCanvas(state: AppUiState, modifier: Modifier, onMember: (Long) -> Unit) {
    // Until a tree exists, a loading panel stands in for the whole canvas, including the search
    // row.
    val tree = state.tree ?: return LockedPanel("正在加载世系树")
    // The layout is rebuilt only when the tree's version or branch changes, not on every
    // recomposition or gesture.
    val layout = remember(tree.version, tree.branch) { layoutTree(tree.roots) }
    val measurer = rememberTextMeasurer()
    // The viewport maps tree coordinates to the screen as screen = tree * scale + offset, and
    // these values are kept when the tree changes.
    var scale by remember { mutableFloatStateOf(0.75f) }
    var offset by remember { mutableStateOf(Offset(24f, 48f)) }
    var selected by remember { mutableStateOf<TreeLayoutNode?>(null) }
    var query by remember { mutableStateOf("") }
    Column(modifier) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(query, { query = it }, modifier = Modifier.weight(1f), label = { Text("搜索字辈或姓名") }, leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }, singleLine = true)
            // This selects the first node whose zibei name and real name, joined by a space,
            // contain the query ignoring case, and a blank query matches nothing. It then pans so
            // the node's top-left lands at (160, 160): a node at x = 400 with scale 0.75 gives
            // offset.x = 160 - 300 = -140.
            IconButton(onClick = {
                layout.nodes.firstOrNull { query.isNotBlank() && "${it.node.zibeiName.orEmpty()} ${it.node.realName.orEmpty()}".contains(query, true) }
                    ?.let { selected = it; offset = Offset(160f - it.x * scale, 160f - it.y * scale) }
            }) { Icon(Icons.Default.LocationOn, contentDescription = "定位") }
        }
        Box(Modifier.weight(1f).fillMaxWidth().background(AppBackground)) {
            Canvas(Modifier.fillMaxSize().pointerInput(layout) {
                // Zoom multiplies the scale, clamped to 0.35..2.2, and pan adds screen pixels to
                // the offset, while rotation is ignored.
                detectTransformGestures { _, pan, zoom, _ -> scale = (scale * zoom).coerceIn(0.35f, 2.2f); offset += pan }
            }.pointerInput(layout) {
                detectTapGestures { point ->
                    // Map the tap back into tree coordinates before hit-testing.
                    val world = Offset((point.x - offset.x) / scale, (point.y - offset.y) / scale)
                    // lastOrNull picks the box drawn last, which is the topmost one where boxes
                    // overlap, and a tap on empty space clears the selection.
                    selected = layout.nodes.lastOrNull { Rect(it.x, it.y, it.x + it.width, it.y + it.height).contains(world) }
                }
            }) {
                // Translating before scaling about the origin matches the inverse mapping used for
                // taps.
                withTransform({ translate(offset.x, offset.y); scale(scale, scale, Offset.Zero) }) {
                    layout.links.forEach { (from, to) ->
                        drawLine(Color(0xFFB8B0A1), Offset(from.x + from.width / 2f, from.y + from.height), Offset(to.x + to.width / 2f, to.y), 2f)
                    }
                    layout.nodes.forEach { item ->
                        val active = selected?.node?.id == item.node.id
                        drawRoundRect(if (active) ClanGold else Color.White, Offset(item.x, item.y), Size(item.width, item.height), CornerRadius(8f))
                        drawRoundRect(if (active) ClanRed else Line, Offset(item.x, item.y), Size(item.width, item.height), CornerRadius(8f), style = Stroke(2f))
                        // The text is measured on every draw with the default style, then centred
                        // across the box and placed 10 tree units below its top.
                        val text = measurer.measure(item.node.displayName)
                        drawText(text, topLeft = Offset(item.x + (item.width - text.size.width) / 2f, item.y + 10f))
                    }
                }
            }
            selected?.let { item ->
                ElevatedCard(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(12.dp)) {
                    Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        // Newlines in the display name become " / " for the one-line title, and a
                        // missing generation shows as "-".
                        Column(Modifier.weight(1f)) { Text(item.node.displayName.replace("\n", " / "), style = MaterialTheme.typography.titleMedium); Text("${item.node.generation ?: "-"} 世 · ${item.node.generationZibei.orEmpty()}", color = MaterialTheme.colorScheme.onSurfaceVariant) }
                        AssistChip(onClick = { onMember(item.node.id) }, label = { Text("详情") })
                    }
                }
            }
        }
    }
}

/**
 * A centred card of fixed width that carries the gate and loading messages.
 */
@Composable private fun LockedPanel(text: String) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        ElevatedCard(modifier = Modifier.width(320.dp)) { Text(text, modifier = Modifier.padding(20.dp), color = MaterialTheme.colorScheme.onSurfaceVariant) }
    }
}
