/*
 * Runs each plug-in class once against sample data and prints what it did. It first writes the
 * plant configuration, because the save listeners read it: the flag that turns on name
 * normalisation and the prefix for new external users. Save listeners are driven through save,
 * which wraps the entity in a Hibernate save event and reports refusals without stopping the run.
 * The visit service is driven through openVisit, and the status-table listener works on a table
 * built from its own schema file. The database, the configuration store, WSM's sent events and the
 * audit list carry over from step to step.
 */
package example;

import axs.client.CommandResult;
import axs.client.XpassVisitCommand;
import axs.client.event.StatusChangeEvent;
import axs.gui.util.ConfigurationSettings;
import axs.gui.util.PlantSettings;
import axs.object.status.BaseStatus;
import axs.object.status.StatusInfo;
import axs.wsm.beans.ConfigurationBean;
import axs.wsm.beans.VisitorBean;
import axs.wsm.core.WSM;
import axs.wsm.dao.DaoAbstractFactory;
import axs.wsm.data.DBManager;
import axs.xatlas.Card;
import axs.xatlas.CardType;
import axs.xatlas.Company;
import axs.xatlas.ExternalUser;
import axs.xatlas.HumanUser;
import axs.xatlas.InternalUser;
import axs.xatlas.Visit;
import axs.xatlas.Visitor;
import axs.xatlas.XatlasControllableObject;
import axs.xatlas.XatlasException;
import axs.xatlas.custom.enel.TerminalListener;
import axs.xatlas.custom.eni.inout.EniEntityListener;
import axs.xatlas.custom.eni.inout.EniHibernateXpassService;
import axs.xatlas.custom.eni.inout.EniUnwelcomeConfigurationInitPerformer;
import axs.xatlas.custom.pemex.UserListener;
import axs.xatlas.custom.saipem.inout.SaipemEntityListener;
import axs.xatlas.custom.sea.SeaManageTableStatusField;
import axs.xatlas.types.UserAttributeValueString;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.apache.log4j.Logger;
import org.hibernate.event.SaveOrUpdateEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Does the server's part: creates each start class of the plug-ins and calls it as the server does.
 */
public class ServerExample {

  /**
   * The event gets no entity name and no session, since the listeners here read only the entity. A
   * refused entity is printed, and the run goes on to the next example.
   */
  private static void save(SaveOrUpdateEventListener listener, Object entity) {
    try {
      listener.onSaveOrUpdate(new SaveOrUpdateEvent(null, entity, null));
    } catch (XatlasException ex) {
      System.out.println("  refused: " + ex.getMessage());
    }
  }

  /**
   * Sets the names, a short name made of the last name, a space and the first name, and the
   * identifier. It returns the same object, typed as its own subclass, so calls can be chained;
   * EniEntityListener rewrites this short name when it normalises names.
   */
  private static <T extends HumanUser> T user(T user, String first, String last, String identifier) {
    user.setFirstname(first);
    user.setLastname(last);
    user.setShortName(last + " " + first);
    user.setIdentifier(identifier);
    return user;
  }

  private static void print(HumanUser u) {
    System.out.println("  " + u.getClass().getSimpleName() + ": " + u.getIdentifier() + " " + u.getFirstname() + " "
        + u.getLastname() + " (" + u.getShortName() + ")");
  }

  /**
   * Unwelcome rows are matched on the visitor bean's id, so rows inserted for that id decide the
   * outcome. The visit takes the same id, and the audit entry then names the visit by it.
   */
  private static CommandResult openVisit(int visitorId) {
    VisitorBean bean = new VisitorBean();
    bean.setId(visitorId);
    Visit visit = new Visit();
    visit.setId(visitorId);
    visit.setVisitor(user(new Visitor(), "Gianni", "Rossi", "03ACME000001"));
    visit.setVisitedUser(user(new InternalUser(), "Anna", "Bianchi", "001234567890"));
    return new EniHibernateXpassService().execute(new XpassVisitCommand(bean, visit));
  }

