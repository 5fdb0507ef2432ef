/* Stand-in for the host server's class, which is not in this repository. */
package axs.object.beans;

public class BaseBeanMetaData {
  /** Bean type 5 is the terminal. */
  public static boolean isTerminal(short type) {
    return type == 5;
  }
}
