/* Stand-in for the host server's class, which is not in this repository. */
package axs.client.event;

import axs.object.status.Status;

public class StatusChangeEvent {
  private final int beanId;
  private final byte eventType;
  private final short beanType;
  private final Status status;

  public StatusChangeEvent(int beanId, byte eventType, short beanType, Status status) {
    this.beanId = beanId;
    this.eventType = eventType;
    this.beanType = beanType;
    this.status = status;
  }

  public int getBeanId() { return beanId; }
  public byte getEventType() { return eventType; }
  public short getBeanType() { return beanType; }
  public Status getStatus() { return status; }
}
