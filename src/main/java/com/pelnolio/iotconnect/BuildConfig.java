package com.pelnolio.iotconnect;

public abstract class BuildConfig {
  public static final Boolean OAUTH_ENABLED = true;
  public static final boolean DEBUG = false;
  // The servers' addresses; a system property points each elsewhere (the stand-in server on this machine).
  public static final String API_URL = System.getProperty("pelnolio.apiUrl", "https://api.grillmaker.example");
  public static final String API_SOCKET_URL = System.getProperty("pelnolio.apiSocketUrl", "wss://ws.api.grillmaker.example");
  public static final String GRILL_API_URL = System.getProperty("pelnolio.grillApiUrl", "https://api.grill.example");
  public static final String GRILL_SOCKET_URL = System.getProperty("pelnolio.grillSocketUrl", "wss://ws.api.grill.example");
  public static final String FAQ_URL = System.getProperty("pelnolio.faqUrl", "https://faq-files.example/faq/faqs.json");
  public static final String OAUTH_URL = System.getProperty("pelnolio.oauthUrl", "https://api.grillworks.example");
}
