/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data.query;

public class UnWelcomeUserFilter {
  private Integer userBeanId;

  public Integer getUserBeanId() { return userBeanId; }
  public void setUserBeanId(Integer userBeanId) { this.userBeanId = userBeanId; }
}
