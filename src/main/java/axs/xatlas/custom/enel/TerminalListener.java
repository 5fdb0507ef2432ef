/*
 * Assigns a sequence-generated acronym to terminal objects as Hibernate saves or updates them.
 * Other entities and non-terminal types pass through unchanged.
 */
package axs.xatlas.custom.enel;

import axs.object.beans.BaseBeanMetaData;
import axs.wsm.data.DBManager;
import axs.xatlas.XatlasControllableObject;

import org.hibernate.HibernateException;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class TerminalListener implements SaveOrUpdateEventListener {
  private static final String VERSION_KEY = "enel.terminal.acronim.number";

  public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
    if (!(event.getObject() instanceof XatlasControllableObject)) {
      return;
    }
    XatlasControllableObject term = (XatlasControllableObject) event.getObject();
    if (!BaseBeanMetaData.isTerminal(term.getType())) {
      return;
    }
    boolean isNew = (term.getId() == null);

    // New terminals always get a fresh acronym. Existing ones get one only while their acronym is
    // still the placeholder "<UNDEF>", so an assigned acronym stays the same across updates.
    if (isNew || (!isNew && term.getAcronym().equals("<UNDEF>"))) {
      // set acronym field to the next version number
      term.setAcronym(DBManager.getXatlasVersion().
          nextVersion(VERSION_KEY, 1000L).toString());
    }
  }
}
