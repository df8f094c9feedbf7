/*
 * Holds one immutable snapshot of the app's session, navigation, loaded content and error, with
 * defaults that give a starting state. As a data class, a changed state is a new copy, and two
 * flags are derived from the user on each read.
 */
package com.zalvino.genealogy.feature.app

import com.zalvino.genealogy.data.model.AppVersionData
import com.zalvino.genealogy.data.model.BirthdayData
import com.zalvino.genealogy.data.model.CitangDto
import com.zalvino.genealogy.data.model.HomeData
import com.zalvino.genealogy.data.model.MemberDto
import com.zalvino.genealogy.data.model.NewsDto
import com.zalvino.genealogy.data.model.PageData
import com.zalvino.genealogy.data.model.RenwenDto
import com.zalvino.genealogy.data.model.TreeData
import com.zalvino.genealogy.data.model.UserDto
import com.zalvino.genealogy.data.model.XuwenDto
import com.zalvino.genealogy.data.model.YixingDto

data class AppUiState(
    val checkingSession: Boolean = true,
    val guestMode: Boolean = false,
    val loading: Boolean = false,
    val selectedTab: MainTab = MainTab.Home,
    val user: UserDto? = null,
    val home: HomeData? = null,
    val version: AppVersionData? = null,
    val tree: TreeData? = null,
    val selectedBranch: String = "lifang",
    val members: List<MemberDto> = emptyList(),
    val selectedMember: MemberDto? = null,
    val myMember: MemberDto? = null,
    val page: PageData? = null,
    val news: List<NewsDto> = emptyList(),
    val citang: List<CitangDto> = emptyList(),
    val renwen: List<RenwenDto> = emptyList(),
    val xuwen: List<XuwenDto> = emptyList(),
    val yixing: List<YixingDto> = emptyList(),
    val birthdays: BirthdayData? = null,
    val aiMessages: List<Pair<String, String>> = emptyList(),
    val error: String? = null
) {
    /**
     * Computed on each read, so it always follows the current user without storing a separate
     * flag.
     */
    val isSignedIn: Boolean get() = user != null
    /**
     * Exact, case-sensitive match on status, so a null user or any other status string gives
     * false.
     */
    val isApproved: Boolean get() = user?.status == "approved"
}
