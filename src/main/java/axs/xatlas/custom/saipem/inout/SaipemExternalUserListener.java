/*
 * Normalizes an external user before Hibernate saves or updates it, then encodes its identifier.
 * When the plant setting for initial capitals is on, each whitespace token of first and last name
 * is capitalized with the rest lower-case. A short name equal to "lastname firstname" (cut to 40
 * characters) is rebuilt with the first-name words as initials. New users without a manually
 * entered identifier then get the configured prefix plus a sequence number, and deletes are
 * ignored.
 */
package axs.xatlas.custom.saipem.inout;

import axs.gui.util.PlantSettings;
import axs.util.BaseTextUtils;
import axs.wsm.core.WSM;
import axs.wsm.data.DBManager;
import axs.xatlas.ExternalUser;

import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class SaipemExternalUserListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -7969395557533253851L;
	private static final String SEQUENCE_PREFIX = "ExternalUser.identifier";
	private static final int IDENTIFIER_LENGHT = 12;
	
	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {
		if (!(event.getObject() instanceof ExternalUser)) {
			return;
		}
		ExternalUser externalUser = (ExternalUser) event.getObject();
		// If reading the configuration fails, the exception is swallowed and the freshly
		// constructed settings object is used as is.
		PlantSettings settings = new PlantSettings();
		try {
			WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);
		} catch (Exception e) { }
		
		if (settings.getManagmentInitCup()) {
			
			// Settaggi per l'iniziale maiuscola dei nomi
			// Campo FirstName
			String currentFirstname = externalUser.getFirstname();
			// StringTokenizer rejects null, so firstname and lastname must be set whenever this
			// option is on.
			StringTokenizer fnToken = new StringTokenizer(currentFirstname);
			String newFirstname = "";
			int firstnameTokens = fnToken.countTokens();

			while (fnToken.hasMoreElements()) {
				String tempFnName = fnToken.nextElement().toString() + " ";
				tempFnName = tempFnName.substring(0, 1).toUpperCase()
						+ tempFnName.substring(1, tempFnName.length()).toLowerCase();
				
				newFirstname += tempFnName;
			}
			
			// Campo LastName
			String currentLastname = externalUser.getLastname();
			StringTokenizer lnToken = new StringTokenizer(currentLastname);
			String newLastname = "";
			while (lnToken.hasMoreElements()) {
				String tempLnName = lnToken.nextElement().toString() + " ";
				tempLnName = tempLnName.substring(0, 1).toUpperCase()
						+ tempLnName.substring(1, tempLnName.length()).toLowerCase();
				
				newLastname += tempLnName;
			}
										
			// Campo ShortName
			// Aggiornamento del campo shortName, se coincide
			// con concatenazione di lastname + firstname
			String compareName = externalUser.getLastname()
					+ " "
					+ externalUser.getFirstname();
			// Truncating to 40 characters lets a short name that holds only the first 40
			// characters of the concatenation still match; compareName uses the stored names,
			// since the normalized ones are set only at the end.
			if (compareName.length() > 40) {
				compareName = compareName.substring(0, 40);
			}
			if (compareName.equals(externalUser
					.getShortName())) {
				StringTokenizer names = new StringTokenizer(
						externalUser.getShortName());
				String newShortName = "";
				// Example: short name "ROSSI MARIO ANNA" with two first-name tokens gives toKeep 1
				// and produces "Rossi M.A."; the space appended to each token keeps full words
				// separated.
				int toKeep = names.countTokens() - firstnameTokens;
				int counter = 0;
				while (names.hasMoreElements()) {
					String tempName = names.nextElement().toString()
							+ " ";
					String finalName = null;
					if (counter >= toKeep) {
						finalName = tempName.substring(0, 1)
								.toUpperCase() + ".";
					} else {
						finalName = tempName.substring(0, 1)
								.toUpperCase()
								+ tempName.substring(1,
										tempName.length())
										.toLowerCase();
					}
					newShortName += finalName;
					counter++;
				}// end while
				externalUser.setShortName(newShortName);
			}
			// Updating dei campi
			externalUser.setFirstname(newFirstname.trim());
			externalUser.setLastname(newLastname.trim());
		}
		// Fine necessità ad inserire l'iniziale del nome sempre e in maiuscolo
		
		// Logica di notazione dell'identifier
		boolean isNew = externalUser.getId() == null;			 		// Verifico se è un nuovo oggetto o un update
		String prefix = settings.getExternalIdentifierCerberoPrefix();  // Prefisso dell'identifier
		// Existing rows (non-null id) keep their identifier; new ones keep it only if
		// isManualInsert accepts it.
		if (isNew && !isManualInsert(externalUser.getIdentifier())) {	// Se è un nuovo oggetto, procedo alla codifica del suo identifier
			String sequenceName = SEQUENCE_PREFIX + "." + prefix;		// Recupero il nome univoco della sequenza per il tipo di oggetto
			Long version = DBManager.getXatlasVersion().nextVersion(sequenceName);
			// The sequence name includes the prefix, so each prefix has its own counter; the value
			// is formatted by addChars with width 6 and '0' fill.
			externalUser.setIdentifier(prefix + BaseTextUtils.addChars(version.toString(), 6, true, '0'));
		}
	}

	private boolean isManualInsert(String identifier) {
		if (identifier != null) {
			// Accepted only when exactly 12 characters long and starting with "01", e.g.
			// "01AB12345678"; null or any other form is re-encoded.
			if (identifier.length() == IDENTIFIER_LENGHT) {
				if (identifier.substring(0, 2).equals("01")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {}
}
