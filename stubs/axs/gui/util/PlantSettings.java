/* Stand-in for the host server's class, which is not in this repository. */
package axs.gui.util;

public class PlantSettings extends ConfigurationSettings {
  public static final String CFG_SETTINGS_NAME = "*PLANT_SETTINGS";

  public boolean getManagmentInitCup() {
    return Boolean.parseBoolean(getContents().getProperty("managmentInitCup", "false"));
  }

  public String getExternalIdentifierCerberoPrefix() {
    return getContents().getProperty("externalIdentifierCerberoPrefix", "");
  }
}
