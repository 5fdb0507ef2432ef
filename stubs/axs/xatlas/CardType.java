/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class CardType {
  private byte type;

  public byte getType() { return type; }
  public void setType(byte type) { this.type = type; }
}
