/*
 * Checks the list orderings used by MainActivity. Each ordering is built by nesting comparators,
 * where the innermost comparator decides first and each wrapper only breaks ties left by the one
 * inside it. The test checks messages, pop-up announcements, relatives' birthdays, death
 * anniversaries and safety reports against hand-traced expected orders.
 */
package com.zalvino.genealogy

import com.zalvino.genealogy.MainActivity.AppMessageItem
import com.zalvino.genealogy.data.model.AnnouncementPopupItemDto
import com.zalvino.genealogy.data.model.BirthdayReminderDto
import com.zalvino.genealogy.data.model.DeathAnniversaryDto
import com.zalvino.genealogy.data.model.SafetyReportDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComparatorTest {
    @Test fun sortingRules() {
        val messages = listOf(
            AppMessageItem(true, 9, "a", 0), AppMessageItem(false, 1, "b", 0), AppMessageItem(false, 5, "d", 2),
            AppMessageItem(false, 5, "c", 2), AppMessageItem(false, 5, "e", 1)
        )
        // Item "a" has the highest sort key, 9, but comes last because its flag is true. Among the
        // unread items with key 5, "e" (type order 1) comes before "c" and "d" (type order 2), and
        // those two are then ordered by title. Item "b", with key 1, follows them.
        val byMessage = MessageTitleTieComparator(MessageTypeOrderTieComparator(MessageSortKeyDescendingTieComparator(MessageReadComparator<AppMessageItem>())))
        // Unread first, newer sort key first, lower type order first, then title.
        assertEquals(listOf("e", "c", "d", "b", "a"), messages.sortedWith(byMessage).map { it.title })

        // The activity is only built, not created, and is passed to the announcement comparator.
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val notices = listOf(
            AnnouncementPopupItemDto("x", "b", "2026-01-02 08:00:00"), AnnouncementPopupItemDto("y", "a", "2026-01-02 08:00:00"),
            AnnouncementPopupItemDto("w", "a", "2026-01-02 08:00:00"), AnnouncementPopupItemDto("z", "a", "2026-01-10 07:00:00")
        )
        // The innermost comparator always returns 0, so the updated time is the primary key. "z"
        // is newest and comes first. The three tied items are then ordered by type, putting "a"
        // before "b", and finally by title, so "w" comes before "y" and "x" comes last.
        val byNotice = AnnouncementTitleTieComparator(AnnouncementTypeTieComparator(AnnouncementUpdatedSortKeyDescendingTieComparator(Comparator<AnnouncementPopupItemDto> { _, _ -> 0 }, activity)))
        assertEquals(listOf("z", "w", "y", "x"), notices.sortedWith(byNotice).map { it.title })

        val relatives = listOf(
            BirthdayReminderDto(name = "Ai", missingBirthday = true), BirthdayReminderDto(name = "Chen"), BirthdayReminderDto(name = "Bo", relation = "父亲", daysLeft = 3),
            BirthdayReminderDto(name = "An", relation = "兄弟", daysLeft = 3), BirthdayReminderDto(name = "Wei", relation = "自己", daysLeft = 200)
        )
        // "Wei" comes first despite having 200 days left. "An" and "Bo" tie at 3 days, so name
        // decides. "Chen" has no days left but is not missing a birthday, so it comes before "Ai".
        val byRelative = BirthdayReminderNameTieComparator(BirthdayReminderMissingBirthdayComparator(BirthdayReminderDaysLeftTieComparator(BirthdayReminderRelationComparator<BirthdayReminderDto>())))
        // Self first, then days left (none last), a missing birthday after a known one, then name.
        assertEquals(listOf("Wei", "An", "Bo", "Chen", "Ai"), relatives.sortedWith(byRelative).map { it.name })
        // With relation as the primary key, "兄弟" orders before "父亲", even though their days left
        // are equal.
        assertEquals(listOf("An", "Bo"), relatives.subList(2, 4).sortedWith(BirthdayReminderRelationTieComparator(BirthdayReminderDaysLeftComparator())).map { it.name })
        // A null `daysLeft` sorts after 0.
        assertEquals(listOf(0, null), listOf(DeathAnniversaryDto(), DeathAnniversaryDto(daysLeft = 0)).sortedWith(DeathAnniversaryDaysLeftComparator()).map { it.daysLeft })

        val reports = listOf(SafetyReportDto(createdAt = "2026-03-01"), SafetyReportDto(createdAt = "2026-05-01"))
        // Both report comparators put the later creation date first.
        assertEquals("2026-05-01", reports.sortedWith(SafetyReceivedCreatedAtDescendingComparator()).first().createdAt)
        assertEquals("2026-05-01", reports.sortedWith(SafetyReceivedListCreatedAtDescendingComparator()).first().createdAt)
    }
}
