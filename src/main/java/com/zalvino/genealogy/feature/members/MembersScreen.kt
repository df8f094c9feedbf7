/*
 * Renders the member search tab as one lazy list: a title, then either a notice panel when the
 * user is not signed in or not yet approved, or a name search field, an optional detail card for
 * the selected member and one card per member in the state. All data is read from the given
 * AppUiState. The screen only reports search text through onSearch and card taps through onOpen,
 * so new results appear only when the caller updates the state.
 */
package com.zalvino.genealogy.feature.members

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.data.model.MemberDto
import com.zalvino.genealogy.feature.app.AppUiState

@Composable
fun MembersScreen(
    state: AppUiState,
    padding: PaddingValues,
    onSearch: (String) -> Unit,
    onOpen: (Long) -> Unit
) {
    // Search text is kept in local remembered state, not in AppUiState, so it survives
    // recomposition but resets when the screen leaves composition.
    var query by remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once per entry into composition with the state seen then. It
    // fires one empty search to fill the list only for an approved user with no members loaded; a
    // later change in approval does not rerun it.
    LaunchedEffect(Unit) {
        if (state.isApproved && state.members.isEmpty()) {
            onSearch("")
        }
    }

    LazyColumn(
        contentPadding = PaddingValues(start = 16.dp, top = padding.calculateTopPadding() + 16.dp, end = 16.dp, bottom = padding.calculateBottomPadding() + 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { SectionTitle("搜索族人") }
        // Returning from the builder leaves only the title and one notice in the list; the sign-in
        // check comes before the approval check.
        if (!state.isSignedIn) {
            item { InfoPanel("请先在“我的”页登录。所有信息均由管理员录入，无需成员自行编辑。") }
            return@LazyColumn
        }
        if (!state.isApproved) {
            item { InfoPanel("账号审核中，审核通过后可搜索。可在“我的”页返回首页。") }
            return@LazyColumn
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Typing searches on its own only at two or more characters or when blank: "a"
                // waits, "ab" searches, and clearing the field searches with "". The chip sends
                // the current text at any length.
                OutlinedTextField(
                    value = query,
                    onValueChange = {
                        query = it
                        if (it.length >= 2 || it.isBlank()) onSearch(it)
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text("姓名") },
                    leadingIcon = { Icon(Icons.Rounded.Search, null) },
                    singleLine = true
                )
                AssistChip(onClick = { onSearch(query) }, label = { Text("搜索") })
            }
        }
        // The detail card sits above the results whenever the state has a selected member.
        state.selectedMember?.let { item { MemberDetail(it) } }
        items(state.members) { MemberRow(it, onOpen) }
    }
}

@Composable
private fun MemberRow(member: MemberDto, onOpen: (Long) -> Unit) {
    // A member without an id ignores taps.
    ElevatedCard(onClick = { member.id?.let(onOpen) }) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(member.displayName, fontWeight = FontWeight.SemiBold)
            // A missing generation shows as "-", and a missing branch as empty text.
            Text("${member.generation ?: "-"} 世 · ${member.branch.orEmpty()}", color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (!member.fatherName.isNullOrBlank()) {
                Text("父亲字辈名：${member.fatherName}", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
private fun MemberDetail(member: MemberDto) {
    ElevatedCard {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(member.displayName, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.primary)
            Text("${member.generation ?: "-"} 世 · ${member.generationZibei.orEmpty()} · ${member.branch.orEmpty()}")
            // The real name takes precedence, with the generation name as fallback.
            Field("父亲", member.fatherRealName ?: member.fatherName)
            Field("母亲", member.motherName)
            // Null spouse names are dropped before joining; if all three are null the empty result
            // is hidden by Field.
            Field("配偶", listOfNotNull(member.wife1, member.wife2, member.wife3).joinToString("、"))
            Field("生辰", listOfNotNull(member.birthSolar, member.birthLunar).joinToString(" / "))
            Field("葬地", member.burialPlace)
            // The description takes precedence over the bio.
            Field("简介", member.description ?: member.bio)
        }
    }
}

@Composable
private fun Field(label: String, value: String?) {
    // Null or blank values produce no output, so the detail card lists only filled fields.
    if (!value.isNullOrBlank()) Column {
        Text(label, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun InfoPanel(text: String) {
    ElevatedCard {
        Text(text, modifier = Modifier.fillMaxWidth().padding(18.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
internal fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
}
