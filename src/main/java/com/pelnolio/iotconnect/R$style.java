package com.pelnolio.iotconnect;

/**
 * Holds the style resource id applied to dialogs; it must match the packaged theme.
 */
public abstract class R$style {
    public static final int PelnoLioTheme_Dialog = 2132017444;
}
