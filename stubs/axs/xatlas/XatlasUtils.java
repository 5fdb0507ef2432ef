/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class XatlasUtils {
  public static int getId(Visit visit) {
    return (visit.getId() == null) ? 0 : visit.getId().intValue();
  }
}
