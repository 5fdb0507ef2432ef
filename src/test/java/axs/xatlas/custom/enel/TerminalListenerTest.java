/*
 * Checks TerminalListener's numbering: new type-5 terminals, and saved ones whose acronym is
 * <UNDEF>, get the next number from 1000, while other acronyms of saved terminals stay.
 */
package axs.xatlas.custom.enel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import axs.xatlas.XatlasControllableObject;

import org.hibernate.event.SaveOrUpdateEvent;
import org.junit.Test;

public class TerminalListenerTest {

  private static XatlasControllableObject save(Integer id, int type, String acronym) {
    XatlasControllableObject object = new XatlasControllableObject();
    object.setId(id);
    object.setType((short) type);
    object.setAcronym(acronym);
    new TerminalListener().onSaveOrUpdate(new SaveOrUpdateEvent(null, object, null));
    return object;
  }

  @Test
  public void newOrUndefinedTerminalsAreNumbered() {
    assertEquals("1000", save(null, 5, null).getAcronym());
    assertEquals("1001", save(null, 5, "T-1").getAcronym());
    assertEquals("1002", save(8, 5, "<UNDEF>").getAcronym());
    assertEquals("T-7", save(9, 5, "T-7").getAcronym());
    // Type 3 gets no acronym and takes no number, so the next type-5 terminal gets 1003.
    assertNull(save(null, 3, null).getAcronym());
    assertEquals("1003", save(null, 5, null).getAcronym());
  }
}
