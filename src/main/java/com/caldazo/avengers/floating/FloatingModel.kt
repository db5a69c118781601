package com.caldazo.avengers.floating

import java.io.Serializable

/**
 * One floating window of the lists: its settings key, the window class that shows it, and its
 * row's icon, title and description. It travels in intents, so it is Serializable.
 */
class FloatingModel(
    val key: String,
    val windowClass: Class<*>,
    val icon: Int,
    val title: String,
    val content: String,
) : Serializable
