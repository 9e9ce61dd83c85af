package jp.bralevio.android.utils.text

import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The digit [c] written with the numerals of [language] (for example Arabic-Indic digits for "ar");
 * any other character is returned as it is.
 */
fun SpannableTextUtils.toLocalizedDigit(c: Char, language: String): Char =
    if (c in '0'..'9') DecimalFormatSymbols.getInstance(Locale(language)).zeroDigit + (c - '0') else c
