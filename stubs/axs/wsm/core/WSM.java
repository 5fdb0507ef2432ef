/* Stand-in for the host server's class, which is not in this repository. */
package axs.wsm.core;

import axs.gui.util.ConfigurationSettings;
import axs.object.status.BaseStatus;
import axs.object.status.StatusInfo;
import axs.wsm.beans.ConfigurationBean;
import axs.wsm.dao.DaoAbstractFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class WSM {
  private static final List<Object> SENT_EVENTS = new ArrayList<Object>();

  public static ConfigurationBean getConfigurationBean(String name) {
    return DaoAbstractFactory.get((short) 80).readBean(name);
  }

  public static ConfigurationCache configurationCache() {
    return new ConfigurationCache();
  }

  /** This server's object id. */
  public static int wsmId() {
    return 1;
  }

  public static Sops sops() {
    return new Sops();
  }

  public static void sendEvent(Object event) {
    SENT_EVENTS.add(event);
  }

  /** The events sent so far. */
  public static List<Object> getSentEvents() {
    return SENT_EVENTS;
  }

  public static class ConfigurationCache {
    /** settings (new ones when null) loaded from the stored bean of that name, when there is one. */
    public ConfigurationSettings getConfiguration(String name, ConfigurationSettings settings) throws RemoteException {
      ConfigurationSettings s = (settings == null) ? new ConfigurationSettings() : settings;
      ConfigurationBean bean = getConfigurationBean(name);
      if (bean != null) {
        s.load(bean);
      }
      return s;
    }
  }

  public static class Sops {
    /** The object's status: none of its bits is set. */
    public BaseStatus getStatus(int objectId, short type) {
      return new BaseStatus(type, new StatusInfo[0]);
    }
  }
}
