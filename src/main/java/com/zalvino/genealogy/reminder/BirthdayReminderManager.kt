/*
 * Schedules background checks for upcoming family birthdays and death anniversaries, and posts one
 * system notification for each kind. prepare creates the notification channel and enqueues a
 * periodic worker timed to the daily check hour, and requestCheckSoon enqueues a one-off run of
 * the same worker. Both requests need a network connection. The two notify methods take reminder
 * lists, sort them, format up to five lines and post under a fixed ID per kind. A fingerprint
 * saved in private preferences stops an identical list from being posted twice on the same day.
 */
package com.zalvino.genealogy.reminder

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.zalvino.genealogy.MainActivity
import com.zalvino.genealogy.R
import com.zalvino.genealogy.data.model.BirthdayReminderDto
import com.zalvino.genealogy.data.model.DeathAnniversaryDto
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.concurrent.TimeUnit

object BirthdayReminderManager {
  private const val CHANNEL_ID = "family_date_reminders"
  private const val PREFS_NAME = "birthday_reminder_native"
  private const val LAST_BIRTHDAY_NOTIFICATION_KEY = "last_birthday_notification_key"
  private const val LAST_DEATH_NOTIFICATION_KEY = "last_death_notification_key"
  private const val DAILY_WORK_NAME = "family_date_reminder_daily"
  private const val CHECK_NOW_WORK_NAME = "family_date_reminder_check_now"
  /**
   * Local wall-clock time that the periodic check is aligned to; only the first run's delay is
   * computed from it, and later runs follow the 24-hour period.
   */
  private val DAILY_CHECK_TIME: LocalTime = LocalTime.of(9, 0)
  /**
   * Each kind has its own fixed ID, so a new post replaces that kind's earlier notification
   * instead of stacking. The ID is also reused as the PendingIntent request code, so the two tap
   * intents never overwrite each other.
   */
  private const val BIRTHDAY_NOTIFICATION_ID = 1208
  private const val DEATH_NOTIFICATION_ID = 1209
  const val DEFAULT_LEAD_DAYS = 1

  /**
   * Call this before relying on notifications: the channel must exist before anything is posted to
   * CHANNEL_ID on API 26+.
   */
  fun prepare(context: Context) {
    createNotificationChannel(context)
    scheduleDailyCheck(context)
  }

