package app.data

import androidx.compose.ui.graphics.Color

/** The text of a packed colour value, as Color prints it (Java can't call Color's own method). */
fun colorText(value: Long): String = Color(value.toULong()).toString()
