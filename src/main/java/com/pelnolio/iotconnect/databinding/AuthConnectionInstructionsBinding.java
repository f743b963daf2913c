/*
 * Gives typed access to the three-step connection instructions layout. inflate builds the view
 * tree from auth_connection_instructions and passes its root to bind, which finds each required
 * child by ID and constructs the holder. Each of steps one, two and three has an icon, a
 * container, an instruction text and a line view. Every lookup must succeed, so renaming or
 * removing an ID in the layout makes bind throw at runtime.
 */
package com.pelnolio.iotconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.pelnolio.iotconnect.R;
import com.pelnolio.iotconnect.R;

/**
 * Immutable holder: the private constructor sets every field once.
 */
public final class AuthConnectionInstructionsBinding implements ViewBinding {
    public final TextView connectingDevicesLabel;
    public final ImageView grillIcon;
    /**
     * Private and exposed only through getRoot, which types it as LinearLayout.
     */
    private final LinearLayout rootView;
    public final Button searchForDevice;
    public final TextView searchInfoText;
    public final ImageView stepOne;
    /**
     * The step containers must be ConstraintLayout instances, or bind fails with
     * ClassCastException.
     */
    public final ConstraintLayout stepOneContainer;
    public final TextView stepOneInstructions;
    /**
     * Bound as a plain View with no cast, so any view class carrying this ID is accepted.
     */
    public final View stepOneLine;
    public final ImageView stepThree;
    public final ConstraintLayout stepThreeContainer;
    public final TextView stepThreeInstructions;
    public final View stepThreeLine;
    public final ImageView stepTwo;
    public final ConstraintLayout stepTwoContainer;
    public final TextView stepTwoInstructions;
    public final View stepTwoLine;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private AuthConnectionInstructionsBinding(LinearLayout rootView,
                                              TextView connectingDevicesLabel, ImageView grillIcon,
                                              Button searchForDevice, TextView searchInfoText, ImageView stepOne,
                                              ConstraintLayout stepOneContainer, TextView stepOneInstructions,
                                              View stepOneLine, ImageView stepThree,
                                              ConstraintLayout stepThreeContainer, TextView stepThreeInstructions,
                                              View stepThreeLine, ImageView stepTwo,
                                              ConstraintLayout stepTwoContainer, TextView stepTwoInstructions,
                                              View stepTwoLine) {
        this.rootView = rootView;
        this.connectingDevicesLabel = connectingDevicesLabel;
        this.grillIcon = grillIcon;
        this.searchForDevice = searchForDevice;
        this.searchInfoText = searchInfoText;
        this.stepOne = stepOne;
        this.stepOneContainer = stepOneContainer;
        this.stepOneInstructions = stepOneInstructions;
        this.stepOneLine = stepOneLine;
        this.stepThree = stepThree;
        this.stepThreeContainer = stepThreeContainer;
        this.stepThreeInstructions = stepThreeInstructions;
        this.stepThreeLine = stepThreeLine;
        this.stepTwo = stepTwo;
        this.stepTwoContainer = stepTwoContainer;
        this.stepTwoInstructions = stepTwoInstructions;
        this.stepTwoLine = stepTwoLine;
    }

    /**
     * Returns the same view that bind received, narrowing the ViewBinding return type to
     * LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AuthConnectionInstructionsBinding inflate(LayoutInflater inflater) {
        // Convenience overload with no parent: the root's layout_ attributes are not turned into
        // layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static AuthConnectionInstructionsBinding inflate(LayoutInflater inflater,
                                                            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachment is wanted, because inflating with true would
        // return the parent instead of the layout root that bind needs. The parent is used here
        // only to build layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.auth_connection_instructions, parent, false);
        // Passing attachToParent true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so if bind throws, the inflated view has already been added
        // to the parent.
        return bind(root);
    }

    public static AuthConnectionInstructionsBinding bind(View rootView) {
        // Lookups follow the field order rather than the on-screen step order, so stepThree is
        // checked before stepTwo. Each lookup records its id first, so a failure reports the first
        // view that was not found.
        int id = R.id.connectingDevicesLabel;
        TextView connectingDevicesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (connectingDevicesLabel != null) {
            id = R.id.grillIcon;
            ImageView grillIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (grillIcon != null) {
                id = R.id.searchForDevice;
                Button searchForDevice = (Button) ViewBindings.findChildViewById(rootView, id);
                if (searchForDevice != null) {
                    id = R.id.searchInfoText;
                    TextView searchInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (searchInfoText != null) {
                        id = R.id.stepOne;
                        // The cast is applied to the lookup result, so a view with this ID but the
                        // wrong class throws ClassCastException rather than the missing-view
                        // exception.
                        ImageView stepOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (stepOne != null) {
                            id = R.id.stepOneContainer;
                            ConstraintLayout stepOneContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (stepOneContainer != null) {
                                id = R.id.stepOneInstructions;
                                TextView stepOneInstructions = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (stepOneInstructions != null) {
                                    id = R.id.stepOneLine;
                                    View stepOneLine = ViewBindings.findChildViewById(rootView, id);
                                    if (stepOneLine != null) {
                                        id = R.id.stepThree;
                                        ImageView stepThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (stepThree != null) {
                                            id = R.id.stepThreeContainer;
                                            ConstraintLayout stepThreeContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (stepThreeContainer != null) {
                                                id = R.id.stepThreeInstructions;
                                                TextView stepThreeInstructions = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (stepThreeInstructions != null) {
                                                    id = R.id.stepThreeLine;
                                                    View stepThreeLine = ViewBindings.findChildViewById(rootView, id);
                                                    if (stepThreeLine != null) {
                                                        id = R.id.stepTwo;
                                                        ImageView stepTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (stepTwo != null) {
                                                            id = R.id.stepTwoContainer;
                                                            ConstraintLayout stepTwoContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (stepTwoContainer != null) {
                                                                id = R.id.stepTwoInstructions;
                                                                TextView stepTwoInstructions = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (stepTwoInstructions != null) {
                                                                    id = R.id.stepTwoLine;
                                                                    View stepTwoLine = ViewBindings.findChildViewById(rootView, id);
                                                                    if (stepTwoLine != null) {
                                                                        // Reached only when all sixteen children are found.
                                                                        // The root itself is cast to LinearLayout, so a
                                                                        // different root type throws ClassCastException.
                                                                        return new AuthConnectionInstructionsBinding((LinearLayout) rootView, connectingDevicesLabel, grillIcon, searchForDevice, searchInfoText, stepOne, stepOneContainer, stepOneInstructions, stepOneLine, stepThree, stepThreeContainer, stepThreeInstructions, stepThreeLine, stepTwo, stepTwoContainer, stepTwoInstructions, stepTwoLine);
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
                }
            }
        }
        // For example, if stepTwoContainer is absent, id holds R.id.stepTwoContainer here, and the
        // message ends with its full resource name in package:id/stepTwoContainer form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
