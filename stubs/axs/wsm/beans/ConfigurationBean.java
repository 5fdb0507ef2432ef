/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.beans;

/** A stored configuration: its name, its tag and its keys as properties text. */
public class ConfigurationBean {
  private String name;
  private String tag;
  private String contents = "";

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getTag() { return tag; }
  public void setTag(String tag) { this.tag = tag; }
  public String getContents() { return contents; }
  public void setContents(String contents) { this.contents = contents; }
}
