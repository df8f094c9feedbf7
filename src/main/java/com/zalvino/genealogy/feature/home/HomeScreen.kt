/*
 * Builds the home tab as one scrolling list from AppUiState. In order, it shows a header, a status
 * banner with a refresh button, a login prompt for guests, up to three stats, an update card when
 * a newer version exists, and feature shortcuts two per row. After those come a notice, up to four
 * upcoming birthdays, up to four news items, an intro and an about card. Home config from state
 * fills the stats, shortcuts and titles, and built-in defaults take over when a list has no usable
 * entry or a string is blank. Shortcuts map to a MainTab and an icon by keyword, and taps report
 * the tab through onOpenTab; the screen holds no state of its own.
 */
package com.zalvino.genealogy.feature.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountTree
import androidx.compose.material.icons.outlined.Article
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.foundation.layout.size
import com.zalvino.genealogy.BuildConfig
import com.zalvino.genealogy.R
import com.zalvino.genealogy.data.model.AppHomeConfigDto
import com.zalvino.genealogy.data.model.NewsDto
import com.zalvino.genealogy.data.model.PageContentDto
import com.zalvino.genealogy.ui.components.BrandHeroCard
import com.zalvino.genealogy.ui.components.SectionHeading
import com.zalvino.genealogy.data.model.AppHomeNavDto
import com.zalvino.genealogy.data.model.AppHomeStatDto
import com.zalvino.genealogy.data.model.AppVersionData
import com.zalvino.genealogy.data.model.BirthdayReminderDto
import com.zalvino.genealogy.feature.app.AppUiState
import com.zalvino.genealogy.feature.app.MainTab

@Composable
fun HomeScreen(
    state: AppUiState,
    padding: PaddingValues,
    onLogin: () -> Unit,
    onOpenTab: (MainTab) -> Unit,
    onRefresh: () -> Unit
) {
    val context = LocalContext.current
    val home = state.home
    val appHome = home?.appHome
    // Stats with a blank number or label are dropped before take(3), so five entries whose second
    // is blank yield entries 1, 3 and 4; the defaults appear only when no valid stat remains.
    val stats = appHome?.stats.orEmpty()
        .filter { it.number.isNotBlank() && it.label.isNotBlank() }
        .take(3)
        .ifEmpty { defaultHomeStats }
    // Unlike stats, navigation entries are not capped; only blank titles are removed, and the six
    // defaults are used only when nothing is left.
    val navigation = appHome?.navigationEntries.orEmpty()
        .filter { it.title.isNotBlank() }
        .ifEmpty { defaultHomeNavEntries }

    // Horizontal padding is a fixed 16dp and ignores the start and end of padding; top and bottom
    // add the scaffold insets to 14dp and 18dp.
    LazyColumn(
        contentPadding = PaddingValues(16.dp, padding.calculateTopPadding() + 14.dp, 16.dp, padding.calculateBottomPadding() + 18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item { HomeHeader(appHome) }
        item { HomeStatusBanner(state, onRefresh) }
        item { HomeLoginPrompt(appHome, state, onLogin) }
        item { HomeStatsRow(stats) }
        // The update card is added only when a version is known and hasUpdate is true.
        state.version?.takeIf { it.hasUpdate }?.let { item { VersionUpdateItem(it, context) } }
        item {
            HomeFeatureSectionTitle()
        }
        // chunked(2) pairs the entries, so six give three full rows and seven give four rows, the
        // last holding a single entry.
        items(navigation.chunked(2)) { row ->
            HomeNavRow(row, onOpenTab)
        }
        home?.notice?.let { item { NoticeCard(it) } }
        // A null birthdays state or an empty upcoming list hides the whole section, title
        // included; otherwise at most four reminders are listed.
        state.birthdays?.upcoming.orEmpty().takeIf { it.isNotEmpty() }?.let {
            item { BirthdaySectionTitle() }
            items(it.take(4)) { reminder -> BirthdayRow(reminder) }
        }
        // The news heading is always shown, even when there is no news, unlike the birthday
        // section.
        item { NewsSectionTitle() }
        items(home?.news.orEmpty().take(4)) { item -> NewsRow(item) }
        home?.intro?.let { item { IntroCard(it, appHome) } }
        item { AboutCard(appHome) }
    }
}

@Composable
private fun VersionCard(data: AppVersionData, onUpgrade: () -> Unit) {
    ElevatedCard {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("发现新版本 ${data.latestVersionName}", fontWeight = FontWeight.SemiBold)
                    // Release notes are joined one per line; an empty list, or lines that are all
                    // blank, show the fallback advice instead.
                    Text(data.releaseNotes.joinToString("\n").ifBlank { "建议升级到最新版本。" }, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Icon(Icons.Outlined.Download, null, tint = MaterialTheme.colorScheme.primary)
            }
            // With both links blank, the button does nothing, so onUpgrade is never reached
            // without a link; VersionUpdateItem depends on this when it picks one of them.
            if (data.packageUrl.isBlank() && data.storeUrl.isBlank()) {
                OutlinedButton(onClick = {}, modifier = Modifier.fillMaxWidth()) { NoDownloadLinkLabel() }
            } else {
                Button(onClick = onUpgrade, modifier = Modifier.fillMaxWidth()) { UpgradeButtonLabel(data) }
            }
        }
    }
}

