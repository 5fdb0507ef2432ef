/* Stand-in for the host server's class, which is not in this repository. */
package axs.gui.util;

import axs.wsm.beans.ConfigurationBean;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Properties;

/** A named configuration's keys, read from and written into a ConfigurationBean's text. */
public class ConfigurationSettings {
  private Properties contents = new Properties();

  public Properties getContents() { return contents; }
  public void setContents(Properties contents) { this.contents = contents; }

  public void load(ConfigurationBean bean) {
    contents = new Properties();
    try {
      contents.load(new StringReader(bean.getContents()));
    } catch (IOException ex) {
      throw new UncheckedIOException(ex);
    }
  }

  public void store(ConfigurationBean bean) {
    StringWriter text = new StringWriter();
    try {
      contents.store(text, null);
    } catch (IOException ex) {
      throw new UncheckedIOException(ex);
    }
    bean.setContents(text.toString());
  }
}
