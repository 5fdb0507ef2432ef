/* Stand-in for the host server's class, which is not in this repository. */
package axs.gui.util;

import java.util.Properties;

public class PropertiesUtils {
  /** Sets a missing key to its default, then returns the key's value as a boolean. */
  public static boolean check(Properties p, String key, boolean def) {
    return Boolean.parseBoolean(check(p, key, String.valueOf(def)));
  }

  /** Sets a missing key to its default, then returns the key's value. */
  public static String check(Properties p, String key, String def) {
    if (p.getProperty(key) == null) {
      p.setProperty(key, def);
    }
    return p.getProperty(key);
  }
}
