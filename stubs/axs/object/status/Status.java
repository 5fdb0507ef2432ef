/* Stand-in for the host server's class, which is not in this repository. */
package axs.object.status;

public interface Status {
  short getType();

  boolean getBit(int bit);

  String getLabel(int bit);

  StatusInfo[] getInfo();
}
