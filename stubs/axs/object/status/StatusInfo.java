/* Stand-in for the host server's class, which is not in this repository. */
package axs.object.status;

/** One status bit: its index and its label. */
public class StatusInfo {
  private final int index;
  private final String label;

  public StatusInfo(int index, String label) {
    this.index = index;
    this.label = label;
  }

  public int getIndex() { return index; }
  public String getLabel() { return label; }
}
