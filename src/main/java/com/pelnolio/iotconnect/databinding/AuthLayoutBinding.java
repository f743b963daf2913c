/*
 * Wraps the auth layout, whose only required child is a SwapView with ID authContent. inflate
 * builds the tree from auth_layout and hands the root to bind, which casts it to LinearLayout.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;
import com.lightningkite.rx.viewgenerators.SwapView;

public final class AuthLayoutBinding implements ViewBinding {
    public final SwapView authContent;
    private final LinearLayout rootView;

    private AuthLayoutBinding(LinearLayout rootView, SwapView authContent) {
        this.rootView = rootView;
        this.authContent = authContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AuthLayoutBinding bind(View rootView) {
        int id = R.id.authContent;
        SwapView authContent = (SwapView) ViewBindings.findChildViewById(rootView, id);
        if (authContent != null) {
            return new AuthLayoutBinding((LinearLayout) rootView, authContent);
        }
        // Thrown when authContent is absent, naming its resource. A view with that ID but of
        // another class throws ClassCastException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AuthLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root rather than the parent.
        // addView attaches it afterwards, and a null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.auth_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
