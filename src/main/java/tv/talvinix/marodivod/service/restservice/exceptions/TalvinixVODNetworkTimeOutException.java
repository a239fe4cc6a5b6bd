/*
 * Checked exception for a network timeout; getMessage returns the inherited message.
 */
package tv.talvinix.marodivod.service.restservice.exceptions;

public class TalvinixVODNetworkTimeOutException extends Exception{
  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
