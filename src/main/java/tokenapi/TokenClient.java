package tokenapi;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;

/**
 * Provides a token, either directly or through a task.
 */
@KeepForSdk
public interface TokenClient {

  /**
   * Declares no methods, so any class can implement it and be passed to addListener.
   */
  @KeepForSdk
  interface TokenListener {
  }

  /**
   * Returns the current token.
   */
  @KeepForSdk
  String getToken();

  /**
   * Requests a token asynchronously.
   */
  @KeepForSdk
  Task<String> requestToken();

  /**
   * Registers a listener with this client.
   */
  @KeepForSdk
  void addListener(TokenListener listener);
}
