/* Stand-in for the host server's class, which is not in this repository. */
package axs.db;

import axs.object.status.Status;

import java.util.HashMap;
import java.util.Map;

public class Alarm {
  private short alarmId;
  private int objectId;
  private Status objectStatus;
  private long tsDate;
  private final Parameter parameter = new Parameter();

  public short getAlarmId() { return alarmId; }
  public void setAlarmId(short alarmId) { this.alarmId = alarmId; }
  public int getObjectId() { return objectId; }
  public void setObjectId(int objectId) { this.objectId = objectId; }
  public Status getObjectStatus() { return objectStatus; }
  public void setObjectStatus(Status objectStatus) { this.objectStatus = objectStatus; }
  public long getTsDate() { return tsDate; }
  public void setTsDate(long tsDate) { this.tsDate = tsDate; }
  public Parameter getParameter() { return parameter; }

  /** The alarm's integer parameters by key. */
  public static class Parameter {
    private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

    public void setInt(int key, int value) { values.put(key, value); }
    public int getInt(int key) { return values.get(key); }
  }
}
