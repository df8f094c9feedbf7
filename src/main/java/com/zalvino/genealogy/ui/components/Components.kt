/*
 * Reusable Jetpack Compose pieces for the app's screens: a clickable feature tile, a section
 * heading, a hero card with a text band over its picture, and a story card with its picture above
 * the text. Each one is stateless and draws only from its arguments and the current MaterialTheme,
 * so any change to the theme's colors, typography or shapes changes every screen that uses them.
 * `FeatureTile` is an extension on RowScope, so it can only be placed directly inside a Row.
 */
package com.zalvino.genealogy.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One tile of a row; tiles share the row's width evenly.
 */
@Composable
fun RowScope.FeatureTile(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    // `Modifier.weight` comes from the RowScope receiver, and `onClick` on the ElevatedCard makes
    // the whole tile one tap target.
    ElevatedCard(onClick = onClick, modifier = Modifier.weight(1f)) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A null content description makes accessibility services skip the icon, so the title
            // text is what gets announced.
            Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun SectionHeading(title: String, subtitle: String) {
    // The 4.dp top padding keeps a small gap above the heading; the title and subtitle lines stack
    // with no spacing between them.
    Column(Modifier.fillMaxWidth().padding(top = 4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * The image fills the card; title and description sit on a dark band at its foot.
 */
@Composable
fun BrandHeroCard(@DrawableRes imageRes: Int, title: String, description: String, height: Dp = 180.dp) {
    // The clip applies to everything in the Box, so both the picture and the dark band get the
    // theme's large rounded corners. The fixed height keeps the card the same size whatever the
    // image's own dimensions.
    Box(Modifier.fillMaxWidth().height(height).clip(MaterialTheme.shapes.large)) {
        // Crop scales the image until it covers the whole box and cuts off the overflow, so it is
        // never stretched or letterboxed.
        Image(painterResource(imageRes), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // The band's color is ARGB, partly transparent black, so the picture shows through behind
        // the white text. The background is applied before the padding, so the band also covers
        // the 16.dp padding around the text.
        Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color(0x99000000)).padding(16.dp)) {
            Text(title, color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(description, color = Color.White)
        }
    }
}

/**
 * Unlike `BrandHeroCard`, this card stacks its picture above the text instead of overlaying it,
 * and its default picture height is 140.dp.
 */
@Composable
fun VisualStoryCard(@DrawableRes imageRes: Int, title: String, body: String, height: Dp = 140.dp) {
    ElevatedCard {
        // The picture spans the full card width at the given height and is cropped to fit, so
        // images with different aspect ratios still line up.
        Image(painterResource(imageRes), null, Modifier.fillMaxWidth().height(height), contentScale = ContentScale.Crop)
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
