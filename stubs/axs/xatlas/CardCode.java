/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class CardCode {
  private final String code;
  private final CardFormat format;

  public CardCode(String code, CardFormat format) {
    this.code = code;
    this.format = format;
  }

  public String getCode() { return code; }
  public CardFormat getFormat() { return format; }
}
