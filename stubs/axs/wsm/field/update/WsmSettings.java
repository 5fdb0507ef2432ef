/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.field.update;

public class WsmSettings {
  public static SystemSettings system() {
    return new SystemSettings();
  }

  public static class SystemSettings {
    /** The Java system property of that name as a boolean, def when it is not set. */
    public boolean get(String key, boolean def) {
      String value = System.getProperty(key);
      return (value == null) ? def : Boolean.parseBoolean(value);
    }
  }
}
