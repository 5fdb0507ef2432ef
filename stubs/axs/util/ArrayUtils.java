/* Stand-in for the host server's class, which is not in this repository. */
package axs.util;

public class ArrayUtils {
  public static int howManyNotNull(Object[] array) {
    int count = 0;
    for (Object o : array) {
      if (o != null) {
        count++;
      }
    }
    return count;
  }

  /** Index of the first element equal to o, or -1. */
  public static int search(Object[] array, Object o) {
    for (int i = 0; i < array.length; i++) {
      if (o.equals(array[i])) {
        return i;
      }
    }
    return -1;
  }
}
