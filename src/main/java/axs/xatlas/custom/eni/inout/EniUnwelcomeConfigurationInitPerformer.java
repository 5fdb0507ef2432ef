/*
 * Makes sure the ENI unwelcome configuration bean exists at start-up. It loads the bean by name,
 * or builds an empty one tagged with the properties file name. Each of the four unwelcome keys is
 * passed with its default through PropertiesUtils.check, then the properties are stored back into
 * the bean and written through the container.
 */
package axs.xatlas.custom.eni.inout;

import axs.gui.util.ConfigurationSettings;
import axs.gui.util.PropertiesUtils;
import axs.wsm.beans.ConfigurationBean;
import axs.wsm.core.WSM;
import axs.wsm.dao.DaoAbstractFactory;
import axs.wsm.data.Container;
import axs.wsm.data.init.InitPerformer;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Initializes the WSM with default configuration file for ENI unwelcome feature
 */
public class EniUnwelcomeConfigurationInitPerformer implements InitPerformer, EniWsmUnwelcomeConstants {

  public EniUnwelcomeConfigurationInitPerformer() {
  }

  public void init(Logger log) {
    try {
      Container container = DaoAbstractFactory.get((short) 80);
      ConfigurationSettings cfg = new ConfigurationSettings();
      ConfigurationBean cfgFile = WSM.getConfigurationBean(CFG_NAME);

      Properties props;
      if (cfgFile == null) {
        cfgFile = new ConfigurationBean();
        cfgFile.setName(CFG_NAME);
        cfgFile.setTag(ENI_UNWELCOME_CFG);

        // config bean not found: create a default one
        props = new Properties();
      } else {
        // bean found: check contents
        cfg.load(cfgFile);
        props = cfg.getContents();
      }

      PropertiesUtils.check(props, GRAY_ALLOWED, false);
      PropertiesUtils.check(props, GRAY_ALLOWED_MSG, GRAY_ALLOWED_DEFMSG);
      PropertiesUtils.check(props, GRAY_REFUSED_MSG, GRAY_REFUSED_DEFMSG);
      PropertiesUtils.check(props, BLACK_REFUSED_MSG, BLACK_REFUSED_DEFMSG);

      cfg.setContents(props);
      cfg.store(cfgFile);
      container.writeBean(cfgFile);
    } catch (Throwable ex) {
      log.error(ex.getMessage(), ex);
    }
  }
}
