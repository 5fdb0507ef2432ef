/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas.types;

public class UserAttributeValueString {
  private final String value;

  public UserAttributeValueString(String value) {
    this.value = value;
  }

  public Object getValue() { return value; }
}