  public static void main(String[] args) {
    // the plant's settings, as the server's administration keeps them
    ConfigurationSettings plant = new ConfigurationSettings();
    // With managmentInitCup on, the listeners normalise names; 01AB00 is the prefix that
    // SaipemEntityListener gives new external users, as its test shows.
    plant.getContents().setProperty("managmentInitCup", "true");
    plant.getContents().setProperty("externalIdentifierCerberoPrefix", "01AB00");
    ConfigurationBean plantBean = new ConfigurationBean();
    plantBean.setName(PlantSettings.CFG_SETTINGS_NAME);
    // The settings are written into the bean, which then goes to the configuration store;
    // Configurations.store does the same in the tests.
    plant.store(plantBean);
    DaoAbstractFactory.get((short) 80).writeBean(plantBean);

    System.out.println("ENEL terminal:");
    XatlasControllableObject terminal = new XatlasControllableObject();
    terminal.setType((short) 5);
    // A new type-5 terminal with no acronym gets a number; TerminalListenerTest expects 1000 for
    // the first one.
    save(new TerminalListener(), terminal);
    System.out.println("  acronym " + terminal.getAcronym());

    System.out.println("ENI save listener:");
    EniEntityListener eni = new EniEntityListener();
    // Type 00 in the identifier marks an employee. The names come out capitalised word by word,
    // with a short name of the last name and the first-name initials.
    InternalUser employee = user(new InternalUser(), "mARIO luca", "ROSSI", "001234567890");
    save(eni, employee);
    print(employee);
    // A six-character prefix that is not reserved for employees: the identifier becomes the prefix
    // plus a six-digit sequence, 501234000001 on a fresh store.
    ExternalUser external = user(new ExternalUser(), "anna", "NERI", "501234");
    save(eni, external);
    print(external);
    // Only five characters, so this one is refused and printed as refused.
    save(eni, user(new ExternalUser(), "carlo", "VERDI", "50123"));
    // A visitor without an identifier gets one made of 03, letters of the company name and a
    // six-digit sequence.
    Visitor visitor = user(new Visitor(), "gianni", "d'ANGELO", null);
    visitor.setCompany(new Company());
    visitor.getCompany().setName("ACME Spa");
    visitor.setShortName("d'ANGELO gianni");
    save(eni, visitor);
    print(visitor);
    // Card type 3 with a 12-digit clear code is completed to 18 characters with a sequence, giving
    // 123456789012000001 in EniEntityListenerTest.
    Card card = new Card();
    card.setCardType(new CardType());
    card.getCardType().setType((byte) 3);
    card.setClearCode("123456789012");
    save(eni, card);
    System.out.println("  Card: " + card.getClearCode());

    System.out.println("ENI unwelcome visitors:");
    // Creates the unwelcome-visitor configuration with its defaults, so the visit service finds
    // one.
    new EniUnwelcomeConfigurationInitPerformer().init(Logger.getLogger(ServerExample.class));
    JdbcTemplate db = new JdbcTemplate(DBManager.getDataSource());
    // Bean id 10 goes on the black list, so the service test expects openVisit(10) to give BLACK
    // and refused and to send one alarm.
    db.update("INSERT INTO unwelcome_user (user_bean_id, list_type) VALUES (?, ?)", 10, "BLACK");
    CommandResult listed = openVisit(10);
    System.out.println("  listed visitor: " + listed.getResult("eni.unwelcome") + " list, " + listed.getResult("eni.outcome")
        + ", alarms sent " + WSM.getSentEvents().size());
    // Id 11 is not listed, so no alarm is sent and the visit is written to the audit list, which
    // the next line counts.
    openVisit(11);
    System.out.println("  unlisted visitor: audit events " + DaoAbstractFactory.getFactory().audit().getEvents().size());

    System.out.println("PEMEX badge codes:");
    InternalUser badge = user(new InternalUser(), "Luis", "Perez", "345");
    // Organisational attributes 0 to 3 feed the three badge codes. With these values and
    // identifier 345, UserListenerTest expects 12034506, 12=345=6=0=7=8=000 and 120345A78.
    badge.setOrganizational0(new UserAttributeValueString("7"));
    badge.setOrganizational1(new UserAttributeValueString("12"));
    badge.setOrganizational2(new UserAttributeValueString("6"));
    badge.setOrganizational3(new UserAttributeValueString("8"));
    save(new UserListener(), badge);
    System.out.println("  barcode " + badge.getOrganizational6().getValue() + ", track 2 "
        + badge.getOrganizational5().getValue() + ", Mifare " + badge.getOrganizational7().getValue());

    System.out.println("SAIPEM save listener:");
    // This user has no identifier, so SaipemEntityListener assigns the plant prefix 01AB00 and a
    // sequence, giving 01AB00000001 on a fresh store.
    ExternalUser saipem = user(new ExternalUser(), "paolo", "GIALLI", null);
    save(new SaipemEntityListener(), saipem);
    print(saipem);

    System.out.println("SEA status table:");
    InputStream schema = ClassLoader.getSystemResourceAsStream("axs/xatlas/custom/sea/status_field.sql");
    // The \\A delimiter matches only at the start of input, so next() returns the whole file as
    // one string.
    db.execute(new Scanner(schema, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
    // Row 7 is the bean whose status is tracked; its empty status is overwritten when the listener
    // is built.
    db.update("INSERT INTO status_field (id, status) VALUES (?, ?)", 7, "");
    // Turns status writes on; the property is set before the listener is built, as the tests do.
    System.setProperty("sea.manage.table.status.field", "true");
    SeaManageTableStatusField sea = new SeaManageTableStatusField();
    // Building the listener marks every row as unknown, so this prints Sconosciuto.
    System.out.println("  started: " + db.queryForObject("SELECT status FROM status_field WHERE id = 7", String.class));
    // A status of bean type 5 with a label only for bit 3; setting that bit makes Status.offline
    // the brief status.
    BaseStatus status = new BaseStatus((short) 5, new StatusInfo[] {new StatusInfo(3, "Status.offline")});
    status.setBit(3, true);
    // Event type 3 for bean id 7 rewrites row 7 with that label.
    sea.statusChanged(new StatusChangeEvent(7, (byte) 3, (short) 5, status));
    System.out.println("  after a status event: " + db.queryForObject("SELECT status FROM status_field WHERE id = 7", String.class));
  }
}
