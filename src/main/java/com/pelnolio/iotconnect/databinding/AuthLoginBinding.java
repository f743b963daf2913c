/*
 * Binds the login layout's address field, progress frame, submit button container and submit
 * button. inflate creates the auth_login tree, and bind resolves the four children in declaration
 * order. bind stops at the first missing child and names it in a NullPointerException.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;

public final class AuthLoginBinding implements ViewBinding {
    public final EditText addressText;
    public final FrameLayout progress;
    private final FrameLayout rootView;
    public final FrameLayout submitButtonContainer;
    public final Button submitEmail;

    private AuthLoginBinding(FrameLayout rootView, EditText addressText,
                             FrameLayout progress, FrameLayout submitButtonContainer,
                             Button submitEmail) {
        this.rootView = rootView;
        this.addressText = addressText;
        this.progress = progress;
        this.submitButtonContainer = submitButtonContainer;
        this.submitEmail = submitEmail;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AuthLoginBinding inflate(LayoutInflater inflater) {
        // No parent: the root's own layout parameters are not applied, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static AuthLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        // Inflating with attachToRoot true would return the parent, so the root is attached
        // manually and the layout root is always what reaches bind.
        View root = inflater.inflate(R.layout.auth_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AuthLoginBinding bind(View rootView) {
        // Lookup order is addressText, progress, submitButtonContainer, submitEmail. If both
        // addressText and progress are missing, only addressText is reported.
        int id = R.id.addressText;
        EditText addressText = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (addressText != null) {
            id = R.id.progress;
            FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progress != null) {
                id = R.id.submitButtonContainer;
                FrameLayout submitButtonContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (submitButtonContainer != null) {
                    id = R.id.submitEmail;
                    Button submitEmail = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (submitEmail != null) {
                        // progress, submitButtonContainer and the root must all be FrameLayout
                        // instances, or a ClassCastException is thrown instead of a binding.
                        return new AuthLoginBinding((FrameLayout) rootView, addressText, progress,
                                submitButtonContainer, submitEmail);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
