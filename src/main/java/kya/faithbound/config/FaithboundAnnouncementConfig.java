package kya.faithbound.config;

/** Which lifecycle moments are announced in chat. */
public class FaithboundAnnouncementConfig {

  /**
   * Each flag turns the chat announcement for the lifecycle moment it names on or off.
   */
  public boolean calledEnabled = true;
  public boolean awaitingRiteEnabled = true;
  public boolean joinedEnabled = true;
  public boolean swappedEnabled = true;
  /** Public join/leave chat messages. */
  public boolean joinLeaveMessagesEnabled = true;
}
