/*
 * Lists the five main tabs, with AppUiState selecting Home by default.
 */
package com.zalvino.genealogy.feature.app

enum class MainTab {
    Home,
    Tree,
    Members,
    Culture,
    Me
}
