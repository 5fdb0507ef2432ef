/*
 * Checks that the init performer creates the unwelcome configuration, tagged ENI_UNWELCOME_CFG,
 * with four defaults, gray visitors not allowed. On a second run it keeps stored values and adds
 * the missing ones.
 */
package axs.xatlas.custom.eni.inout;

import static org.junit.Assert.assertEquals;

import axs.gui.util.ConfigurationSettings;
import axs.wsm.beans.ConfigurationBean;
import axs.wsm.core.WSM;
import axs.xatlas.custom.Configurations;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.junit.Test;

public class EniUnwelcomeConfigurationInitPerformerTest implements EniWsmUnwelcomeConstants {

  /**
   * Runs the init, then reads the stored configuration back as properties.
   */
  private static Properties init() {
    new EniUnwelcomeConfigurationInitPerformer().init(Logger.getLogger("init"));
    ConfigurationSettings cfg = new ConfigurationSettings();
    cfg.load(WSM.getConfigurationBean(CFG_NAME));
    return cfg.getContents();
  }

  @Test
  public void initCreatesTheDefaultsAndKeepsExistingValues() {
    Properties props = init();
    ConfigurationBean bean = WSM.getConfigurationBean(CFG_NAME);
    assertEquals(ENI_UNWELCOME_CFG, bean.getTag());
    assertEquals(4, props.size());
    assertEquals("false", props.getProperty(GRAY_ALLOWED));
    assertEquals(GRAY_ALLOWED_DEFMSG, props.getProperty(GRAY_ALLOWED_MSG));
    assertEquals(GRAY_REFUSED_DEFMSG, props.getProperty(GRAY_REFUSED_MSG));
    assertEquals(BLACK_REFUSED_DEFMSG, props.getProperty(BLACK_REFUSED_MSG));

    Configurations.store(CFG_NAME, GRAY_ALLOWED, "true", BLACK_REFUSED_MSG, "Vietato");
    props = init();
    assertEquals("true", props.getProperty(GRAY_ALLOWED));
    assertEquals("Vietato", props.getProperty(BLACK_REFUSED_MSG));
    // The gray refused message was not stored, so init restores its default.
    assertEquals(GRAY_REFUSED_DEFMSG, props.getProperty(GRAY_REFUSED_MSG));
  }
}
