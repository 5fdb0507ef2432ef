/*
 * Applies the same name recasing and short-name rebuild used for internal users to each
 * Participant passing through a Hibernate save-or-update, but only when the plant settings flag is
 * on. There is no optional-key handling and no identifier check. The entity is changed in place,
 * and delete events are ignored.
 */
package axs.xatlas.custom.eni.inout;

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

public class ParticipantListener implements SaveOrUpdateEventListener, DeleteEventListener {


	private static final long serialVersionUID = -1796600140914589763L;

	public ParticipantListener() {
	}

	public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
		
		if (event.getObject() instanceof Participant == false) {
			return;
		}
		      
		Participant objToPersist = (Participant)event.getObject();
		
	    // Configuration read failures are swallowed, leaving the constructor's values in place.
	    PlantSettings settings = new PlantSettings();

		try {
			   
		    WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);						
			   
		} catch (Exception e) {						
		}

		if (settings.getManagmentInitCup()) {
			   
			String name = objToPersist.getFirstname();
				
			StringTokenizer tokStringa = new StringTokenizer(name);
				
			String newName = "";
				
			// First-name word count taken from the raw name, used below to decide how many
			// trailing words turn into initials; a null first or last name makes StringTokenizer
			// fail.
			int numNomi = tokStringa.countTokens();
				
			while (tokStringa.hasMoreElements()) {
				// Each word gets a capital first letter, a lower-case rest and one trailing space,
				// removed by trim when stored.
				String current = tokStringa.nextElement().toString() + " ";
				String part = (current.substring(0, 1)).toUpperCase() + (current.substring(1, current.length())).toLowerCase();					
				newName = newName + part;
			}
	
			String lastName = objToPersist.getLastname();
			
			StringTokenizer tokCognome = new StringTokenizer(lastName);		
			String newLastName = "";
							
			while (tokCognome.hasMoreElements()) {
				String current = tokCognome.nextElement().toString() + " ";
				String part = (current.substring(0, 1)).toUpperCase() + (current.substring(1, current.length())).toLowerCase();
				newLastName = newLastName + part;
			}
				
			// Raw surname then raw first names, capped at 40 characters.
			String fullName = objToPersist.getLastname() + " " + objToPersist.getFirstname();
				
			if (fullName.length() > 40) {
				fullName = fullName.substring(0, 40);
			}		
			
			// Build the short name with the first names reduced to initials
			if ( fullName.equals( objToPersist.getShortName() ) 
							
				|| (objToPersist.getId() == null && objToPersist.getShortName() == null) ) {
	
				// Unlike for internal users, this also runs for a new participant with no short
				// name, and it tokenizes fullName itself. Example: "BIANCHI anna maria" with two
				// first names gives "Bianchi A.M."; if fullName was cut at 40, a partial last word
				// still becomes an initial.
				tokStringa = new StringTokenizer(fullName);
								
				String nuovaStringa = "";
					
				int numNomiInit = tokStringa.countTokens() - numNomi;
				
				int count = 0;
					
				while (tokStringa.hasMoreElements()) {
					String current = tokStringa.nextElement().toString() + " ";
						
					String part = "";
						
					if (count >= numNomiInit) {
						part = (current.substring(0, 1)).toUpperCase() + ".";
					}
					else {
						part = (current.substring(0, 1)).toUpperCase() + (current.substring(1, current.length())).toLowerCase();
					}
						
					nuovaStringa = nuovaStringa + part;
					
					count++;
				}
					
				objToPersist.setShortName(nuovaStringa);
			}
			
			// Set only now so the comparison above saw the names as entered.
			objToPersist.setFirstname(newName.trim());
			objToPersist.setLastname(newLastName.trim());				
		}		
	}
	
	
	public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
	}			

	
	public void onDelete(DeleteEvent event) throws HibernateException {
	}
}
