/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.descriptor;

public class LogEvent {
  private int objectId;
  private short objectType;
  private Object object;
  private String description;

  public int getObjectId() { return objectId; }
  public void setObjectId(int objectId) { this.objectId = objectId; }
  public short getObjectType() { return objectType; }
  public void setObjectType(short objectType) { this.objectType = objectType; }
  public Object getObject() { return object; }
  public void setObject(Object object) { this.object = object; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
}
