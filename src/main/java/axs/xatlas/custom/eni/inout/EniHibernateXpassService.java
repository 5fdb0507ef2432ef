/*
 * Adds the ENI unwelcome-visitor check and the visit audit to HibernateXpassService.
 * checkUnwelcome looks the main visitor up in the unwelcome list, raises an alarm, records the
 * list type and outcome in the CommandResult, and returns true when the visit must be refused.
 * logVisit later reads that outcome and skips auditing refused visits. Gray-list handling depends
 * on the configuration seeded by EniUnwelcomeConfigurationInitPerformer.
 */
package axs.xatlas.custom.eni.inout;

import axs.client.CommandResult;
import axs.client.XpassVisitCommand;
import axs.db.Alarm;
import axs.gui.util.ConfigurationSettings;
import axs.gui.util.PropertiesUtils;
import axs.util.TextUtils;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.dao.AuditDao;
import axs.wsm.dao.DaoAbstractFactory;
import axs.wsm.data.hibernate.HibernateXpassService;
import axs.wsm.data.hibernate.UnWelcomeUserFinder;
import axs.wsm.data.query.UnWelcomeUserFilter;
import axs.wsm.descriptor.LogEvent;
import axs.xatlas.Card;
import axs.xatlas.UnWelcomeUser;
import axs.xatlas.Visit;
import axs.xatlas.Visitor;
import axs.xatlas.XatlasUtils;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;

public class EniHibernateXpassService extends HibernateXpassService implements EniWsmUnwelcomeConstants {

  private final UnWelcomeUserFinder finder = new UnWelcomeUserFinder();
  private final Logger logger = Logger.getLogger(TextUtils.getName(EniHibernateXpassService.class));

  /**
   * Visitors on no list, or on a list of another type, return false without an alarm or result
   * entries. Black always refuses; gray refuses unless the configuration allows it.
   */
  protected boolean checkUnwelcome(CommandResult res, VisitorBean mainVisitor) {
    // find the visitor in unwelcome list
    UnWelcomeUser unwelcomeUser = findUnwelcome(mainVisitor);
    if (unwelcomeUser == null) {
      return false;
    }
    if (BLACK_LIST.equalsIgnoreCase(unwelcomeUser.getListType())) {
      // always aborting operation
      raiseUnwelcomeAlarm(ALARM_BLACK_VISITOR, ALARM_VISIT_DENIED);
      fillResult(res, BLACK_LIST, REFUSED_OUTCOME);
      return true;
    } else {
      if (GRAY_LIST.equalsIgnoreCase(unwelcomeUser.getListType())) {
        boolean abort;
        Properties props = null;
        ConfigurationSettings cfg = null;
        try {
          cfg = WSM.configurationCache().getConfiguration(CFG_NAME, null);
          props = cfg.getContents();
          // An empty configuration is treated like an unreadable one: the visit is refused with
          // NO_CFG_OUTCOME.
          if (props.isEmpty()) {
            // no configuration found: aborting
            raiseUnwelcomeAlarm(ALARM_GRAY_VISITOR, ALARM_VISIT_DENIED);
            fillResult(res, GRAY_LIST, NO_CFG_OUTCOME);
            return true;
          }
        } catch (RemoteException ex) {
          logger.error("Failed to load xpass configuration", ex);
          // abort operation
          raiseUnwelcomeAlarm(ALARM_GRAY_VISITOR, ALARM_VISIT_DENIED);
          fillResult(res, GRAY_LIST, NO_CFG_OUTCOME);
          return true;
        }
        // GRAY_ALLOWED is read with false as its default, so a configuration without that key
        // refuses gray visitors.
        abort = !PropertiesUtils.check(props, GRAY_ALLOWED, false);
        if (abort) {
          raiseUnwelcomeAlarm(ALARM_GRAY_VISITOR, ALARM_VISIT_DENIED);
          fillResult(res, GRAY_LIST, REFUSED_OUTCOME);
          return true;
        } else {
          // Allowed gray visits still raise an alarm and set OPENED_OUTCOME, but return false so
          // the visit goes ahead.
          raiseUnwelcomeAlarm(ALARM_GRAY_VISITOR, ALARM_VISIT_ALLOWED);
          fillResult(res, GRAY_LIST, OPENED_OUTCOME);
          return false;
        }
      }
    }
    return false;
  }

  private UnWelcomeUser findUnwelcome(VisitorBean vis) {
    // find the visitor in unwelcome list
    UnWelcomeUserFilter filter = new UnWelcomeUserFilter();
    filter.setUserBeanId(vis.getId());

    DetachedCriteria crit = finder.getCriteria(filter, null);
    List readUsers = DaoAbstractFactory.getHibernateDao((short) 33).
            findByCriteria(crit, null);
    // If several entries match the visitor, only the first one returned decides the outcome.
    return readUsers.isEmpty() ? null : (UnWelcomeUser) readUsers.get(0);
  }

  private CommandResult fillResult(CommandResult res, String unwelcomeType, String outcome) {
    res.setResult(UNWELCOME_RESULT, unwelcomeType);
    res.setResult(OUTCOME_RESULT, outcome);
    return res;
  }

  private void raiseUnwelcomeAlarm(int alarm, int result) {
    Alarm alm = new Alarm();
    alm.setAlarmId((short) 395);
    alm.setObjectId(WSM.wsmId());
    alm.setObjectStatus(WSM.sops().getStatus(WSM.wsmId(), (short) 8));
    alm.setTsDate(System.currentTimeMillis());
    // The visitor kind and the decision go into the alarm parameter; for example, a refused
    // black-list visitor gives setInt(1, 1).
    alm.getParameter().setInt(alarm, result);
    WSM.sendEvent(alm);
  }

  /*
   * Audit trail
   */
  protected void logVisit(CommandResult res, XpassVisitCommand cmd, LogEvent event, Visit vis, Visitor mainVisitor, Card card) {
    // Only REFUSED_OUTCOME stops the audit. No outcome, OPENED_OUTCOME and NO_CFG_OUTCOME are all
    // logged.
    if (res.getResult(OUTCOME_RESULT) != null && res.getResult(OUTCOME_RESULT).equals(REFUSED_OUTCOME)) {
      // visit is refused: don't log anything
      return;
    }
    AuditDao auditDao = DaoAbstractFactory.getFactory().audit();
    event.setObjectId(XatlasUtils.getId(vis));
    event.setObjectType((short) 51);
    // log visit and its relation with card & users
    event.setObject(vis.toString());
    // Newline-separated: the visit, the visitor's name, the clear code when a card was passed, and
    // the visited user's name.
    event.setDescription(vis.toString() + "\n" +
            getlastnameFirstname(vis.getVisitor()) + "\n" +
            ((card != null) ? (vis.getCard().getClearCode() + "\n") : "") +
            getlastnameFirstname(vis.getVisitedUser()));
    auditDao.write(event, null, null);
  }
}
