/*
 * Builds the EULA screen by inflating its layout and adding one TextView for each entry of a
 * string array resource, with each entry's HTML rendered as styled text.
 */
package com.pelnolio.iotconnect.ui.home

import android.text.Html
import android.view.View
import android.widget.TextView
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.EulaBinding
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.layoutInflater

class EulaVG : ViewGenerator {
    override fun generate(dependency: ActivityAccess): View {
        val binding = EulaBinding.inflate(dependency.layoutInflater, null, false)

        binding.root.resources.getStringArray(R.array.eula_paragraphs).forEach {
            // The container is passed as parent only so layout params fit it; attachment happens
            // later through addView, which keeps the paragraphs in array order.
            val eulaTextParagraph = dependency.layoutInflater.inflate(
                    R.layout.eula_text_paragraph, binding.eulaParagraphContainer, false
            ) as TextView
            // Legacy mode separates block-level elements with blank lines.
            eulaTextParagraph.text = Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            binding.eulaParagraphContainer.addView(eulaTextParagraph)
        }
        return binding.root
    }

}
