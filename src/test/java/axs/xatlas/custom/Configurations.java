/*
 * Lets tests set a configuration as the administration would: the pairs become properties, saved
 * into a bean of that name.
 */
package axs.xatlas.custom;

import axs.gui.util.ConfigurationSettings;
import axs.wsm.beans.ConfigurationBean;
import axs.wsm.dao.DaoAbstractFactory;

/**
 * Writes a named configuration into the server's configuration store, as its administration does.
 */
public class Configurations {

  public static void store(String name, String... keysAndValues) {
    ConfigurationSettings settings = new ConfigurationSettings();
    // Arguments come in key, value pairs; an odd count throws at the last index.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      settings.getContents().setProperty(keysAndValues[i], keysAndValues[i + 1]);
    }
    ConfigurationBean bean = new ConfigurationBean();
    bean.setName(name);
    settings.store(bean);
    DaoAbstractFactory.get((short) 80).writeBean(bean);
  }
}
