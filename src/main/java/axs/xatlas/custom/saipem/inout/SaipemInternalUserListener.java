/*
 * Normalizes an internal user's names before Hibernate saves or updates it, but only when the
 * plant setting for initial capitals is on; otherwise the entity passes through untouched. First
 * and last name tokens are capitalized with the rest lower-case. A short name equal to "lastname
 * firstname" (cut to 40 characters) is rebuilt with the first-name words as initials, and delete
 * events are ignored.
 */
package axs.xatlas.custom.saipem.inout;

import axs.gui.util.PlantSettings;
import axs.wsm.core.WSM;
import axs.xatlas.InternalUser;

import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class SaipemInternalUserListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -7230096166968870866L;
	
	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {
		if (!(event.getObject() instanceof InternalUser)) {
			return;
		}
		InternalUser internalUser = (InternalUser) event.getObject();
		
		PlantSettings settings = new PlantSettings();
		try {
			// A failing configuration read is swallowed, leaving the newly constructed settings in
			// use.
			WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);
		} catch (Exception e) { }
		
		if (settings.getManagmentInitCup()) {
			// L'iniziale del nome deve avere la prima lettera maiuscola e le altre minuscole
			// Settaggi per l'iniziale maiuscola dei nomi
			// Campo FirstName
			String currentFirstname = internalUser.getFirstname();
			StringTokenizer fnToken = new StringTokenizer(currentFirstname);
			String newFirstname = "";
			// Token count of the original first name; the short-name loop turns that many trailing
			// tokens into initials.
			int firstnameTokens = fnToken.countTokens();

			while (fnToken.hasMoreElements()) {
				String tempFnName = fnToken.nextElement().toString() + " ";
				// Each token carries an appended space, so "mARIO" becomes "Mario "; the final
				// trim removes the last space.
				tempFnName = tempFnName.substring(0, 1).toUpperCase()
						+ tempFnName.substring(1, tempFnName.length()).toLowerCase();
				
				newFirstname += tempFnName;
			}
			
			// Campo LastName
			String currentLastname = internalUser.getLastname();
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
			String compareName = internalUser.getLastname()
					+ " "
					+ internalUser.getFirstname();
			// compareName uses the stored names before normalization, since the setters run only
			// at the end.
			if (compareName.length() > 40) {
				compareName = compareName.substring(0, 40);
			}
			if (compareName.equals(internalUser
					.getShortName())) {
				StringTokenizer names = new StringTokenizer(
						internalUser.getShortName());
				String newShortName = "";
				// Example: "BIANCHI LUCA" with one first-name token gives toKeep 1, so the result
				// is "Bianchi L.".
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
				// The rebuilt short name is not trimmed; initials end with "." and full words with
				// a space.
				internalUser.setShortName(newShortName);
			}
			// Updating dei campi
			internalUser.setFirstname(newFirstname.trim());
			internalUser.setLastname(newLastname.trim());
		}
	}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {}
}
