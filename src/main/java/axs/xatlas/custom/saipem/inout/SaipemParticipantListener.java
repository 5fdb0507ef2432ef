/*
 * Normalizes a participant's names before Hibernate saves or updates it, using the same logic as
 * the internal-user listener with one extension: a new participant without a short name also gets
 * one derived from "lastname firstname". All of it runs only when the plant setting for initial
 * capitals is on. Deletes are ignored.
 */
package axs.xatlas.custom.saipem.inout;

import axs.gui.util.PlantSettings;
import axs.wsm.core.WSM;
import axs.xatlas.Participant;

import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class SaipemParticipantListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -1796600140914589763L;

	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {
		if (!(event.getObject() instanceof Participant)) {
			return;
		}
		Participant participant = (Participant) event.getObject();
		
		PlantSettings settings = new PlantSettings();
		try {
			WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);
		} catch (Exception e) { }
		
		if (settings.getManagmentInitCup()) {
			
			// Settaggi per l'iniziale maiuscola dei nomi
			// Campo FirstName
			String currentFirstname = participant.getFirstname();
			// A null first name throws here, since StringTokenizer needs a non-null string.
			StringTokenizer fnToken = new StringTokenizer(currentFirstname);
			String newFirstname = "";
			// Number of first-name tokens, used below to decide which short-name tokens become
			// initials.
			int firstnameTokens = fnToken.countTokens();

			while (fnToken.hasMoreElements()) {
				String tempFnName = fnToken.nextElement().toString() + " ";
				tempFnName = tempFnName.substring(0, 1).toUpperCase()
						+ tempFnName.substring(1, tempFnName.length()).toLowerCase();
				
				newFirstname += tempFnName;
			}
			
			// Campo LastName
			String currentLastname = participant.getLastname();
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
			String compareName = participant.getLastname()
					+ " "
					+ participant.getFirstname();
			if (compareName.length() > 40) {
				compareName = compareName.substring(0, 40);
			}
			// A null id marks an entity not yet persisted.
			boolean isNew = participant.getId() == null;
			if (compareName.equals(participant.getShortName())
					|| (isNew && participant.getShortName() == null)) {
				// Tokenizes compareName rather than the stored short name, so the case of a new
				// participant with a null short name works; when the two are equal, the result is
				// the same.
				StringTokenizer names = new StringTokenizer(compareName);
				String newShortName = "";
				// Example: a new participant with no short name, lastname "de luca" and firstname
				// "anna" has three tokens minus one, giving toKeep 2 and producing "De Luca A.".
				int toKeep = names.countTokens() - firstnameTokens;
				int counter = 0;
				while (names.hasMoreElements()) {
					String tempName = names.nextElement().toString() + " ";
					String finalName = null;
					if (counter >= toKeep) {
						finalName = tempName.substring(0, 1).toUpperCase() + ".";
					} else {
						finalName = tempName.substring(0, 1).toUpperCase()
								+ tempName.substring(1, tempName.length()).toLowerCase();
					}
					newShortName += finalName;
					counter++;
				} // end while
				// The names are set only after this, so compareName above reflects the values as
				// stored.
				participant.setShortName(newShortName);
			}
			// Updating dei campi
			participant.setFirstname(newFirstname.trim());
			participant.setLastname(newLastname.trim());
		}
	}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {}
}
