/*
 * Shows a form, prefilled from an existing user, where the person confirms their name, phone
 * number, terms acceptance and newsletter choice before continuing. Each field lives in a
 * ValueSubject bound two-way to its view, and combined streams keep a derived full name and a
 * validity flag current as the person types. Pressing sign up first shows any field errors, then,
 * only if the flag is true, sends the terms acceptance and optionally saves the phone number as a
 * second step. On success it records acceptance in settings, refreshes the cached user and
 * dismisses this screen from the stack.
 */
package com.pelnolio.iotconnect.ui.home

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.pelnolio.User
import com.pelnolio.phoneNumber
import com.pelnolio.iotconnect.ApplicationSettings
import com.pelnolio.iotconnect.PelnoLioConnectActivity
import com.pelnolio.iotconnect.R
import com.pelnolio.iotconnect.databinding.AuthSignupBinding
import com.pelnolio.iotconnect.server.CCAuthentication
import com.pelnolio.iotconnect.ui.settings.formatPhoneNumber
import com.pelnolio.iotconnect.ui.settings.removeNonNumeric
import com.pelnolio.iotconnect.utilities.AppVendor
import com.pelnolio.iotconnect.utilities.createLink
import com.pelnolio.iotconnect.utilities.hideLoading
import com.pelnolio.iotconnect.utilities.removed
import com.pelnolio.iotconnect.utilities.showAlertDialog
import com.pelnolio.iotconnect.utilities.showLoading
import com.lightningkite.lightningdb.ModificationBuilder
import com.lightningkite.lightningdb.path
import com.lightningkite.rx.ValueSubject
import com.lightningkite.rx.combineLatest
import com.lightningkite.rx.android.bind
import com.lightningkite.rx.viewgenerators.ActivityAccess
import com.lightningkite.rx.viewgenerators.HasBackAction
import com.lightningkite.rx.viewgenerators.ViewGenerator
import com.lightningkite.rx.viewgenerators.dismiss
import com.lightningkite.rx.viewgenerators.layoutInflater
import com.lightningkite.rx.viewgenerators.push
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlin.jvm.internal.Ref
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * Back navigation finishes the whole activity once a view has been generated, so the person cannot
 * return past this form without accepting.
 */
