package com.pelnolio.iotconnect.utilities

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Adds a clickable link to the [TextView]
 * using the provided [linkText] and [linkColor]
 *
 * @param [linkText] text to link, matched case-insensitively against the [TextView]'s text
 * @param [linkColor] must be a color resource
 * @param [onLinkClicked] a lambda function that accepts no parameter
 */
fun TextView.createLink(
    @StringRes linkText: Int,
    @ColorRes linkColor: Int,
    onLinkClicked: () -> Unit
) {
    // The link colour is set on the paint, so it applies to every link drawn by this TextView.
    val paints = paint
    paints.linkColor = ContextCompat.getColor(context, linkColor)

    // Both sides are lowercased with Locale.ROOT so matching does not depend on the device
    // language.
    val searchText = resources.getString(linkText).lowercase(Locale.ROOT)
    // The link text is used as a regular expression, so characters with regex meaning are not
    // matched literally.
    val regex = Regex(searchText)

    val mText = text.toString().lowercase(Locale.ROOT)
    val matcher = regex.findAll(mText)

    // The movement method is changed only when at least one match exists, leaving other TextViews
    // untouched.
    if (matcher.count() > 0) {

        movementMethod = LinkMovementMethod()

        val spannableString = SpannableString.valueOf(text)

        // Every match gets its own span, so a phrase found twice becomes two links that both call
        // onLinkClicked.
        for (found in matcher) {
            spannableString.setSpan(
                CCLinkSpan(onLinkClicked),
                found.range.first,
                found.range.last + 1,
                0
            )
        }
    }
}

/**
 * Same as the string resource version but takes the link text directly.
 */
fun TextView.createLink(
    linkText: String,
    @ColorRes linkColor: Int,
    onLinkClicked: () -> Unit
) {
    val paints = paint
    paints.linkColor = ContextCompat.getColor(context, linkColor)

    // Lowercasing with Locale.ROOT keeps results the same on every device language.
    val searchText = linkText.lowercase(Locale.ROOT)
    val regex = Regex(searchText)

    val mText = text.toString().lowercase(Locale.ROOT)
    val matcher = regex.findAll(mText)

    if (matcher.count() > 0) {

        movementMethod = LinkMovementMethod()

        val spannableString = SpannableString.valueOf(text)

        for (found in matcher) {
            spannableString.setSpan(
                CCLinkSpan(onLinkClicked),
                found.range.first,
                found.range.last + 1,
                0
            )
        }
    }
}
