package signature;

import com.google.vr.vrcore.base.api.VrCoreUtils;

/**
 * Exception carrying a VrCore error code.
 */
public final class VrCoreException extends Exception {
  /**
   * Kept as a field so callers can branch on the code without parsing the message.
   */
  public final int errorCode;

  public VrCoreException(int errorCode) {
    super(VrCoreUtils.c(errorCode));
    this.errorCode = errorCode;
  }
}
