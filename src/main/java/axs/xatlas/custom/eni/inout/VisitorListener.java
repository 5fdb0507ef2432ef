/*
 * Normalises names and assigns or checks the identifier of each Visitor saved or updated through
 * Hibernate, changing the entity in place. With the plant settings flag on, names are recased
 * through uniformaNomi and a default short name is rebuilt with initials. Identifier work runs
 * only for visitors not linked to a user. A new unlinked visitor gets an identifier built from a
 * fixed code, part of the company name and a sequence number. Any unlinked visitor with an
 * internal user type is rejected.
 */
package axs.xatlas.custom.eni.inout;

import axs.gui.util.PlantSettings;
import axs.util.BaseTextUtils;
import axs.wsm.core.WSM;
import axs.wsm.data.DBManager;
import axs.xatlas.Visitor;
import axs.xatlas.XatlasException;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class VisitorListener implements SaveOrUpdateEventListener, DeleteEventListener {
			
		private static final long serialVersionUID = -2186390194488363574L;		
		
		private static final String SEQUENCE_PREFIX = "Visitor.identifier";		

		public VisitorListener() {
		}

		public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {			
			
			if (event.getObject() instanceof Visitor == false) {
				return;
			}

			Visitor objToPersist = (Visitor)event.getObject();
			
	    	// If reading the cached configuration throws, the failure is swallowed and the
	    	// constructor's values stay in place.
	    	PlantSettings settings = new PlantSettings();
	    	
			try {							   
				   								
				 WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);						
				   								
			} catch (Exception e) {						
			}			
			
            String optionalKey = objToPersist.getOptionalKey(); 				
            
			// Null and empty keys are left untouched; any other key is stored upper-cased.
			if (optionalKey != null && ! optionalKey.equals("") ) {				        	
				objToPersist.setOptionalKey(optionalKey.toUpperCase());
			}
			
			if (settings.getManagmentInitCup()) {
			
				// Counted on the raw first name before uniformaNomi changes it; a null first or
				// last name makes this fail.
				int numNomi = new StringTokenizer(objToPersist.getFirstname()).countTokens();
						
				String newName = uniformaNomi( objToPersist.getFirstname() );						
				String newLastName = uniformaNomi( objToPersist.getLastname() ); 
																										
				// Built from the names as entered, before normalisation, so it matches a short name
				// that still holds the raw default.
				String fullName = objToPersist.getLastname() + " " + objToPersist.getFirstname();
			
				if (fullName.length() > 40) {
					fullName = fullName.substring(0, 40);
				}	
				
				// Rebuild the default short name with the first names reduced to initials
				if ( fullName.equals( objToPersist.getShortName() ) ) {
						
					   StringTokenizer tokStringa = new StringTokenizer( objToPersist.getShortName() );
					
					   String nuovaStringa = "";
					
					   // Example: last name "DE LUCA", first name "mario" and short name "DE LUCA
					   // mario" give 3 - 1 = 2 surname words, so the result is "De Luca M.".
					   int numNomiInit = tokStringa.countTokens() - numNomi;
					   int count = 0;
					
					   while (tokStringa.hasMoreElements()) {
						
						   // No trailing space is added here; surname words get one in the else
						   // branch, initials none.
						   String current = tokStringa.nextElement().toString();						
						   String part = "";						        	
						   
						   if (count >= numNomiInit) {
	                           part = (current.substring(0, 1)).toUpperCase() + ".";	                           
	                           } else {
	                        	   part = uniformaNomi(current) + " ";	                        	   
	                           }	
					
						nuovaStringa = nuovaStringa + part;
						
						count++;
					}
						
					objToPersist.setShortName(nuovaStringa);
				}
				
				// uniformaNomi already trims, so no trim is needed.
				objToPersist.setFirstname( newName );
				objToPersist.setLastname ( newLastName );
			}
							            
            boolean isNew = objToPersist.getId() == null;            
            // A user id of zero or below counts as no link; linked visitors skip all identifier
            // assignment and checks.
            boolean isAssociatedWithUser = objToPersist.getUserId() != null && objToPersist.getUserId().intValue() > 0;
            
            if (!isAssociatedWithUser) {            
	            if (isNew) {
	            	
	            	// New identifier: "03", first 4 chars of the company name, zero-padded sequence number
	            	StringBuffer buffer = new StringBuffer( "03" );	            			            											
	            	
	            	// Without a company, or with a name under 4 characters after trimming, only
	            	// "03" is kept and the number fills more of the identifier.
	            	if (objToPersist.getCompany() != null) {
	            		
	            		String companyName = objToPersist.getCompany().getName();
	            		
	            		// The first 4 characters of the trimmed name are added only when it has at
	            		// least 4. Otherwise the prefix is just "03".
	            		if (companyName != null && companyName.trim().length() >= 4) {
	            			buffer.append( companyName.trim().substring(0, 4) );
	            		}	            		
	            	}					
	            	
	            	// Read before the next line overwrites the identifier, so the counter is keyed
	            	// on the value the visitor arrived with; a null identifier becomes the text
	            	// "null" here through Java string concatenation.
	            	String idSequence = SEQUENCE_PREFIX + "." + objToPersist.getIdentifier();					
		            objToPersist.setIdentifier(buffer.toString());
					
		            Long newSequenceVersion = DBManager.getXatlasVersion().nextVersion( idSequence );					            	            						            
								
					// The prefix length reached (2 or 6) is subtracted so the padded sequence
					// fills the rest of IDENTIFIER_LENGTH.
					int noOfCharAdd = EniEntityListener.IDENTIFIER_LENGTH - buffer.length();
					objToPersist.setIdentifier( objToPersist.getIdentifier() 
					+ BaseTextUtils.addChars( newSequenceVersion.toString(), noOfCharAdd , true, '0')	);	                    		                
	            }										
					
				// Checked for new and existing unlinked visitors alike.
				EniEntityListener.assertLength( objToPersist.getIdentifier(), "identificativo", EniEntityListener.IDENTIFIER_LENGTH );
	
					
				// Visitors may not use the internal user types; such an identifier aborts the
				// save.
				if (EniEntityListener.isInternalUserType( objToPersist.getIdentifier() ) ) {
					
					
					final String msg = "La tipologia utente \"" + UserTypology.DIP_ENI 
					+ "\" oppure \"" + UserTypology.COMANDATO + "\"" 
					+ " è riservata per i dipendenti ENI";
					
					throw new XatlasException( msg );
				} 

            }
		}
		

		public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
		}			

		public void onDelete(DeleteEvent event) throws HibernateException {
		}
		
		
		/**
		 * Trims, splits on whitespace, lower-cases each word and capitalises its first letter,
		 * joining words with single spaces and no trailing space; then capitalises each letter
		 * after an apostrophe. Example: "  o'BRIEN  anna " gives "O'brien Anna", then "O'Brien
		 * Anna". Blank input gives "", null fails on trim.
		 */
		public static String uniformaNomi(String nomi) {
			String varNome ="";
			StringTokenizer tokString = new StringTokenizer (nomi.trim());
			
			while (tokString.hasMoreTokens()) {

			  String temp = tokString.nextToken();
			  temp = temp.toLowerCase();

			  if (tokString.hasMoreTokens()) {
				varNome += firstCapitalize(temp) + " ";
			  } else {
				varNome += firstCapitalize(temp);
			  }
			}
			
			// Also capitalize the letter following an apostrophe
			if (Pattern.matches(".*'.*", varNome)) {				
				char tmpArray[] = varNome.toCharArray();
				
				// Stops before the last character, so an apostrophe at the very end is left as is
				// and i+1 stays in range.
				for (int i=0; i < tmpArray.length-1; i++)
					if (tmpArray[i] == '\'' && i<tmpArray.length-1)
						tmpArray[i+1] = Character.toUpperCase( tmpArray[i+1] );
				
				varNome = new String(tmpArray);
			}		
			
			return varNome;
		}

		
		/**
		 * Upper-cases only the first character and leaves the rest unchanged; an empty string
		 * makes substring throw, which uniformaNomi avoids because its tokens are never empty.
		 */
		public static String firstCapitalize(String name)
		{
			return (name.substring(0,1)).toUpperCase() + (name.substring(1, name.length()));						
		}
}
