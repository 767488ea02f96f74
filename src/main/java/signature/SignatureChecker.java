/*
 * Works out once per process whether the running app is signed by the debug, platform or
 * vrCoreSignature2 certificate, and caches the answer. Callers use hasTrustedSignature, which
 * reads the cache without locking and falls back to a synchronized computation.
 */
package signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Utility functions for checking signatures.
 *
 */
public class SignatureChecker {
  private static volatile Boolean cachedHasTrustedSignature;

  private static synchronized boolean computeHasTrustedSignature(Context context) {
    // Rechecked under the lock so concurrent first callers do the package lookup only once.
    if (cachedHasTrustedSignature == null) {
      try {
        PackageInfo self =
            context
                .getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        cachedHasTrustedSignature =
            KnownSignatures.matchesAnySignature(
                self,
                KnownSignatures.androidDebugSignature,
                KnownSignatures.androidPlatformSignature,
                KnownSignatures.vrCoreSignature2);
      } catch (PackageManager.NameNotFoundException e) {
        // The cache stays null here, so a later call retries the lookup.
        throw new IllegalStateException("Unable to find self package info", e);
      }
    }
    return cachedHasTrustedSignature;
  }

  /**
   * Returns whether this package is signed with one of the accepted signatures.
   * The result is computed once and cached.
   */
  public static boolean hasTrustedSignature(Context context) {
    // The volatile read lets cached results skip the lock entirely.
    return (cachedHasTrustedSignature != null)
        ? cachedHasTrustedSignature
        : computeHasTrustedSignature(context);
  }
}
