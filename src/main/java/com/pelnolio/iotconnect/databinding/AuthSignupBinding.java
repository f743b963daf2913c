/*
 * Binds the sign-up form layout: name and phone inputs, each with its own TextInputLayout,
 * newsletter and terms checkboxes with their texts, a terms error text and the sign-up button.
 * inflate builds the auth_signup tree and hands its root to bind. bind resolves thirteen children
 * in a fixed order and builds the holder only when all exist. Any missing child throws a
 * NullPointerException naming it, and a child or root of an unexpected class throws
 * ClassCastException.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;
import com.google.android.material.textfield.TextInputLayout;

public final class AuthSignupBinding implements ViewBinding {
    public final EditText firstName;
    /**
     * Each text field and its TextInputLayout are bound separately, and bind requires both, so
     * removing either from the layout breaks binding.
     */
    public final TextInputLayout firstNameLayout;
    public final EditText lastName;
    public final TextInputLayout lastNameLayout;
    public final CheckBox newsletter;
    public final TextView newsletterBrandsText;
    public final LinearLayout newsletterLayout;
    public final EditText phoneNumber;
    public final TextInputLayout phoneNumberLayout;
    private final FrameLayout rootView;
    public final Button signUp;
    public final CheckBox termsAndConditions;
    public final TextView termsConditionsPrivacyText;
    public final TextView termsError;

    /**
     * Private: only bind calls this, and only with non-null arguments.
     */
    private AuthSignupBinding(FrameLayout rootView, EditText firstName,
                              TextInputLayout firstNameLayout, EditText lastName,
                              TextInputLayout lastNameLayout, CheckBox newsletter,
                              TextView newsletterBrandsText, LinearLayout newsletterLayout,
                              EditText phoneNumber, TextInputLayout phoneNumberLayout,
                              Button signUp, CheckBox termsAndConditions,
                              TextView termsConditionsPrivacyText, TextView termsError) {
        this.rootView = rootView;
        this.firstName = firstName;
        this.firstNameLayout = firstNameLayout;
        this.lastName = lastName;
        this.lastNameLayout = lastNameLayout;
        this.newsletter = newsletter;
        this.newsletterBrandsText = newsletterBrandsText;
        this.newsletterLayout = newsletterLayout;
        this.phoneNumber = phoneNumber;
        this.phoneNumberLayout = phoneNumberLayout;
        this.signUp = signUp;
        this.termsAndConditions = termsAndConditions;
        this.termsConditionsPrivacyText = termsConditionsPrivacyText;
        this.termsError = termsError;
    }

    /**
     * Returns the root view that bind received, typed as FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AuthSignupBinding inflate(LayoutInflater inflater) {
        // No parent: the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    public static AuthSignupBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false because inflating with true would return the parent rather than
        // the layout root that bind expects. Attachment, if requested, is done manually next.
        View root = inflater.inflate(R.layout.auth_signup, parent, false);
        // A null parent combined with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a binding failure leaves the inflated tree already inside
        // the parent.
        return bind(root);
    }

    public static AuthSignupBinding bind(View rootView) {
        // Lookup order is firstName, firstNameLayout, lastName, lastNameLayout, newsletter,
        // newsletterBrandsText, newsletterLayout, phoneNumber, phoneNumberLayout, signUp,
        // termsAndConditions, termsConditionsPrivacyText, termsError. The first missing one stops
        // binding.
        int id = R.id.firstName;
        EditText firstName = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (firstName != null) {
            id = R.id.firstNameLayout;
            // The cast is applied to the lookup result, so a non-TextInputLayout view with this ID
            // throws ClassCastException instead of the missing-view error.
            TextInputLayout firstNameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstNameLayout != null) {
                id = R.id.lastName;
                EditText lastName = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (lastName != null) {
                    id = R.id.lastNameLayout;
                    TextInputLayout lastNameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (lastNameLayout != null) {
                        id = R.id.newsletter;
                        CheckBox newsletter = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                        if (newsletter != null) {
                            id = R.id.newsletterBrandsText;
                            TextView newsletterBrandsText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (newsletterBrandsText != null) {
                                id = R.id.newsletterLayout;
                                LinearLayout newsletterLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (newsletterLayout != null) {
                                    id = R.id.phoneNumber;
                                    EditText phoneNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
                                    if (phoneNumber != null) {
                                        id = R.id.phoneNumberLayout;
                                        TextInputLayout phoneNumberLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (phoneNumberLayout != null) {
                                            id = R.id.signUp;
                                            Button signUp = (Button) ViewBindings.findChildViewById(rootView, id);
                                            if (signUp != null) {
                                                id = R.id.termsAndConditions;
                                                CheckBox termsAndConditions = (CheckBox) ViewBindings.findChildViewById(rootView, id);
                                                if (termsAndConditions != null) {
                                                    id = R.id.termsConditionsPrivacyText;
                                                    TextView termsConditionsPrivacyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (termsConditionsPrivacyText != null) {
                                                        id = R.id.termsError;
                                                        TextView termsError = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (termsError != null) {
                                                            // Reached only with all thirteen children found. The
                                                            // root is cast to FrameLayout, so a different root
                                                            // type throws here.
                                                            return new AuthSignupBinding((FrameLayout) rootView, firstName, firstNameLayout, lastName, lastNameLayout, newsletter, newsletterBrandsText, newsletterLayout, phoneNumber, phoneNumberLayout, signUp, termsAndConditions, termsConditionsPrivacyText, termsError);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if signUp is absent while every earlier child exists, id holds R.id.signUp
        // and the message ends with that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
