/* Stand-in for the host server's class, which is not in this repository. */
package axs.gui.util;

public class MeetingSettings extends ConfigurationSettings {
  public static final String CFG_SETTINGS_NAME = "*MEETING_SETTINGS";

  public boolean isWritingCardEnable() {
    return Boolean.parseBoolean(getContents().getProperty("writingCardEnable", "false"));
  }

  public int getWritingCardFormatId() {
    return Integer.parseInt(getContents().getProperty("writingCardFormatId", "0"));
  }
}
