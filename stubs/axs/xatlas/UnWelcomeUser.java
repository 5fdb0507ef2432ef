/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

public class UnWelcomeUser {
  private Integer id;
  private Integer userBeanId;
  private String listType;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public Integer getUserBeanId() { return userBeanId; }
  public void setUserBeanId(Integer userBeanId) { this.userBeanId = userBeanId; }
  public String getListType() { return listType; }
  public void setListType(String listType) { this.listType = listType; }
}
