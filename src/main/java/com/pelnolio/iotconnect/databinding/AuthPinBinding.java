/*
 * Binds the PIN entry layout: an email field, the PIN field, a progress frame, a resend text, a
 * submit container and a submit button. inflate builds the auth_pin tree and forwards its root to
 * bind. bind checks the six children one by one and returns a holder only when all are present.
 * The holder has no behaviour of its own; callers read the public fields and getRoot.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;

public final class AuthPinBinding implements ViewBinding {
    public final EditText email;
    public final EditText pinText;
    public final FrameLayout progress;
    private final FrameLayout rootView;
    public final TextView resend;
    public final FrameLayout submitButtonContainer;
    public final Button submitPin;

    private AuthPinBinding(FrameLayout rootView, EditText email, EditText pinText,
                           FrameLayout progress, TextView resend,
                           FrameLayout submitButtonContainer, Button submitPin) {
        this.rootView = rootView;
        this.email = email;
        this.pinText = pinText;
        this.progress = progress;
        this.resend = resend;
        this.submitButtonContainer = submitButtonContainer;
        this.submitPin = submitPin;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AuthPinBinding inflate(LayoutInflater inflater) {
        // No parent is given, so layout_ attributes on the root are ignored and the view is left
        // unattached.
        return inflate(inflater, null, false);
    }

    public static AuthPinBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                         boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root and not the parent. A
        // requested attach then happens through addView, which throws if parent is null.
        View root = inflater.inflate(R.layout.auth_pin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the attach, so a missing child throws while the view is already
        // inside the parent.
        return bind(root);
    }

    public static AuthPinBinding bind(View rootView) {
        // Before each lookup, id is set to the view being searched for. For example, if pinText is
        // missing, id is R.id.pinText when the throw below runs, and resend and later views are
        // not checked.
        int id = R.id.email;
        EditText email = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (email != null) {
            id = R.id.pinText;
            EditText pinText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (pinText != null) {
                id = R.id.progress;
                FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (progress != null) {
                    id = R.id.resend;
                    TextView resend = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (resend != null) {
                        id = R.id.submitButtonContainer;
                        FrameLayout submitButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (submitButtonContainer != null) {
                            id = R.id.submitPin;
                            Button submitPin = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (submitPin != null) {
                                // The root must be a FrameLayout; any other root class throws
                                // ClassCastException here, after all six children were found.
                                return new AuthPinBinding((FrameLayout) rootView, email, pinText, progress,
                                        resend, submitButtonContainer, submitPin);
                            }
                        }
                    }
                }
            }
        }
        // Only a null lookup reaches this line, and the message carries the resource name of the
        // view last searched for.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
