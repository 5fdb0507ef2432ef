package axs.xatlas.custom.saipem.inout;

import axs.gui.util.PlantSettings;
import axs.util.BaseTextUtils;
import axs.wsm.core.WSM;
import axs.wsm.data.DBManager;
import axs.xatlas.Visitor;

import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

/**
 * On save it uppercases the optional key, normalizes names and assigns identifiers to new
 * visitors.
 */
public class SaipemVisitorListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -2186390194488363574L;
	private static final String SEQUENCE_PREFIX = "Visitor.identifier";
	
	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {
		if (!(event.getObject() instanceof Visitor)) {
			return;
		}
		Visitor visitor = (Visitor) event.getObject();
		
		PlantSettings settings = new PlantSettings();
		try {
			WSM.configurationCache().getConfiguration(PlantSettings.CFG_SETTINGS_NAME, settings);
		} catch (Exception e) { }
		
		// Conversione in uppercase del campo KS
		String optionalKey = visitor.getOptionalKey();
		// An empty key is left as it is.
		if (optionalKey !=  null && !optionalKey.equals("")) {
			visitor.setOptionalKey(optionalKey.toUpperCase());
		}
		
		if (settings.getManagmentInitCup()) {
			// INIZIO SET UPPER-LOWER-CASE FIRST ECC NOME
			// Settaggi per l'iniziale maiuscola dei nomi
			// Campo FirstName
			StringTokenizer fnToken = new StringTokenizer(visitor.getFirstname());
			// Counted on the raw firstname; the names must not be null here.
			int firstnameTokens = fnToken.countTokens();
			
			String newFirstname = uniformaNomi(visitor.getFirstname());
			
			// Campo LastName
			String newLastname = uniformaNomi(visitor.getLastname());
			
										
			// Campo ShortName
			// Aggiornamento del campo shortName, se coincide
			// con concatenazione di lastname + firstname
			String compareName = visitor.getLastname() + " " + visitor.getFirstname();
			if (compareName.length() > 40) {
				compareName = compareName.substring(0, 40);
			}
			if (compareName.equals(visitor.getShortName())) {
				StringTokenizer names = new StringTokenizer(visitor.getShortName());
				String newShortName = "";
				int toKeep = names.countTokens() - firstnameTokens;
				int counter = 0;
				
				while (names.hasMoreElements()) {
					// No trailing space is added here, so every initial of the firstname words
					// except the first follows the previous one directly.
					String tempName = names.nextElement().toString();
					String finalName = null;
					
					if (counter >= toKeep) {
						finalName = tempName.substring(0, 1).toUpperCase() + ".";
					} else {
						finalName = uniformaNomi(tempName)+" ";
					}
					newShortName += finalName;
					counter++;
				}// end while
				visitor.setShortName(newShortName);
			}
			// Updating dei campi
			visitor.setFirstname(newFirstname);
			visitor.setLastname(newLastname);
		}
		// FINE SET UPPER-LOWER-CASE FIRST ECC NOME
		
		
		// INIZIO LOGICA CODIFICA IDENTIFIER
		boolean isNew = visitor.getId() == null;			 		// Verifico se è un nuovo oggetto o un update
		// Only new visitors without a linked user are given an identifier.
		if ((visitor.getUserId() == null || visitor.getUserId() <= 0) && isNew) {	// Se è un nuovo oggetto, procedo alla codifica del suo identifier
			//Creo il prefisso di ogni IDENTIFIER
			StringBuffer prefixIdentifier = new StringBuffer("03");
			// Recupero il campo azienda per l'operazione di codifica
			if (visitor.getCompany() != null) {
				String company = visitor.getCompany().getName();
				if (company != null && company.trim().length() >= 4) {
					// The first four characters of the trimmed company name are appended only if
					// it has at least four; otherwise the prefix stays "03".
					prefixIdentifier.append(company.trim().substring(0, 4));
				}
			}
			// Recupero il nome univoco della sequenza per il tipo di oggetto
			String sequenceName = SEQUENCE_PREFIX + "." + visitor.getIdentifier();
			//Setto il vecchio identifier con il nuovo prefisso
			visitor.setIdentifier(prefixIdentifier.toString());
			//Calcolo il suffisso a discesa dalla sequenza
			Long version = DBManager.getXatlasVersion().nextVersion(sequenceName);
			//Setto le lunghezze del prefisso
			int suffixLength = SaipemEntityListener.IDENTIFIER_LENGTH - prefixIdentifier.length();
			//Concateno il prefisso con l'identifier e setto il tutto all'identifier
			visitor.setIdentifier(visitor.getIdentifier() + BaseTextUtils.addChars(version.toString(), suffixLength, true, '0'));
		}
		// FINE LOGICA CODIFICA IDENTIFIER
	}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {}
	
	/**
	 * Makes each word lowercase with a capital first letter, joins the words with single spaces,
	 * and capitalizes the letter after an apostrophe.
	 */
	public static String uniformaNomi(String name) {
		
		String str  = "";
		StringTokenizer st  = new StringTokenizer(name.trim());
		
		while (st.hasMoreTokens()) {
			String tempName = st.nextToken().toLowerCase();
	        if (st.hasMoreTokens()) {
	        	str += firstCapitalize(tempName) + " ";
	        } else {
	        	str += firstCapitalize(tempName);
	        }
      }
		
	  // Maiuscola anche dopo l'apostrofo
	  if (Pattern.matches(".*'.*", str)) {
			  
		  char[] nomeAlfabetico = str.toCharArray();
			  
		  // The loop stops one position before the end, so a trailing apostrophe has no following
		  // character to change.
		  for (int i=0; i<nomeAlfabetico.length-1; i++) {
			  if (nomeAlfabetico[i] == '\'' && i<nomeAlfabetico.length-1) {
				  nomeAlfabetico[i+1] = Character.toUpperCase(nomeAlfabetico[i+1]);
			  }
		  }
		  
		  return new String(nomeAlfabetico);
	  }
	  
	  return str;
      
	}
	
	/**
	 * The word must not be empty; the rest of it is left as given.
	 */
	public static String firstCapitalize(String word) {
		return word.substring(0, 1).toUpperCase() + word.substring(1, word.length());
	}
}
