@file:JvmName("StringsKt")

package kotlin.text

// ======================== StringsKt.kt ========================

/**
 * Check if a string starts with a given prefix.
 */
fun A(s: String, prefix: String): Boolean {
    return s.startsWith(prefix)
}

/**
 * Check if a string starts with a given prefix at an index.
 */
fun B(s: String, prefix: String, index: Int): Boolean {
    return s.startsWith(prefix, index)
}

/**
 * Substring after a delimiter, or empty if the delimiter is missing.
 */
fun C(s: String, delimiter: String): String {
    // A missing delimiter yields "" instead of the whole string.
    return s.substringAfter(delimiter, "")
}

/**
 * Substring after the first '$'.
 */
fun D(s: String): String {
    // Without a '$' the whole string is returned.
    return s.substringAfter('$')
}

/**
 * Substring after with delimiter.
 */
fun E(s: String, delimiter: String): String {
    return s.substringAfter(delimiter)
}

/**
 * Substring after last occurrence of a character.
 */
fun F(s: String, c: Char): String {
    return s.substringAfterLast(c)
}

/**
 * Substring before a character.
 */
fun G(s: String, c: Char): String {
    return s.substringBefore(c)
}

/**
 * Substring before a string delimiter.
 */
fun H(s: String, delimiter: String): String {
    return s.substringBefore(delimiter)
}

/**
 * Substring before last occurrence of a string.
 */
fun I(s: String): String {
    // Without a dot the result is "", e.g. "a.b.c" gives "a.b".
    return s.substringBeforeLast(".", "")
}

/**
 * Trim margin for multi-line strings.
 */
fun J(s: String): String {
    // Lines start after the leading whitespace and '|' prefix; blank first and last lines are
    // removed.
    return s.trimMargin()
}

/**
 * Append all strings to a string builder.
 */
fun a(builder: StringBuilder, vararg strings: String) {
    builder.append(*strings)
}

/**
 * Compare strings ignoring case.
 */
fun b(s: String, other: String): Int {
    // Negative, zero or positive result like compareTo, ignoring letter case.
    return s.compareTo(other, ignoreCase = true)
}

/**
 * Check if string contains a character.
 */
fun c(sequence: CharSequence, c: Char): Boolean {
    return sequence.contains(c)
}

/**
 * Check if string contains a substring.
 */
fun d(sequence: CharSequence, other: CharSequence): Boolean {
    return sequence.contains(other)
}

/**
 * Drop the first character from string.
 */
fun e(s: String): String {
    return s.drop(1)
}

/**
 * Drop the last character from string.
 */
fun f(s: String): String {
    return s.dropLast(1)
}

/**
 * Ends with character.
 */
fun g(sequence: CharSequence, c: Char): Boolean {
    return sequence.endsWith(c)
}

/**
 * Ends with string.
 */
fun h(s: String, suffix: String): Boolean {
    return s.endsWith(suffix)
}

/**
 * Equals ignore case.
 */
fun i(s: String, other: String): Boolean {
    return s.equals(other, ignoreCase = true)
}

/**
 * Index of character; bit 2 of defaultsMask searches from the start instead of startIndex.
 */
fun j(sequence: CharSequence, c: Char, startIndex: Int, defaultsMask: Int): Int {
    // A negative startIndex acts as 0; a miss returns -1.
    return sequence.indexOf(c, if ((defaultsMask and 2) != 0) 0 else startIndex)
}

/**
 * Index of string.
 */
fun k(s: String, other: String): Int {
    return s.indexOf(other)
}

/**
 * Last index of character; bit 2 of defaultsMask searches from the end instead of startIndex.
 */
fun l(s: String, c: Char, startIndex: Int, defaultsMask: Int): Int {
    // Bit 2 starts the search from the last index; a miss returns -1.
    return s.lastIndexOf(c, if ((defaultsMask and 2) != 0) s.lastIndex else startIndex)
}

/**
 * Last index of string.
 */
fun m(s: String, other: String): Int {
    return s.lastIndexOf(other)
}

/**
 * Pad start to length with zeros.
 */
fun n(s: String, length: Int): String {
    // Strings already at or past length are returned unchanged; a negative length throws.
    return s.padStart(length, '0')
}

/**
 * Region matches for partial string comparison.
 */
fun o(s: String, offset: Int, length: Int): Boolean {
    // Compares the first length chars of "Infinity", ignoring case, with s from offset; an
    // out-of-range region gives false, not an error.
    return s.regionMatches(offset, "Infinity", 0, length, ignoreCase = true)
}

/**
 * Remove suffix from string.
 */
fun p(s: String, suffix: String): String {
    return s.removeSuffix(suffix)
}

/**
 * Remove surrounding quotes.
 */
fun q(s: String): String {
    // The quotes are stripped only when both ends have one; "\"a" stays unchanged.
    return s.removeSurrounding("\"")
}

/**
 * Repeat string.
 */
fun r(s: String, n: Int): String {
    // A negative n throws IllegalArgumentException; 0 gives "".
    return s.repeat(n)
}

/**
 * Replace a single character.
 */
fun s(s: String, oldChar: Char, newChar: Char): String {
    return s.replace(oldChar, newChar)
}

/**
 * Replace a substring.
 */
fun t(s: String, oldValue: String, newValue: String): String {
    return s.replace(oldValue, newValue)
}

/**
 * Get the single character of a string.
 */
fun u(s: String): Char {
    // Throws unless the string has exactly one character.
    return s.single()
}

/**
 * Split by character delimiters.
 */
fun v(sequence: CharSequence, delimiters: CharArray): List<String> {
    // Adjacent delimiters yield empty strings in the result.
    return sequence.split(*delimiters)
}

/**
 * Split by string delimiters.
 */
fun w(sequence: CharSequence, delimiters: Array<String>): List<String> {
    // Where delimiters overlap at one position, the earliest in the array wins.
    return sequence.split(*delimiters)
}

/**
 * StartsWith ignore case.
 */
fun x(s: String, prefix: String): Boolean {
    return s.startsWith(prefix, ignoreCase = true)
}

/**
 * StartsWith ignoreCase at position.
 */
fun y(s: String, prefix: String, index: Int): Boolean {
    return s.startsWith(prefix, index, ignoreCase = true)
}

/**
 * StartsWith character.
 */
fun z(sequence: CharSequence, c: Char): Boolean {
    return sequence.startsWith(c)
}
