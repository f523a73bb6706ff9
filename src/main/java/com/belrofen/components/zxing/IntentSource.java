package com.belrofen.components.zxing;

/**
 * Enumeration of the possible types of Intents that can bring us to CaptureActivity.
 */
enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * Used when none of the listed Intent types applies.
   */
  NONE

}
