/*
 * Dispatches Hibernate save-or-update and delete events to a per-entity listener chosen by the
 * entity's exact class. It also holds the code-length constants and the static validators that
 * those listeners share. The map is filled once in the constructor and only read afterwards. An
 * entity whose class has no entry, including a subclass of a registered class, is ignored.
 */
package axs.xatlas.custom.eni.inout;

import axs.xatlas.Card;
import axs.xatlas.ExternalUser;
import axs.xatlas.InternalUser;
import axs.xatlas.Participant;
import axs.xatlas.Vehicle;
import axs.xatlas.Visitor;
import axs.xatlas.XatlasException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class EniEntityListener implements SaveOrUpdateEventListener, DeleteEventListener {

  private static final long serialVersionUID = -3488574731629205025L;

  /**
   * The lengths derive from each other: six leading digits, 12-character identifiers and prefixes,
   * 18-character clear codes and 14-character biometric input.
   */
  public static final int NUMERIC_PREFIX = 6;
  public static final int IDENTIFIER_LENGTH = NUMERIC_PREFIX + 6;
  public static final int CLEAR_CODE_LENGTH = IDENTIFIER_LENGTH + 6;
  public static final int CLEAR_CODE_PREFIX_LENGTH = IDENTIFIER_LENGTH;
  public static final int CLEAR_CODE_BIOM_PREFIX_LENGTH = CLEAR_CODE_PREFIX_LENGTH + 2;

  /**
   * Keyed by Class. Each value is cast to the listener interface of the incoming event, so it must
   * implement both the save-or-update and the delete listener interfaces.
   */
  private final Map listeners;

  public EniEntityListener() {
    listeners = new HashMap();
    listeners.put(InternalUser.class, new InternalUserListener());
    listeners.put(ExternalUser.class, new ExternalUserListener());
    listeners.put(Vehicle.class, new VehicleListener());
    listeners.put(Visitor.class, new VisitorListener());
    listeners.put(Card.class, new CardListener());
    listeners.put(Participant.class, new ParticipantListener());
  }

  public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
    SaveOrUpdateEventListener listener = (SaveOrUpdateEventListener) listeners.get(event.getObject().getClass());
    if (listener != null) {
      listener.onSaveOrUpdate(event);
    }
  }

  public void onDelete(DeleteEvent event) throws HibernateException {
    DeleteEventListener listener = (DeleteEventListener) listeners.get(event.getObject().getClass());
    if (listener != null) {
      listener.onDelete(event);
    }
  }

  public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
    DeleteEventListener listener = (DeleteEventListener) listeners.get(event.getObject().getClass());
    if (listener != null) {
      listener.onDelete(event, transientEntities);
    }
  }

  /**
   * Assert that the given string has the corrected size
   *
   * @param txt
   * @param fieldName
   * @param size
   * @throws XatlasException
   */
  public static void assertLength(String txt, String fieldName, int size) {
    // Length is measured after trimming, so " 123456 " passes a size of 6. Null always fails, and
    // the message names the field and the expected size.
    if ((txt == null) || ((txt.trim().length()) != size)) {
      throw new XatlasException("Il campo \"" + fieldName + "\" deve essere lungo " + size + " caratteri");
    }
  }

  /**
   * Assert that the given string has the correct size (reception codes have
   * shorter format)
   *
   * @param txt
   * @throws XatlasException
   */
  public static void assertReceptionClearCodeLength(String txt) {
    // Null is treated as length 0 and is therefore always rejected; only 12 or 18 trimmed
    // characters pass.
    int len = (txt == null) ? 0 : txt.trim().length();
    if (len != CLEAR_CODE_PREFIX_LENGTH && len != CLEAR_CODE_LENGTH) {
      throw new XatlasException("Il campo \"codice in chiaro\" deve essere lungo " +
              CLEAR_CODE_PREFIX_LENGTH + " oppure " + CLEAR_CODE_LENGTH + " caratteri");
    }
  }

  /**
   * Assert that the given string begin with NUMERIC_PREFIX digits
   *
   * @param txt
   * @param fieldName
   * @throws XatlasException
   */
  public static void assertNumericBeginning(String txt, String fieldName) {
    boolean ok = (txt != null) && (txt.trim().length() >= NUMERIC_PREFIX); // not less than NUMERIC_PREFIX characters
    if (ok) {
      try {
        // it must begin with NUMERIC_PREFIX digits
        String part = txt.substring(0, NUMERIC_PREFIX);
        // A parse failure, or any other exception in this block, only marks the text invalid, so a
        // single XatlasException is thrown. For example, "123456AB" passes and "12A456AB" fails.
        Integer.parseInt(part);
      } catch (Exception ex) {
        ok = false;
      }
    }
    if (!ok) {
      throw new XatlasException("Il campo \"" + fieldName + "\" deve essere iniziare con " + NUMERIC_PREFIX +
              " caratteri numerici");
    }
  }

  public static boolean isInternalUserType(String identifier) {
    // Requires at least two characters. The two-character prefix is compared against five
    // UserTypology codes, and any match counts as internal.
    String prefix = identifier.substring(0, 2);
    return UserTypology.CLIENTE_CON_FOTO.equals(prefix) || UserTypology.CLIENTE_SENZA_FOTO.equals(prefix) ||
            UserTypology.COMANDATO.equals(prefix) || UserTypology.DIP_AZ_TERZE.equals(prefix) ||
            UserTypology.DIP_ENI.equals(prefix);
  }

  public static boolean isEniEmployee(String code) {
    // A narrower test than isInternalUserType: only the DIP_ENI and COMANDATO prefixes count.
    String prefix = code.substring(0, 2);
    return UserTypology.DIP_ENI.equals(prefix) || UserTypology.COMANDATO.equals(prefix);
  }
}
