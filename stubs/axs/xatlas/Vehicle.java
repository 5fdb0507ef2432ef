/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class Vehicle {
  private Integer id;
  private String identifier;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public String getIdentifier() { return identifier; }
  public void setIdentifier(String identifier) { this.identifier = identifier; }
}