@Composable
private fun RowScope.StatCard(number: String, label: String) {
    // weight(1f) gives each stat card an equal share of the row, so fewer stats make each card
    // wider.
    ElevatedCard(modifier = Modifier.weight(1f)) {
        Column(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(number, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
            Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
internal fun BirthdayRow(item: BirthdayReminderDto) {
    ElevatedCard {
        Row(modifier = Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Outlined.Cake, null, tint = MaterialTheme.colorScheme.primary)
                Column {
                    val age = item.virtualAgeLabel()
                    // The age label is appended after a space only when it is non-blank.
                    Text("${item.relation} ${item.name}${if (age.isBlank()) "" else " $age"}", fontWeight = FontWeight.SemiBold)
                    // Only the exact lowercase value "lunar" matches; any 农历 or 阴历 marker is
                    // stripped from birthdayText before one 农历 prefix is added, so the prefix is
                    // never doubled.
                    if (item.calendarType == "lunar") {
                        Text("农历 ${item.birthdayText.replace("农历", "").replace("阴历", "").trim()}", color = MaterialTheme.colorScheme.tertiary, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            // isToday takes priority; otherwise daysLeft 3 gives "3 天", and a null daysLeft shows
            // "-".
            Text(
                if (item.isToday) "今日" else item.daysLeft?.let { "$it 天" } ?: "-",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

private val defaultHomeStats = listOf(
    AppHomeStatDto(number = "4000+", label = "年历史"),
    AppHomeStatDto(number = "130+", label = "代世系"),
    AppHomeStatDto(number = "20000+", label = "现有人丁")
)

/**
 * Three entries share the route "culture", so they open the same tab, while navIcon picks their
 * icon from the id.
 */
private val defaultHomeNavEntries = listOf(
    AppHomeNavDto(id = "tree", title = "世系图", subtitle = "查看房支传承", route = "tree"),
    AppHomeNavDto(id = "members", title = "族亲档案", subtitle = "搜索宗亲资料", route = "members"),
    AppHomeNavDto(id = "yuanyuan", title = "涂氏源流", subtitle = "起源与迁徙", route = "culture"),
    AppHomeNavDto(id = "zibei", title = "字辈排序", subtitle = "代数对照", route = "culture"),
    AppHomeNavDto(id = "citang", title = "祠堂古迹", subtitle = "祖祠影像", route = "culture"),
    AppHomeNavDto(id = "ai", title = "AI 助手", subtitle = "族谱问答", route = "me")
)

/**
 * The id is matched first and the route only when the id is blank, lowercased so "Tree" also
 * matches; any unmatched key gets the article icon.
 */
internal fun AppHomeNavDto.navIcon(): ImageVector {
    return when (id.ifBlank { route }.lowercase()) {
        "tree", "family_tree", "shixi" -> Icons.Outlined.AccountTree
        "members", "member", "search" -> Icons.Outlined.PersonSearch
        "ai", "assistant" -> Icons.Outlined.AutoAwesome
        else -> Icons.Outlined.Article
    }
}

/**
 * The route is matched before the id, the reverse of navIcon: id "ai" with route "me" opens
 * MainTab.Me, and an unknown key falls back to MainTab.Home.
 */
internal fun AppHomeNavDto.mainTab(): MainTab {
    return when (route.ifBlank { id }.lowercase()) {
        "tree", "family_tree", "shixi" -> MainTab.Tree
        "members", "member", "search" -> MainTab.Members
        "culture", "yuanyuan", "zibei", "citang" -> MainTab.Culture
        "me", "profile", "ai", "assistant" -> MainTab.Me
        else -> MainTab.Home
    }
}

/**
 * ageLabel wins when non-blank: "36" becomes "虚36岁", and "虚36岁" stays unchanged; otherwise a
 * positive age 36 gives "虚36岁", while a null, zero or negative age gives an empty string, which
 * BirthdayRow omits.
 */
private fun BirthdayReminderDto.virtualAgeLabel(): String {
    val label = ageLabel.trim()
    if (label.isNotEmpty()) {
        val normalized = if (label.endsWith("岁")) label else "${label}岁"
        return if (normalized.startsWith("虚")) normalized else "虚$normalized"
    }
    return age?.takeIf { it > 0 }?.let { "虚${it}岁" }.orEmpty()
}

/**
 * Null, empty and whitespace-only strings all fall back to default.
 */
private fun String?.orDefault(default: String): String =
    if (isNullOrBlank()) default else this

/**
 * Tags are removed before the two entities are decoded. For example, "<p>A&amp;B</p>" gives "A&B".
 * Other entities are left as they are.
 */
internal fun stripHtml(value: String): String {
    // Anything between < and > is removed, but a lone < without a closing > stays; because &amp;
    // is decoded last, "&amp;nbsp;" ends as "&nbsp;" rather than a space.
    return value.replace(Regex("<[^>]+>"), "")
        .replace("&nbsp;", " ")
        .replace("&amp;", "&")
        .trim()
}

@Composable
private fun HomeHeader(appHome: AppHomeConfigDto?) {
    // Title and description each fall back separately when the config is missing or the field is
    // blank.
    BrandHeroCard(
        imageRes = R.drawable.app_hero_hall,
        title = appHome?.brandTitle.orDefault("示例宗族族谱"),
        description = appHome?.brandSubtitle.orDefault("传承千年家族文化 · 弘扬宗族精神")
    )
}

/**
 * Shows the last error, else that data is loading, else who is browsing; refresh reloads home.
 */
@Composable
private fun HomeStatusBanner(state: AppUiState, onRefresh: () -> Unit) {
    ElevatedCard {
        Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 6.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            when {
                // An error hides the spinner even while loading; with neither, a signed-in user is
                // greeted by realName, or by username when realName is blank.
                state.error != null -> Text(state.error, color = MaterialTheme.colorScheme.error, modifier = Modifier.weight(1f))
                state.loading -> CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                else -> Text(state.user?.let { "欢迎，${it.realName.ifBlank { it.username }}" } ?: "游客浏览中", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // The refresh button stays visible in every state, so a retry is possible after an
            // error or during loading.
            TextButton(onClick = onRefresh) { Text("刷新") }
        }
    }
}

@Composable
private fun HomeLoginPrompt(appHome: AppHomeConfigDto?, state: AppUiState, onLogin: () -> Unit) {
    // A signed-in user gets nothing from this item.
    if (state.isSignedIn) return
    ElevatedCard {
        Row(Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Here a missing brand title falls back to "族谱", not to the header's default name.
            Text("登录${appHome?.brandTitle.orDefault("族谱")}，查看世系与族亲档案", modifier = Modifier.weight(1f))
            Button(onClick = onLogin) { Text("登录") }
        }
    }
}

@Composable
private fun HomeStatsRow(stats: List<AppHomeStatDto>) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // No limit is applied here; the three-stat cap comes from HomeScreen.
        stats.forEach { StatCard(it.number, it.label) }
    }
}

/**
 * The button opens the package link, else the store link.
 */
@Composable
private fun VersionUpdateItem(version: AppVersionData, context: Context) {
    VersionCard(version) {
        // The package link wins, and the store link is used only when the package link is blank.
        val link = version.packageUrl.ifBlank { version.storeUrl }
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}

@Composable
private fun HomeFeatureSectionTitle() {
    SectionHeading("族谱功能", "世系、族亲、文化与助手")
}

@Composable
private fun LazyItemScope.HomeNavRow(row: List<AppHomeNavDto>, onOpenTab: (MainTab) -> Unit) {
    // The single row is wrapped in a one-element list, and the returned composable is invoked with
    // this item scope and index 0.
    HomeScreenNavRowItems(listOf(row), onOpenTab)(this, 0)
}

@Composable
private fun NoticeCard(notice: PageContentDto) {
    ElevatedCard {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(notice.title.orDefault("族务公告"), fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.primary)
            // Null content is treated as empty before tags are stripped.
            Text(stripHtml(notice.content.orEmpty()))
        }
    }
}

@Composable
private fun BirthdaySectionTitle() {
    SectionHeading("近期生日", "近亲生日提醒")
}

@Composable
private fun NewsSectionTitle() {
    SectionHeading("宗族动态", "最新资讯")
}

@Composable
private fun LazyItemScope.NewsRow(item: NewsDto) {
    // The news item is wrapped in a one-element list, and the returned composable is invoked with
    // this item scope and index 0.
    HomeScreenNewsItems(listOf(item))(this, 0)
}

@Composable
private fun IntroCard(intro: PageContentDto, appHome: AppHomeConfigDto?) {
    ElevatedCard {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The title falls back in two steps: first to the config's heroTitle, then to the
            // fixed intro heading when that is blank too.
            Text(intro.title.orDefault(appHome?.heroTitle.orDefault("宗族简介")), fontWeight = FontWeight.SemiBold)
            Text(stripHtml(intro.content.orEmpty()), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun AboutCard(appHome: AppHomeConfigDto?) {
    ElevatedCard {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("关于", fontWeight = FontWeight.SemiBold)
            // The version shown is the one compiled into BuildConfig, not the one reported in
            // state.version.
            Text("${appHome?.brandTitle.orDefault("示例宗族族谱")} App ${BuildConfig.VERSION_NAME}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun NoDownloadLinkLabel() {
    Text("暂无下载链接")
}

@Composable
private fun RowScope.UpgradeButtonLabel(data: AppVersionData) {
    // The returned composable is invoked with the button's RowScope, so its content lays out
    // inside the Button row.
    HomeScreenVersionCardContent(data)(this)
}
