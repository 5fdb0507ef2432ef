/* Stand-in for the host server's class, which is not in this repository. */
package axs.util;

public class BaseTextUtils {
  /** s padded with c up to length characters, on the left when left is true; a longer s is returned as it is. */
  public static String addChars(String s, int length, boolean left, char c) {
    StringBuilder pad = new StringBuilder();
    for (int i = s.length(); i < length; i++) {
      pad.append(c);
    }
    return left ? pad + s : s + pad;
  }
}
