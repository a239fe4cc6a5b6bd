/*
 * Checked exception for a network error; getMessage returns the inherited message.
 */
package tv.talvinix.marodivod.service.restservice.exceptions;

public class TalvinixVODNetworkErrorException extends Exception {
  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
