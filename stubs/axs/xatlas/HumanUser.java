/* Stand-in for the host server's class, which is not in this repository. */
package axs.xatlas;

import axs.xatlas.types.UserAttributeValueString;

public abstract class HumanUser {
  private Integer id;
  private String identifier;
  private String firstname;
  private String lastname;
  private String shortName;
  private String optionalKey;
  private UserAttributeValueString organizational0;
  private UserAttributeValueString organizational1;
  private UserAttributeValueString organizational2;
  private UserAttributeValueString organizational3;
  private UserAttributeValueString organizational5;
  private UserAttributeValueString organizational6;
  private UserAttributeValueString organizational7;

  public Integer getId() { return id; }
  public void setId(Integer id) { this.id = id; }
  public String getIdentifier() { return identifier; }
  public void setIdentifier(String identifier) { this.identifier = identifier; }
  public String getFirstname() { return firstname; }
  public void setFirstname(String firstname) { this.firstname = firstname; }
  public String getLastname() { return lastname; }
  public void setLastname(String lastname) { this.lastname = lastname; }
  public String getShortName() { return shortName; }
  public void setShortName(String shortName) { this.shortName = shortName; }
  public String getOptionalKey() { return optionalKey; }
  public void setOptionalKey(String optionalKey) { this.optionalKey = optionalKey; }
  public UserAttributeValueString getOrganizational0() { return organizational0; }
  public void setOrganizational0(UserAttributeValueString value) { organizational0 = value; }
  public UserAttributeValueString getOrganizational1() { return organizational1; }
  public void setOrganizational1(UserAttributeValueString value) { organizational1 = value; }
  public UserAttributeValueString getOrganizational2() { return organizational2; }
  public void setOrganizational2(UserAttributeValueString value) { organizational2 = value; }
  public UserAttributeValueString getOrganizational3() { return organizational3; }
  public void setOrganizational3(UserAttributeValueString value) { organizational3 = value; }
  public UserAttributeValueString getOrganizational5() { return organizational5; }
  public void setOrganizational5(UserAttributeValueString value) { organizational5 = value; }
  public UserAttributeValueString getOrganizational6() { return organizational6; }
  public void setOrganizational6(UserAttributeValueString value) { organizational6 = value; }
  public UserAttributeValueString getOrganizational7() { return organizational7; }
  public void setOrganizational7(UserAttributeValueString value) { organizational7 = value; }
}
