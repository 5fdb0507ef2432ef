/*
 * Normalises and validates an external user before Hibernate saves or updates it. The optional key
 * is upper-cased, and the names can be re-cased with the short name abbreviated. A new user's
 * 6-digit identifier prefix is completed from a per-prefix sequence. Every user must then have a
 * 12-character identifier that starts with six digits and does not carry an internal-user typology
 * prefix. Deletes are ignored.
 */
package axs.xatlas.custom.eni.inout;

import axs.gui.util.PlantSettings;
import axs.util.BaseTextUtils;
import axs.wsm.core.WSM;
import axs.wsm.data.DBManager;
import axs.xatlas.ExternalUser;
import axs.xatlas.XatlasException;

import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class ExternalUserListener implements SaveOrUpdateEventListener, DeleteEventListener {

  private static final long serialVersionUID = -7969395557533253851L;
  private static final String SEQUENCE_PREFIX = "ExternalUser.identifier";

  public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
    if (!(event.getObject() instanceof ExternalUser)) {
      return;
    }
    ExternalUser user = (ExternalUser) event.getObject();
    PlantSettings settings = new PlantSettings();
    // A failed settings load is ignored, and the default-constructed settings decide whether the
    // names are reformatted.
    try {
      WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);
    } catch (Exception ex) {
    }
    String key = user.getOptionalKey();
    if ((key != null) && (!key.equals(""))) {
      user.setOptionalKey(key.toUpperCase());
    }
    if (settings.getManagmentInitCup()) {
      String firstname = user.getFirstname();
      StringTokenizer st = new StringTokenizer(firstname);
      String newName = "";
      // The first-name token count is kept in i so the first-name tokens can be located in the
      // short name later.
      int i = st.countTokens();
      while (st.hasMoreElements()) {
        String current = st.nextElement().toString() + " ";
        // Each token is capitalised and given a trailing space, e.g. "mARIO" gives "Mario "; the
        // result is trimmed when stored.
        String part = current.substring(0, 1).toUpperCase() + current.substring(1, current.length()).toLowerCase();
        newName += part;
      }
      String lastName = user.getLastname();
      st = new StringTokenizer(lastName);
      String newLastName = "";
      while (st.hasMoreElements()) {
        String current = st.nextElement().toString() + " ";
        String part = current.substring(0, 1).toUpperCase() + current.substring(1, current.length()).toLowerCase();
        newLastName += part;
      }
      // Built from the names as entered, before re-casing. The short name is abbreviated only
      // while it still equals this default, so a customised short name is kept.
      String defaultShort = user.getLastname() + " " + user.getFirstname();

      if (defaultShort.length() > 40) {
        defaultShort = defaultShort.substring(0, 40);
      }

      if (defaultShort.equals(user.getShortName())) {
        // abbreviate the first-name tokens to their initials
        st = new StringTokenizer(user.getShortName());
        String shortName = "";
        // toKeep counts the leading last-name tokens. For example, "rossi bianchi mario luigi"
        // with two first-name tokens becomes "Rossi Bianchi M.L.".
        int toKeep = st.countTokens() - i;
        i = 0;
        while (st.hasMoreElements()) {
          String current = st.nextElement().toString() + " ";
          String part = "";
          if (i >= toKeep) {
            part = current.substring(0, 1).toUpperCase() + ".";
          } else {
            part = current.substring(0, 1).toUpperCase() + current.substring(1, current.length()).toLowerCase();
          }
          shortName += part;
          i++;
        }
        user.setShortName(shortName);
      }
      user.setFirstname(newName.trim());
      user.setLastname(newLastName.trim());
    }

    // if new
    if (user.getId() == null) {
      EniEntityListener.assertLength(user.getIdentifier(), "identificativo", EniEntityListener.NUMERIC_PREFIX);
      // Each six-character prefix has its own counter. The counter value, filled with '0' to six
      // characters, completes the 12-character identifier.
      String keyName = SEQUENCE_PREFIX + "." + user.getIdentifier();
      Long seedValue = DBManager.getXatlasVersion().nextVersion(keyName);
      user.setIdentifier(user.getIdentifier() +
              BaseTextUtils.addChars(seedValue.toString(), 6, true, '0'));
    }
    // Applies to existing users too, so an identifier edited to another length or to a non-numeric
    // start is refused.
    EniEntityListener.assertLength(user.getIdentifier(), "identificativo", EniEntityListener.IDENTIFIER_LENGTH);
    EniEntityListener.assertNumericBeginning(user.getIdentifier(), "identificativo");

    if (EniEntityListener.isInternalUserType(user.getIdentifier())) {
      throw new XatlasException("La tipologia utente \"" + UserTypology.DIP_ENI + "\" oppure \"" + UserTypology.COMANDATO +
              "\" è riservata per i dipendenti ENI");
    }
  }

  public void onDelete(DeleteEvent event) throws HibernateException {
  }

  public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
  }
}
