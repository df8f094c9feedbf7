/*
 * Sets up the app's Material 3 look: the named colours feed one private light colour scheme, and
 * ZalvinoTheme wraps content in MaterialTheme with that scheme, custom corner shapes and default
 * typography.
 */
package com.zalvino.genealogy.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Fills the primary role, with white content drawn on top of it.
 */
val ClanRed = Color(0xFF8B1A1A)

val ClanGold = Color(0xFFC9A84C)

val Ink = Color(0xFF242424)

val Muted = Color(0xFF666666)

val AppBackground = Color(0xFFF7F7F5)

/**
 * Used as the surface colour, so surfaces render white with Ink content.
 */
val Panel = Color.White

/**
 * Fills the outline role, which outlined components use for their borders.
 */
val Line = Color(0xFFE3DDD2)

val Teal = Color(0xFF1E6F6A)

/**
 * Light scheme only. Roles not listed here, such as onTertiary, keep the library's light defaults.
 * ZalvinoTheme applies this scheme whatever the system dark-mode setting is.
 */
private val scheme: ColorScheme = lightColorScheme(
    primary = ClanRed,
    onPrimary = Color.White,
    secondary = Teal,
    onSecondary = Color.White,
    tertiary = ClanGold,
    background = AppBackground,
    onBackground = Ink,
    surface = Panel,
    onSurface = Ink,
    surfaceVariant = Color(0xFFF0EFEB),
    onSurfaceVariant = Muted,
    error = Color(0xFFC62828),
    outline = Line
)

/**
 * Composables read these values through MaterialTheme only when they are placed inside this call.
 */
@Composable
fun ZalvinoTheme(content: @Composable () -> Unit) {
    // The medium, large and extraLarge shapes all use 8.dp, so larger components get no more
    // rounding than medium ones.
    MaterialTheme(
        colorScheme = scheme,
        shapes = Shapes(
            extraSmall = RoundedCornerShape(4.dp),
            small = RoundedCornerShape(6.dp),
            medium = RoundedCornerShape(8.dp),
            large = RoundedCornerShape(8.dp),
            extraLarge = RoundedCornerShape(8.dp)
        ),
        typography = Typography(),
        content = content
    )
}
