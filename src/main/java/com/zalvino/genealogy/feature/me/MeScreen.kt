/*
 * Builds the Me tab as one LazyColumn whose items depend on three facts from AppUiState: whether a
 * user is present, whether the account is approved, and whether birthday data has loaded. The only
 * local state is the draft question. Every action goes out through the callbacks, and the screen
 * changes only when new state comes back. Relatives are ordered locally with relativesOrder, built
 * by nesting the BirthdayReminder comparators.
 */
package com.zalvino.genealogy.feature.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalvino.genealogy.BirthdayReminderDaysLeftTieComparator
import com.zalvino.genealogy.BirthdayReminderMissingBirthdayComparator
import com.zalvino.genealogy.BirthdayReminderNameTieComparator
import com.zalvino.genealogy.BirthdayReminderRelationComparator
import com.zalvino.genealogy.data.model.BirthdayReminderDto
import com.zalvino.genealogy.feature.app.AppUiState
import com.zalvino.genealogy.feature.members.InfoPanel
import com.zalvino.genealogy.feature.members.SectionTitle
import com.zalvino.genealogy.feature.home.BirthdayRow

// The user's own entry first, then the nearest birthday, dated before missing, then by name.
private val relativesOrder = BirthdayReminderNameTieComparator(
    BirthdayReminderMissingBirthdayComparator(BirthdayReminderDaysLeftTieComparator(BirthdayReminderRelationComparator<BirthdayReminderDto>()))
)

/**
 * A guest sees a sign-in prompt. A signed-in user sees their profile and the log-out button; only
 * an approved user also sees their member entry, relatives' birthdays, reminder settings (each
 * change is saved at once) and the assistant chat.
 */
@Composable
fun MeScreen(
    state: AppUiState,
    padding: PaddingValues,
    onLogin: () -> Unit,
    onSaveSettings: (Boolean, Int) -> Unit,
    onSendAi: (String) -> Unit,
    onLogout: () -> Unit
) {
    // Plain remember: the draft is cleared after each send and lost if the activity is recreated.
    var question by remember { mutableStateOf("") }

    // The scaffold's top and bottom padding are added so the list clears the bars.
    LazyColumn(
        contentPadding = PaddingValues(start = 16.dp, top = padding.calculateTopPadding() + 16.dp, end = 16.dp, bottom = padding.calculateBottomPadding() + 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { SectionTitle("我的") }
        // The error shows for every user, before the sign-in check.
        state.error?.let { item { Text(it, color = MaterialTheme.colorScheme.error) } }
        // Copied to a local so the null check below smart-casts it for the rest of the builder.
        val user = state.user
        if (user == null) {
            item {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    InfoPanel("登录后可查看本人档案、族亲生日与族谱助手")
                    Button(onClick = onLogin) { Text("登录") }
                }
            }
            // Ends the builder early, so a guest sees no profile card and no log-out button.
            return@LazyColumn
        }
        item {
            ElevatedCard {
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // A blank real name falls back to the username.
                    Text(user.realName.ifBlank { user.username }, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.primary)
                    Text("${user.username} · ${if (state.isApproved) "已审核" else "待审核"}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // An unapproved user gets only this notice between the profile card and the log-out
        // button.
        if (!state.isApproved) {
            item { InfoPanel("账号等待管理员审批，审批通过后可查看本人档案、族亲生日与族谱助手") }
        } else {
            state.myMember?.let { member ->
                item {
                    // Missing parts keep their separators: a null generation shows "-", and a null
                    // zibei or branch leaves an empty slot between the dots.
                    InfoPanel("本人档案：${member.displayName} · ${member.generation ?: "-"} 世 · ${member.generationZibei.orEmpty()} · ${member.branch.orEmpty()}")
                }
            }
            // While birthdays is null, the whole birthday block is left out, settings included.
            state.birthdays?.let { birthdays ->
                item { SectionTitle("近期生日") }
                // Upcoming birthdays keep the order they arrive in; all relatives are re-sorted
                // here.
                items(birthdays.upcoming) { BirthdayRow(it) }
                item { SectionTitle("族亲生日") }
                items(birthdays.allRelatives.sortedWith(relativesOrder)) { BirthdayRow(it) }
                if (birthdays.missingBirthdays.isNotEmpty()) {
                    // Lists the names of members without a birthday, joined with "、".
                    item { InfoPanel("未录入生日：${birthdays.missingBirthdays.joinToString("、") { it.name }}") }
                }
                item {
                    ElevatedCard {
                        Column(Modifier.fillMaxWidth().padding(16.dp)) {
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                                Text("生日提醒", fontWeight = FontWeight.SemiBold)
                                // The switch has no local state: it shows birthdayEnabled and
                                // moves only when the saved settings come back in state. Toggling
                                // keeps the current leadDays.
                                Switch(birthdays.birthdayEnabled, { onSaveSettings(it, birthdays.leadDays) })
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // There is one chip per allowed lead time, and a leadDays value
                                // outside allowedLeadDays leaves every chip unselected. A chip
                                // click keeps the enabled flag.
                                birthdays.allowedLeadDays.forEach { days ->
                                    FilterChip(days == birthdays.leadDays, { onSaveSettings(birthdays.birthdayEnabled, days) }, { Text("提前${days}天") })
                                }
                            }
                        }
                    }
                }
            }
            item { SectionTitle("族谱助手") }
            // Each message destructures into role and text; any role other than "user" is labelled
            // as the assistant.
            items(state.aiMessages) { (role, text) ->
                ElevatedCard {
                    Column(Modifier.fillMaxWidth().padding(12.dp)) {
                        Text(if (role == "user") "我" else "助手", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
                        Text(text)
                    }
                }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the field all the width the send button leaves.
                    OutlinedTextField(question, { question = it }, Modifier.weight(1f), label = { Text("向族谱助手提问") })
                    // A blank question is dropped by sendAi, so nothing is sent.
                    Button(onClick = { onSendAi(question); question = "" }) { Text("发送") }
                }
            }
        }
        // Reached by every signed-in user, approved or not.
        item { OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("退出登录") } }
    }
}
