/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.beans;

public class VisitorBean {
  private Integer id;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
}
