/*
 * Normalises and validates an internal user each time Hibernate fires a save-or-update event for
 * one, changing the entity in place before it is stored. Plant settings are read first. A
 * non-empty optional key is upper-cased on every save. Name casing and the short-name rebuild run
 * only when the settings flag returned by getManagmentInitCup is on. The identifier checks at the
 * end run on every save, and a failing one aborts it with an exception.
 */
package axs.xatlas.custom.eni.inout;

import axs.gui.util.PlantSettings;
import axs.wsm.core.WSM;
import axs.xatlas.InternalUser;
import axs.xatlas.XatlasException;

import java.util.Set;
import java.util.StringTokenizer;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

/**
 * Registered for save-or-update and delete events; only the save-or-update hook does work, and
 * both delete hooks are empty.
 */
public class InternalUserListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -7230096166968870866L;

	public InternalUserListener() {
	}
		
	public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
		
		if (event.getObject() instanceof InternalUser == false) {
			return;
		}

		InternalUser objToPersist = (InternalUser) event.getObject();
		
    	// Starts from a fresh settings object; if reading the cached configuration throws, the
    	// exception is swallowed and the object keeps whatever its constructor set, so the flag
    	// below is still read.
    	PlantSettings settings = new PlantSettings();
    	
		try {
			WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);						
		} catch (Exception e) {						
		}		
		
        String optionalKey = objToPersist.getOptionalKey(); 				
        
		// Null and empty keys are left as they are; any other key is stored upper-cased.
		if (optionalKey != null && ! optionalKey.equals("") ) {				        	
			objToPersist.setOptionalKey(optionalKey.toUpperCase());
		}
				
		if (settings.getManagmentInitCup()) {
		
			// Expects non-null first and last names, since StringTokenizer cannot be built on
			// null.
			String name = objToPersist.getFirstname();
				
			StringTokenizer tokStringa = new StringTokenizer(name);
				
			String newName = "";
				
			// Number of first-name words, counted on the raw value; it later tells how many
			// trailing short-name words become initials.
			int numNomi = tokStringa.countTokens();
							
			while (tokStringa.hasMoreElements()) {
				// The added space becomes part of the lower-cased tail, so each word ends with one
				// space, e.g. "mARIO" gives "Mario "; the trim on storing drops the last one, and
				// runs of spaces collapse to one.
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
				
			// Uses the names as they were before this method recased them, keeping at most 40
			// characters, so it only matches a short name still holding that raw default.
			String fullName = objToPersist.getLastname() + " " + objToPersist.getFirstname();
			
			if (fullName.length() > 40) {
				fullName = fullName.substring(0, 40);
			}	
				
			// Rebuild the default short name with the first names reduced to initials
			if (fullName.equals( objToPersist.getShortName() ) ) {
					
				tokStringa = new StringTokenizer( objToPersist.getShortName() );
				
				String nuovaStringa = "";
					
				// The last numNomi words become initials and the earlier ones stay spelled out.
				// Example: short name "ROSSI mario luca" with first name "mario luca" gives 3 - 2
				// = 1, so the result is "Rossi M.L.", with initials joined without spaces.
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
				
			// Names are replaced only after the comparison above, which needed the originals.
			objToPersist.setFirstname(newName.trim());
			objToPersist.setLastname(newLastName.trim());				
		}
            
        // These checks run whether or not the flag was set, on the identifier as it now stands,
        // using rules defined in EniEntityListener.
        EniEntityListener.assertLength( objToPersist.getIdentifier(), "identificativo", EniEntityListener.IDENTIFIER_LENGTH  );        	
        EniEntityListener.assertNumericBeginning( objToPersist.getIdentifier(), "identificativo" );        
                
        // An internal user must carry an internal user type in its identifier; anything else
        // aborts the save with an exception naming the DIP_ENI and COMANDATO codes.
        if (EniEntityListener.isInternalUserType( objToPersist.getIdentifier() ) == false ) {
				final String msg = "L'identificativo DIPENDENTE ENI deve essere \"" 
				+ UserTypology.DIP_ENI + "\" oppure \"" + UserTypology.COMANDATO + "\"";

			throw new XatlasException( msg );
        }
		
	}
	
	
	/**
	 * Deletes are accepted with no action.
	 */
	public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
	}			

	public void onDelete(DeleteEvent event) throws HibernateException {
	}
}
