/*
 * Holds typed references to the Wi-Fi setup screen's views. bind looks up each required child by
 * resource ID under a root the caller has already inflated. Only if every lookup succeeds does it
 * build the holder, whose getRoot returns that same root.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;

public final class ActivitySetupWifiBinding implements ViewBinding {
    public final RecyclerView deviceList;
    public final EditText passwordField;
    private final LinearLayoutCompat rootView;
    public final TextView selectedGrill;
    public final EditText ssidField;
    public final Button submit;

    private ActivitySetupWifiBinding(LinearLayoutCompat rootView,
                                     RecyclerView deviceList, EditText passwordField,
                                     TextView selectedGrill, EditText ssidField, Button submit) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.passwordField = passwordField;
        this.selectedGrill = selectedGrill;
        this.ssidField = ssidField;
        this.submit = submit;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static ActivitySetupWifiBinding bind(View rootView) {
        // id is reassigned before each lookup, so when one returns null the exception below names
        // exactly that view. Any later views are never searched.
        int id = R.id.deviceList;
        RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (deviceList != null) {
            id = R.id.passwordField;
            EditText passwordField = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordField != null) {
                id = R.id.selectedGrill;
                TextView selectedGrill = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (selectedGrill != null) {
                    id = R.id.ssidField;
                    EditText ssidField = (EditText) ViewBindings.findChildViewById(rootView, id);
                    if (ssidField != null) {
                        id = R.id.submit;
                        Button submit = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (submit != null) {
                            // The root is cast to LinearLayoutCompat, so a layout with another
                            // root type throws ClassCastException even when all five children
                            // exist.
                            return new ActivitySetupWifiBinding((LinearLayoutCompat) rootView, deviceList,
                                    passwordField, selectedGrill, ssidField, submit);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last id tried into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
