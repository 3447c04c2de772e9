/*
 * Single callback for reporting a RequestError; other listeners extend it.
 */
package unnamed;

import com.fyber.requesters.RequestError;

public abstract interface RequestErrorListener
{
  public abstract void onRequestError(RequestError paramRequestError);
}