class AcceptTermsVG(
    val stack: ValueSubject<List<ViewGenerator>>,
    val auth: CCAuthentication,
    private val user: User,
    private val inactiveForm: Boolean = false
) : ViewGenerator, HasBackAction {
    private var onBack: (() -> Boolean)? = null

    private val firstNameProperty = ValueSubject(user.firstName)
    private val lastNameProperty = ValueSubject(user.lastName)
    val phoneNumberProperty = ValueSubject(user.phoneNumber)
    /**
     * Starts checked, so the terms part of validation passes until the person unticks the box.
     */
    private val termsAccepted = ValueSubject(true)
    private val newsletterAccepted = ValueSubject(user.newsletter)


    /**
     * Kept current by a subscription in generate; for first "Ann" and an empty last name it
     * becomes "Ann" after trimming the trailing space.
     */
    private var fullName = ""

    /**
     * Each entry is a Boolean stream, and the reduce below requires all three to be true; "Ann",
     * "" and checked terms give true, false, true, so the form is invalid.
     */
    private val validationObservables = listOf(
        firstNameProperty.map { it.isNotEmpty() },
        lastNameProperty.map { it.isNotEmpty() },
        termsAccepted
    )
    private val isFormValid = validationObservables.combineLatest { it.reduce { c, i -> c && i } }

    override fun generate(dependency: ActivityAccess): View {
        val binding = AuthSignupBinding.inflate(dependency.layoutInflater)

        onBack = {
            dependency.activity.finish()
            true
        }

        // Plain holder read by the click handler; it stays false until isFormValid has emitted,
        // which needs every source to have emitted once.
        val formValid = Ref.BooleanRef()

        // Only logs attach and detach, so it has no effect on the form's state.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                Logger.log()
            }

            override fun onViewDetachedFromWindow(v: View) {
                Logger.log()
            }
        })

        // One custom tab setup is reused by every external link: it slides up on open, slides down
        // on close and uses the accent colour for its toolbar.
        val cctAcceptance = CustomTabsIntent.Builder()
            .setStartAnimations(
                dependency.context, R.anim.slide_up,
                R.anim.no_animation
            )
            .setExitAnimations(
                dependency.context, R.anim.no_animation,
                R.anim.slide_down
            )
            .setToolbarColor(ContextCompat.getColor(dependency.context, R.color.accent))
            .build()

        val domain = AppVendor.fromString("PelnoLio")

        // The newsletter option stays visible only when the vendor parsed from the fixed string
        // matches the constant checked here.
        if (domain != AppVendor.CAMP_CHEF) {
            binding.newsletterLayout.visibility = View.GONE
        }

        binding.termsConditionsPrivacyText.createLink(
            R.string.link_privacy_policy,
            R.color.linkColor
        ) {
            cctAcceptance.launchUrl(dependency.context, Uri.parse("https://parent-company.example/privacy-policy/"))
        }

        binding.termsConditionsPrivacyText.createLink(
            R.string.link_terms,
            R.color.linkColor
        ) {
            cctAcceptance.launchUrl(dependency.context, Uri.parse("https://parent-company.example/terms-conditions/"))
        }
        // Unlike the other links in this text, the EULA opens as a screen pushed onto the
        // activity's dialog stack rather than in a browser tab.
        binding.termsConditionsPrivacyText.createLink(
            R.string.link_eula,
            R.color.linkColor
        ) {
            PelnoLioConnectActivity.dialogStack.push(EulaVG())
        }

        binding.newsletterBrandsText.createLink(
            R.string.link_affiliated_brands,
            R.color.linkColor
        ) {
            cctAcceptance.launchUrl(dependency.context, Uri.parse("https://parent-company.example/brands/"))
        }

        firstNameProperty.bind(binding.firstName)
        lastNameProperty.bind(binding.lastName)
        phoneNumberProperty.bind(binding.phoneNumber)
        termsAccepted.bind(binding.termsAndConditions)
        newsletterAccepted.bind(binding.newsletter)

        // Reformat the phone number as it is typed, ignoring the change made by the reformatting itself.
        binding.phoneNumber.addTextChangedListener(object : TextWatcher {
            private var selfEditing = false

            override fun afterTextChanged(editable: Editable?) {
                // Strips everything but digits and reformats. Because setText fires
                // afterTextChanged again, the flag makes the nested call return early, and the
                // cursor is then moved to the end of the reformatted text.
                val s = editable.toString().removeNonNumeric().formatPhoneNumber()
                if (selfEditing) return
                selfEditing = true
                binding.phoneNumber.setText(s)
                binding.phoneNumber.setSelection(s.length)
                selfEditing = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Set new full name each time the user updates there first or last name.
        Observable.combineLatest(
            firstNameProperty,
            lastNameProperty,
            BiFunction { firstName: String, lastName: String ->
                "$firstName $lastName".trim()
            }
        ).subscribe {
            fullName = it
        }.addTo(binding.removed)

        binding.signUp.setOnClickListener {

            // Errors are refreshed on every press, even when the form is invalid, so the person
            // sees why nothing was sent.
            binding.termsError.visibility =
                if (termsAccepted.value) View.INVISIBLE
                else View.VISIBLE
            binding.firstNameLayout.error =
                if (firstNameProperty.value.isEmpty()) binding.root.resources.getString(R.string.enter_first_name)
                else null
            binding.lastNameLayout.error =
                if (lastNameProperty.value.isEmpty()) binding.root.resources.getString(R.string.enter_last_name)
                else null

            if (formValid.element) {
                binding.root.showLoading()
                val count = auth.acceptTermsAndConditions(
                    fullName.trim(),
                    newsletterAccepted.value
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { currentUser ->
                        if (phoneNumberProperty.value.isNotEmpty() && auth.currentSession.isPresent) {
                            auth.currentSession.get().user.modify(
                                currentUser._id, ModificationBuilder<User>().apply {
                                    assign(path<User>().phoneNumber, phoneNumberProperty.value)
                                }.build()
                            )
                        } else {
                            Single.just(currentUser)
                        }
                    }
                // On failure the spinner is hidden and an alert is shown, leaving the form usable
                // so the person can press the button again.
                count.subscribeBy (
                    onError = {
                        binding.root.hideLoading()
                        dependency.showAlertDialog(R.string.error_accepting_terms)
                    },
                    onSuccess = {
                        ApplicationSettings.termsAccepted = true
                        auth.updateCachedUser(it)
                        binding.root.hideLoading()
                        stack.dismiss()
                    }
                ).addTo(binding.removed)
            }
        }

        // Check for valid form each time a field is updated.
        isFormValid
            .subscribe {
                formValid.element = it
            }
            .addTo(binding.removed)

        // Clears the first-name error only after 1.5 seconds without typing and only when the
        // field is non-empty; new errors appear only when sign up is pressed.
        firstNameProperty.debounce(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isNotEmpty()) {
                    binding.firstNameLayout.error = null
                }
            }
            .addTo(binding.removed)

        lastNameProperty.debounce(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.isNotEmpty()) {
                    binding.lastNameLayout.error = null
                }
            }
            .addTo(binding.removed)

        return binding.root
    }

    /**
     * Returns true (handled) without acting if generate has not yet set the callback.
     */
    override fun onBackPressed(): Boolean {
        return if (onBack != null) onBack!!.invoke() else true
    }
}

/**
 * Takes the text before the first space. An empty name splits into a single empty string, so index
 * 0 always exists and gives "".
 */
val User.firstName: String get() = try {
    name.split(" ")[0]
} catch (e: Exception) {
    ""
}

/**
 * Yields everything after the first space, so "Ann Lee Smith" gives "Lee Smith"; a one-word name
 * throws, caught as an empty string.
 */
val User.lastName: String get() = try {
    name.split(" ", limit = 2)[1]
} catch (e: Exception) {
    ""
}
