/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class XatlasControllableObject {
  private Integer id;
  private short type;
  private String acronym;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public short getType() { return type; }
  public void setType(short type) { this.type = type; }
  public String getAcronym() { return acronym; }
  public void setAcronym(String acronym) { this.acronym = acronym; }
}
