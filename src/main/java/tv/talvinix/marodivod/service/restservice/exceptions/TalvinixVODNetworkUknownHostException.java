/*
 * Checked exception for an unknown host; getMessage returns the inherited message.
 */
package tv.talvinix.marodivod.service.restservice.exceptions;

public class TalvinixVODNetworkUknownHostException extends Exception{
  @Override
  public String getMessage() {
    return super.getMessage();
  }
}
