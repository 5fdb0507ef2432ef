/* Stand-in for the host server's class, which is not in this repository. */
package axs.object.status;

import java.util.BitSet;

/** A bean type's status: the bits that are set, and a label for each bit that the type knows. */
public class BaseStatus implements Status {
  private final short type;
  private final StatusInfo[] info;
  private final BitSet bits = new BitSet();

  public BaseStatus(short type, StatusInfo[] info) {
    this.type = type;
    this.info = info;
  }

  public short getType() { return type; }
  public StatusInfo[] getInfo() { return info; }
  public boolean getBit(int bit) { return bits.get(bit); }
  public void setBit(int bit, boolean value) { bits.set(bit, value); }

  public String getLabel(int bit) {
    for (StatusInfo i : info) {
      if (i.getIndex() == bit) {
        return i.getLabel();
      }
    }
    return null;
  }

  public boolean isNormal() {
    return bits.isEmpty();
  }

  public String toString() {
    return "Status type " + type + " bits " + bits;
  }
}
