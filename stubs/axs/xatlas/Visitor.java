/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class Visitor extends HumanUser {
  private Integer userId;
  private Company company;

  public Integer getUserId() { return userId; }
  public void setUserId(Integer userId) { this.userId = userId; }
  public Company getCompany() { return company; }
  public void setCompany(Company company) { this.company = company; }
}
