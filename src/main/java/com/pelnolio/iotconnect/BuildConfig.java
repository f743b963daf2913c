package com.pelnolio.iotconnect;

public abstract class BuildConfig {
  public static final Boolean OAUTH_ENABLED = true;
  public static final boolean DEBUG = false;
}
