/*
 * Tests SeaManageTableStatusField, which keeps a status text per bean in status_field. Building
 * the listener sets every row to Sconosciuto. With the sea.manage.table.status.field property
 * true, a status event writes a brief status to that bean's row only: Normale when there is no
 * fault, otherwise the label of the deciding bit. Other event types, a null status, unknown bean
 * types and the property set to false leave the rows alone.
 */
package axs.xatlas.custom.sea;

import static org.junit.Assert.assertEquals;

import axs.client.event.StatusChangeEvent;
import axs.object.status.BaseStatus;
import axs.object.status.StatusInfo;
import axs.wsm.data.DBManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SeaManageTableStatusFieldTest {

  private static final JdbcTemplate DB = new JdbcTemplate(DBManager.getDataSource());
  private static final byte STATUS_EVENT = 3;

  /** status_field made from the project's schema, with rows 7 and 8. */
  @Before
  public void statusTable() {
    InputStream schema = ClassLoader.getSystemResourceAsStream("axs/xatlas/custom/sea/status_field.sql");
    // The table is dropped and rebuilt from the schema file, so each test starts with only rows 7
    // and 8.
    DB.execute("DROP TABLE IF EXISTS status_field");
    DB.execute(new Scanner(schema, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
    DB.update("INSERT INTO status_field (id, status) VALUES (?, ?), (?, ?)", 7, "old", 8, "old");
  }

  private static SeaManageTableStatusField listener(boolean enabled) {
    // The property is set before the listener is built.
    System.setProperty("sea.manage.table.status.field", String.valueOf(enabled));
    return new SeaManageTableStatusField();
  }

  /** A status of that bean type, with labels for bits 0, 1, 3 and 4, and the given bits set. */
  private static BaseStatus status(int type, int... bits) {
    BaseStatus status = new BaseStatus((short) type, new StatusInfo[] {new StatusInfo(0, "Status.other"),
        new StatusInfo(1, "Status.fault"), new StatusInfo(3, "Status.offline"), new StatusInfo(4, "Status.alarm")});
    for (int bit : bits) {
      status.setBit(bit, true);
    }
    return status;
  }

  private static String row(int id) {
    return DB.queryForObject("SELECT status FROM status_field WHERE id = ?", String.class, id);
  }

  private static String afterStatus(SeaManageTableStatusField listener, int eventType, BaseStatus status) {
    // Every row is reset to old so that a write shows; row 8 must stay old, because the event is
    // for bean 7 only.
    DB.update("UPDATE status_field SET status = ?", "old");
    listener.statusChanged(new StatusChangeEvent(7, (byte) eventType, (short) 5, status));
    assertEquals("old", row(8));
    return row(7);
  }

  @Test
  public void constructionMarksEveryRowUnknownAndStatusEventsWriteTheBriefStatus() {
    listener(false);
    assertEquals("Sconosciuto", row(7));
    assertEquals("Sconosciuto", row(8));

    SeaManageTableStatusField listener = listener(true);
    assertEquals("Status.offline", afterStatus(listener, STATUS_EVENT, status(5, 3)));
    assertEquals("Normale", afterStatus(listener, STATUS_EVENT, status(5)));
  }

  @Test
  public void briefStatusRules() {
    SeaManageTableStatusField listener = listener(true);
    // Fault (bit 1) wins over offline (bit 3), which in turn wins over alarm (bit 4).
    assertEquals("Status.fault", afterStatus(listener, STATUS_EVENT, status(5, 3, 1)));
    assertEquals("Status.offline", afterStatus(listener, STATUS_EVENT, status(5, 4, 3)));
    // Bean type 19 with only bit 0 set gives Normale, while type 5 with bit 0 and the unknown type
    // 99 change nothing.
    assertEquals("Normale", afterStatus(listener, STATUS_EVENT, status(19, 0)));
    assertEquals("Status.alarm", afterStatus(listener, STATUS_EVENT, status(19, 4)));
    assertEquals("old", afterStatus(listener, STATUS_EVENT, status(5, 0)));
    assertEquals("old", afterStatus(listener, STATUS_EVENT, status(99, 3)));
  }

  @Test
  public void otherEventsNoStatusAndTheSettingOffChangeNothing() {
    // Event type 2, the property off and a null status each leave the row as it was.
    assertEquals("old", afterStatus(listener(true), 2, status(5, 3)));
    assertEquals("old", afterStatus(listener(false), STATUS_EVENT, status(5, 3)));
    assertEquals("old", afterStatus(listener(true), STATUS_EVENT, null));
  }
}