  fun requestCheckSoon(context: Context) {
    val request = OneTimeWorkRequestBuilder<BirthdayReminderWorker>()
      .setConstraints(networkConstraints())
      .setInitialDelay(10, TimeUnit.SECONDS)
      .build()
    // REPLACE cancels any pending one-off check, so repeated calls within ten seconds collapse
    // into a single run that starts ten seconds after the last call.
    WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
      CHECK_NOW_WORK_NAME,
      ExistingWorkPolicy.REPLACE,
      request,
    )
  }

  /**
   * Re-creating an existing channel is harmless, but the system keeps a user's changed importance,
   * so raising IMPORTANCE_HIGH later will not affect existing installs.
   */
  fun createNotificationChannel(context: Context) {
    val manager = context.getSystemService(NotificationManager::class.java)
    val channel = NotificationChannel(
      CHANNEL_ID,
      "生日祭日提醒",
      NotificationManager.IMPORTANCE_HIGH,
    ).apply {
      description = "近亲生日和祭日到来前一天，通过系统通知提醒。"
      enableVibration(true)
      // PRIVATE hides the reminder lines on a secure lock screen.
      lockscreenVisibility = NotificationCompat.VISIBILITY_PRIVATE
    }
    manager.createNotificationChannel(channel)
  }

  internal fun notifyBirthdays(
    context: Context,
    reminders: List<BirthdayReminderDto>,
  ) {
    if (reminders.isEmpty() || !canPostNotifications(context)) {
      return
    }

    // Skip when the same reminders were already posted today.
    val notificationKey = birthdayNotificationKey(reminders)
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    // The fingerprint includes today's date, so the same reminders are posted again on the next
    // day.
    if (prefs.getString(LAST_BIRTHDAY_NOTIFICATION_KEY, "") == notificationKey) {
      return
    }

    // Reminders with no daysLeft sort last because null maps to Int.MAX_VALUE; ties are broken by
    // name.
    val sortedReminders = reminders.sortedWith(
      compareBy<BirthdayReminderDto> { it.daysLeft ?: Int.MAX_VALUE }
        .thenBy { it.name },
    )
    val hasToday = sortedReminders.any { it.isToday || (it.daysLeft == 0) }
    val title = if (hasToday) "今天有族亲生日" else "近期族亲生日提醒"
    // Only the first five sorted entries appear; the rest are dropped from the text but still
    // count toward the fingerprint.
    val lines = sortedReminders.take(5).map { item ->
      formatReminderLine(item)
    }
    val longText = lines.joinToString("\n")
    val shortText = lines.firstOrNull() ?: "点击查看近期生日提醒"
    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_birthday_notification)
      .setContentTitle(title)
      .setContentText(shortText)
      .setStyle(NotificationCompat.BigTextStyle().bigText(longText))
      .setContentIntent(
        openAppPendingIntent(
          context = context,
          actionName = "com.zalvino.genealogy.OPEN_BIRTHDAY_REMINDERS",
          path = "/reminders/birthdays",
          requestCode = BIRTHDAY_NOTIFICATION_ID,
        ),
      )
      .setAutoCancel(true)
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .setDefaults(NotificationCompat.DEFAULT_ALL)
      .setCategory(NotificationCompat.CATEGORY_REMINDER)
      .build()

    NotificationManagerCompat.from(context).notify(BIRTHDAY_NOTIFICATION_ID, notification)
    // The fingerprint is saved only after notify, so an early return for a missing permission does
    // not mark the list as shown.
    prefs.edit().putString(LAST_BIRTHDAY_NOTIFICATION_KEY, notificationKey).apply()
  }

  internal fun notifyDeathAnniversaries(
    context: Context,
    reminders: List<DeathAnniversaryDto>,
  ) {
    if (reminders.isEmpty() || !canPostNotifications(context)) {
      return
    }

    // Skip when the same reminders were already posted today.
    val notificationKey = deathNotificationKey(reminders)
    val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    if (prefs.getString(LAST_DEATH_NOTIFICATION_KEY, "") == notificationKey) {
      return
    }

    // Same ordering as birthdays, with relation inserted as the second key before name.
    val sortedReminders = reminders.sortedWith(
      compareBy<DeathAnniversaryDto> { it.daysLeft ?: Int.MAX_VALUE }
        .thenBy { it.relation }
        .thenBy { it.name },
    )
    val hasToday = sortedReminders.any { it.isToday || (it.daysLeft == 0) }
    val title = if (hasToday) "今天有近亲祭日" else "近亲祭日提醒"
    val lines = sortedReminders.take(5).map { item ->
      formatDeathReminderLine(item)
    }
    val longText = lines.joinToString("\n")
    val shortText = lines.firstOrNull() ?: "点击查看近期祭日提醒"
    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.drawable.ic_birthday_notification)
      .setContentTitle(title)
      .setContentText(shortText)
      .setStyle(NotificationCompat.BigTextStyle().bigText(longText))
      .setContentIntent(
        openAppPendingIntent(
          context = context,
          actionName = "com.zalvino.genealogy.OPEN_DEATH_ANNIVERSARY_REMINDERS",
          path = "/reminders/death-anniversaries",
          requestCode = DEATH_NOTIFICATION_ID,
        ),
      )
      .setAutoCancel(true)
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .setDefaults(NotificationCompat.DEFAULT_ALL)
      .setCategory(NotificationCompat.CATEGORY_REMINDER)
      .build()

    NotificationManagerCompat.from(context).notify(DEATH_NOTIFICATION_ID, notification)
    prefs.edit().putString(LAST_DEATH_NOTIFICATION_KEY, notificationKey).apply()
  }

  private fun scheduleDailyCheck(context: Context) {
    val initialDelay = millisUntilNextDailyCheck()
    // After the computed first delay, WorkManager repeats roughly every 24 hours, and later runs
    // can drift from the check hour.
    val request = PeriodicWorkRequestBuilder<BirthdayReminderWorker>(24, TimeUnit.HOURS)
      .setConstraints(networkConstraints())
      .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
      .build()
    // UPDATE changes the spec of an already enqueued periodic job instead of cancelling it, so
    // calling prepare on every app start does not reset its schedule.
    WorkManager.getInstance(context.applicationContext).enqueueUniquePeriodicWork(
      DAILY_WORK_NAME,
      ExistingPeriodicWorkPolicy.UPDATE,
      request,
    )
  }

  private fun networkConstraints(): Constraints =
    Constraints.Builder()
      .setRequiredNetworkType(NetworkType.CONNECTED)
      .build()

  private fun openAppPendingIntent(
    context: Context,
    actionName: String,
    path: String,
    requestCode: Int,
  ): PendingIntent {
    // trimEnd keeps the joined URL to a single slash whether or not the base ends in one.
    val targetUrl = "https://family-tree.example/".trimEnd('/') + path
    val intent = Intent(context, MainActivity::class.java).apply {
      action = actionName
      data = Uri.parse(targetUrl)
      putExtra("com.zalvino.genealogy.START_URL", targetUrl)
      // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and clears the activities
      // above it, so it can handle the new start URL instead of a second copy opening.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    // UPDATE_CURRENT swaps in the latest extras under the same request code, and IMMUTABLE is
    // required for PendingIntents on API 31+.
    return PendingIntent.getActivity(
      context,
      requestCode,
      intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
    )
  }

  /**
   * Before Android 13 notifications need no runtime permission, so this is true there without
   * checking.
   */
  private fun canPostNotifications(context: Context): Boolean =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
      context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
      PackageManager.PERMISSION_GRANTED

  /**
   * Example: at 08:30 it returns 30 minutes. At exactly 09:00, next is not after now, so it moves
   * to tomorrow and returns 24 hours. At 08:59:30 the 30 seconds are raised to the one-minute
   * floor.
   */
  private fun millisUntilNextDailyCheck(): Long {
    val now = LocalDateTime.now()
    var next = now.toLocalDate().atTime(DAILY_CHECK_TIME)
    if (!next.isAfter(now)) {
      next = next.plusDays(1)
    }
    return Duration.between(now, next)
      .toMillis()
      .coerceAtLeast(TimeUnit.MINUTES.toMillis(1))
  }

  private fun birthdayNotificationKey(reminders: List<BirthdayReminderDto>): String {
    val today = LocalDate.now()
    // The key follows the list's incoming order, not the sorted order, so the same reminders in a
    // different order count as a new notification. A reminder with a null memberId is identified
    // by its name.
    val payload = reminders.joinToString(separator = "|") { item ->
      "${item.memberId ?: item.name}:${item.daysLeft}:${item.birthdayText}"
    }
    return "$today|$payload"
  }

  private fun deathNotificationKey(reminders: List<DeathAnniversaryDto>): String {
    val today = LocalDate.now()
    val payload = reminders.joinToString(separator = "|") { item ->
      "${item.memberId ?: item.name}:${item.daysLeft}:${item.deathText}:${item.editKey}"
    }
    return "$today|$payload"
  }

  private fun formatReminderLine(item: BirthdayReminderDto): String {
    val relation = item.relation.ifBlank { "族亲" }
    val name = item.name.ifBlank { "未命名" }
    // daysLeft of 0 counts as today even when isToday is false. Otherwise a day count is shown,
    // then nextDate, and last the raw birthday text.
    val timeText = when {
      item.isToday || item.daysLeft == 0 -> "今天"
      item.daysLeft != null -> "${item.daysLeft}天后"
      !item.nextDate.isNullOrBlank() -> item.nextDate
      else -> item.birthdayText
    }
    val calendarLabel = if (item.calendarType == "lunar") "农历" else ""
    // The calendar prefix is added inside full-width brackets. If the text already begins with a
    // calendar word, the replace chain collapses the doubled prefix into one. Blank text gives an
    // empty label.
    val birthdayLabel = item.birthdayText.takeIf { it.isNotBlank() }
      ?.let { "（$calendarLabel$it）" }
      ?.replace("（农历农历", "（农历")
      ?.replace("（农历阴历", "（农历")
      ?.replace("（阴历农历", "（农历")
      ?.replace("（阴历阴历", "（农历")
      .orEmpty()
    return "$relation $name $timeText$birthdayLabel"
  }

  /**
   * Mirrors formatReminderLine, with a different fallback relation, a different wording for today,
   * and deathText as the label source.
   */
  private fun formatDeathReminderLine(item: DeathAnniversaryDto): String {
    val relation = item.relation.ifBlank { "近亲" }
    val name = item.name.ifBlank { "未命名" }
    val timeText = when {
      item.isToday || item.daysLeft == 0 -> "今日祭日"
      item.daysLeft != null -> "${item.daysLeft}天后"
      !item.nextDate.isNullOrBlank() -> item.nextDate
      else -> item.deathText
    }
    val calendarLabel = if (item.calendarType == "lunar") "农历" else ""
    val deathLabel = item.deathText.takeIf { it.isNotBlank() }
      ?.let { "（$calendarLabel$it）" }
      ?.replace("（农历农历", "（农历")
      ?.replace("（农历阴历", "（农历")
      ?.replace("（阴历农历", "（农历")
      ?.replace("（阴历阴历", "（农历")
      .orEmpty()
    return "$relation $name $timeText$deathLabel"
  }
}
