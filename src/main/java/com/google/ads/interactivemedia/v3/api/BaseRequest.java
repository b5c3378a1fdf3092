/*
 * Lets the SDK ask an ad request for its identity manager.
 */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.impl.util.IdentifierInfoFactory;

/** An ad request. */
public interface BaseRequest {
  IdentifierInfoFactory.IdentityManager getIdentityManager();
}
