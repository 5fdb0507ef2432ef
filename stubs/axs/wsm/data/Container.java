/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.data;

import axs.wsm.beans.ConfigurationBean;

import java.util.HashMap;
import java.util.Map;

/** The configuration store: one in-memory map from name to bean, which WSM reads too. */
public class Container {
  private final Map<String, ConfigurationBean> beans = new HashMap<String, ConfigurationBean>();

  public void writeBean(ConfigurationBean bean) {
    beans.put(bean.getName(), bean);
  }

  public ConfigurationBean readBean(String name) {
    return beans.get(name);
  }
}
