/*
 * Reads overlay settings from a Context once, at construction: an enabled flag and three colors
 * looked up by attribute ID, with false or 0 passed as the last argument, plus the display
 * density.
 */
package app.ui.elevation;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.google.android.material.R;

public final class ElevationOverlayConfig {

  /**
   * Math.round(5 * 1.02) is Math.round(5.1), which gives 5.
   */
  public static final int DEFAULT_ELEVATION = (int) Math.round(5 * 1.02);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayConfig(Context context) {
    enabled = e_2.y(R.attr.elevationOverlayEnabled, context, false);
    overlayColor = f_2.m(context, R.attr.elevationOverlayColor, 0);
    accentColor = f_2.m(context, R.attr.elevationOverlayAccentColor, 0);
    surfaceColor = f_2.m(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
