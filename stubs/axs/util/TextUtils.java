/* Stand-in for the host server's class, which is not in this repository. */
package axs.util;

public class TextUtils {
  public static String getName(Class c) {
    return c.getName();
  }
}
