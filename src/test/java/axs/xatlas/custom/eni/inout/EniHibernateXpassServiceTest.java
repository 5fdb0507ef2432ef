/*
 * Tests how EniHibernateXpassService handles a visit command against the unwelcome_user list. A
 * black-listed visitor is refused with one alarm and no audit, and the outcome for a gray-listed
 * one depends on the unwelcome configuration. An unlisted visitor gets no results and no alarm,
 * but one audit entry. Alarms are read from WSM's sent events, and audit entries from the DAO
 * factory's audit list.
 */
package axs.xatlas.custom.eni.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import axs.client.CommandResult;
import axs.client.XpassVisitCommand;
import axs.db.Alarm;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.dao.DaoAbstractFactory;
import axs.wsm.data.DBManager;
import axs.wsm.descriptor.LogEvent;
import axs.xatlas.Card;
import axs.xatlas.InternalUser;
import axs.xatlas.Visit;
import axs.xatlas.Visitor;
import axs.xatlas.custom.Configurations;

import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class EniHibernateXpassServiceTest implements EniWsmUnwelcomeConstants {

  private final EniHibernateXpassService service = new EniHibernateXpassService();
  /**
   * This list and WSM's sent events outlive a single test, so clearEvents empties both before each
   * one.
   */
  private final List<LogEvent> audit = DaoAbstractFactory.getFactory().audit().getEvents();

  @Before
  public void clearEvents() {
    WSM.getSentEvents().clear();
    audit.clear();
  }

  private static void unwelcome(int visitorId, String listType) {
    new JdbcTemplate(DBManager.getDataSource()).update(
            "INSERT INTO unwelcome_user (user_bean_id, list_type) VALUES (?, ?)", visitorId, listType);
  }

  /** Opens a visit of the visitor with that id, with a card, to a visited user. */
  private CommandResult visit(int visitorId) {
    // Unwelcome rows are matched on this bean id; the visit id is always 5, which the audit
    // entries report.
    VisitorBean bean = new VisitorBean();
    bean.setId(visitorId);
    Visitor visitor = new Visitor();
    visitor.setFirstname("Mario");
    visitor.setLastname("Rossi");
    InternalUser visited = new InternalUser();
    visited.setFirstname("Anna");
    visited.setLastname("Bianchi");
    Visit visit = new Visit();
    visit.setId(5);
    visit.setVisitor(visitor);
    visit.setVisitedUser(visited);
    visit.setCard(new Card());
    visit.getCard().setClearCode("123456789012000001");
    return service.execute(new XpassVisitCommand(bean, visit));
  }

  /**
   * Checks that exactly one event was sent and that it is alarm 395.
   */
  private static Alarm onlyAlarm() {
    assertEquals(1, WSM.getSentEvents().size());
    Alarm alarm = (Alarm) WSM.getSentEvents().get(0);
    assertEquals(395, alarm.getAlarmId());
    return alarm;
  }

  @Test
  public void blackListedVisitorIsRefusedWithAnAlarmAndNoAudit() {
    unwelcome(10, "BLACK");
    CommandResult res = visit(10);
    assertEquals("BLACK", res.getResult(UNWELCOME_RESULT));
    assertEquals("refused", res.getResult(OUTCOME_RESULT));
    assertEquals(ALARM_VISIT_DENIED, onlyAlarm().getParameter().getInt(ALARM_BLACK_VISITOR));
    assertTrue(audit.isEmpty());
  }

  @Test
  public void grayListedVisitorFollowsTheConfiguration() {
    unwelcome(20, "GRAY");
    // Without the configuration, a gray-listed visitor gets the outcome cfg not found.
    assertEquals("cfg not found", visit(20).getResult(OUTCOME_RESULT));

    new EniUnwelcomeConfigurationInitPerformer().init(Logger.getLogger("init"));
    // Cleared again so that onlyAlarm counts only the next visit's events.
    clearEvents();
    CommandResult res = visit(20);
    assertEquals("GRAY", res.getResult(UNWELCOME_RESULT));
    assertEquals("refused", res.getResult(OUTCOME_RESULT));
    assertEquals(ALARM_VISIT_DENIED, onlyAlarm().getParameter().getInt(ALARM_GRAY_VISITOR));
    assertTrue(audit.isEmpty());

    Configurations.store(CFG_NAME, GRAY_ALLOWED, "true");
    clearEvents();
    assertEquals("open", visit(20).getResult(OUTCOME_RESULT));
    assertEquals(ALARM_VISIT_ALLOWED, onlyAlarm().getParameter().getInt(ALARM_GRAY_VISITOR));
    assertEquals(1, audit.size());
    // The description lists the visit, the visitor's last and first name, the card's clear code
    // and the visited user's last and first name, one per line.
    assertEquals("Visit 5\nRossi Mario\n123456789012000001\nBianchi Anna", audit.get(0).getDescription());
  }

  @Test
  public void unlistedVisitorIsLeftAloneAndAudited() {
    CommandResult res = visit(30);
    assertNull(res.getResult(UNWELCOME_RESULT));
    assertNull(res.getResult(OUTCOME_RESULT));
    assertTrue(WSM.getSentEvents().isEmpty());
    assertEquals(1, audit.size());
    // The audit entry refers to the visit both by id 5 and as Visit 5.
    assertEquals(5, audit.get(0).getObjectId());
    assertEquals("Visit 5", audit.get(0).getObject());
  }
}
