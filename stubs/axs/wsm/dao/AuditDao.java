/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.dao;

import axs.wsm.descriptor.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class AuditDao {
  private final List<LogEvent> events = new ArrayList<LogEvent>();

  public void write(LogEvent event, Object before, Object after) {
    events.add(event);
  }

  /** The audit events written so far. */
  public List<LogEvent> getEvents() {
    return events;
  }
}
