/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class Company {
  private String name;

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
}
