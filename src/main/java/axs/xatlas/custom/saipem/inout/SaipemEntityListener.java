/*
 * Routes Hibernate save-or-update and delete events to one listener per entity type, picked by the
 * event object's exact runtime class. It also offers static checks for field lengths, numeric
 * prefixes and typology codes. The map is filled once in the constructor and only read afterwards,
 * so a class with no entry gets no handling. Each check throws XatlasException with an Italian
 * message instead of returning a flag.
 */
package axs.xatlas.custom.saipem.inout;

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

public class SaipemEntityListener implements	SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -3488574731629205025L;
	
	/**
	 * Number of leading characters that assertNumericBeginning requires to parse as an int.
	 */
	public static final int NUMERIC_PREFIX = 6;
	/**
	 * Total identifier length; the visitor listener subtracts its prefix length from this to size
	 * the sequence suffix.
	 */
	public static final int IDENTIFIER_LENGTH = 12;
	public static final int CLEAR_CODE_LENGTH = 18;
	public static final int CLEAR_CODE_PREFIX_LENGTH = 12;
	public static final int CLEAR_CODE_BIOM_PREFIX_LENGTH = 14;
	
	/**
	 * Keyed by exact Class, so a subclass of a registered type finds no entry. Values are typed
	 * Object and cast to the needed listener interface on each lookup, which works because every
	 * registered listener implements both interfaces.
	 */
	private final Map<Class, Object> listeners = new HashMap<Class, Object>();
	
	public SaipemEntityListener() {
		super();
		listeners.put(InternalUser.class, new SaipemInternalUserListener());
		listeners.put(ExternalUser.class, new SaipemExternalUserListener());
		listeners.put(Vehicle.class, new SaipemVehicleListener());
		listeners.put(Visitor.class, new SaipemVisitorListener());
		listeners.put(Participant.class, new SaipemParticipantListener());
	}

	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {
		SaveOrUpdateEventListener listener = (SaveOrUpdateEventListener) listeners.get(event.getObject().getClass());
		if (listener != null) {
			listener.onSaveOrUpdate(event);
		}
	}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {
		DeleteEventListener listener = (DeleteEventListener) listeners.get(event.getObject().getClass());
		if (listener != null) {
			listener.onDelete(event);
		}
	}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {
		DeleteEventListener listener = (DeleteEventListener) listeners.get(event.getObject().getClass());
		if (listener != null) {
			listener.onDelete(event, set);
		}
	}
	
	/**
	 * Verifica la lunghezza del campo e ne assicura tale lunghezza.
	 * @param fieldValue una stringa o null
	 * @param fieldName il nome del campo da fornire in messaggio d'errore
	 * @param length la lunghezza fissa del campo
	 */
	public static void assertLength(String fieldValue, String fieldName, int length) {
		// Trims before comparing, so "  AB12 " passes for length 4; null always fails.
		if (fieldValue != null && fieldValue.trim().length() == length) {
			return;
		}
		throw new XatlasException("Il campo \"" + fieldName + "\" deve essere lungo "  + length + " caratteri");
	}
	
	public static void assertReceptionClearCodeLength(String clearCode) {
		// Null is treated as length 0, so it always fails; only a trimmed length of 12 or 18
		// passes.
		int clen = (clearCode == null) ? 0 : clearCode.trim().length();
		if (clen != CLEAR_CODE_PREFIX_LENGTH && clen != CLEAR_CODE_LENGTH) {
			throw new XatlasException("Il campo \"codice in chiaro\" deve essere lungo "	+ CLEAR_CODE_PREFIX_LENGTH + " oppure " + CLEAR_CODE_LENGTH + " caratteri");
		}
	}
	
	public static void assertNumericBeginning(String optionalKey, String label) {
		boolean error = true;
		if (optionalKey != null) {
			// Length is checked on the trimmed value, but the six characters come from the
			// untrimmed one, so a leading space makes parseInt throw and the check fail.
			if (optionalKey.trim().length() >= NUMERIC_PREFIX) {
				try {
					Integer.parseInt(optionalKey.substring(0, NUMERIC_PREFIX));
					error = false;
				} catch (Exception e) {
					// error is true
				}
			}
		}
		if (error) {
			throw new XatlasException("Il campo \"" + label + "\" deve essere iniziare con " + NUMERIC_PREFIX + " caratteri numerici");
		}
	}
	
	public static boolean isInternalUserType(String typology) {
		// The typology must be non-null and have at least two characters, otherwise substring
		// throws.
		String pref = typology.substring(0, 2);
		return SaipemUserTypology.CLIENTE_CON_FOTO.equals(pref) ||
				SaipemUserTypology.CLIENTE_SENZA_FOTO.equals(pref) ||
				SaipemUserTypology.COMANDATO.equals(pref) ||
				SaipemUserTypology.DIP_AZ_TERZE.equals(pref) ||
				SaipemUserTypology.DIP_SAIPEM.equals(pref)
				;
	}
	
	public static boolean isSaipemEmployee(String typology) {
		String pref = typology.substring(0, 2);
		return SaipemUserTypology.DIP_SAIPEM.equals(pref) ||
				SaipemUserTypology.COMANDATO.equals(pref);
	}
}
