package axs.xatlas.custom.pemex;

import axs.util.ArrayUtils;
import axs.xatlas.HumanUser;
import axs.xatlas.InternalUser;
import axs.xatlas.types.UserAttributeValueString;

import org.hibernate.HibernateException;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

/**
 * Runs on every save or update event but only acts on internal users; other entities pass through
 * untouched.
 */
public class UserListener implements SaveOrUpdateEventListener {

	private static final long serialVersionUID = 3960995439656970745L;
	
	private static final String BARCODE_SEPARATOR = "0";				// Delimitatore tra i vari campi per la costruzione del barcode
	private static final String DEFAULT_OTHER_APPLICATIONS = "000";		// Numero costante per la codifica del magnetic track2
	private static final String DEFAULT_ID_FOR_THE_RECORD = "0";		// Numero costante per la codifica del magnetic track2
	private static final String MAGNETIC_SEPARATOR = "=";				// Delimitatore tra i vari campi per la costruzione del badge chiavi
	
	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {

		// Non-human entities are ignored so the listener can be registered globally.
		if (!(event.getObject() instanceof HumanUser)) {
			return;
		}
		HumanUser newHu = (HumanUser) event.getObject();
		
		// CALCOLO IL BARCODE SUL SOLO USER INTERNAL
		if (newHu instanceof InternalUser) {
			
			// RECUPERO L'IDENTIFIER
			String orgIdentifier = newHu.getIdentifier();
			
			// RECUPERO IL CAMPO CHIAVE
			String orgKeyStation = null;
			// Each organizational attribute may be unset; a missing one stays null and blocks
			// every code that needs it.
			if (newHu.getOrganizational0() != null) 
				orgKeyStation = (String) newHu.getOrganizational0().getValue();
			
			// RECUPERO L'UNITA' OPERATIVA. 
			String orgUnitKey = null;
			if (newHu.getOrganizational1() != null) {
				orgUnitKey = (String) newHu.getOrganizational1().getValue();
			}
			
			// RECUPERO L'ID DISCO PRINCIPALE.
			String orgTrack2 = null;
			if (newHu.getOrganizational2() != null) {
				orgTrack2 = (String) newHu.getOrganizational2().getValue();
			}
			
			// RECUPERO L'ID PRATICA
			String orgSecurityTaskKey = null;
			if (newHu.getOrganizational3() != null) {
				orgSecurityTaskKey = (String) newHu.getOrganizational3().getValue();
			}

			// Creazione Barcode
			setBarcode(newHu, orgUnitKey, orgIdentifier, orgTrack2);

			// Creazione Track2 Magnetico
			setMagTrack2(newHu, orgUnitKey, orgIdentifier, orgTrack2,
					DEFAULT_ID_FOR_THE_RECORD, orgKeyStation,
					orgSecurityTaskKey, DEFAULT_OTHER_APPLICATIONS);

			// Creazione Mifare
			setMifare(newHu, orgUnitKey, orgIdentifier, orgKeyStation, orgSecurityTaskKey);
		}
	}

	/*
	* Barcode = Unità operativa + "0" + Identifier + "0" + Id Disco Principale
	* Salvato in Organizational6; null se manca uno dei componenti.
	**/
	private static void setBarcode(HumanUser hu, String orgUnitKey, String orgIdentifier, String orgTrack2) {	
		String badgeBarCode = null;   
		String[] barCodeComponents = {orgUnitKey, orgIdentifier, orgTrack2};
		// Example: unit "12", identifier "345", disk "6" gives "12034506"; any null, blank or
		// literal "null" part stores null instead.
		if (!hasEmptyValues(barCodeComponents)) {
			badgeBarCode = orgUnitKey + BARCODE_SEPARATOR + orgIdentifier + BARCODE_SEPARATOR + orgTrack2;
		}
		// The attribute is always overwritten, even with null, so a stale code is cleared once a
		// component goes missing.
		hu.setOrganizational6(new UserAttributeValueString(badgeBarCode));
	}
	
	/*
	 * Track2 = Unità operativa, Identifier, Id Disco Principale, Id record,
	 * Chiave Stazione, Chiave Pratica, Altre Applicazioni separati da "=".
	 * Salvato in Organizational5; null se manca uno dei componenti.
	*/
	private static void setMagTrack2(HumanUser hu, String orgUnitKey, String orgIdentifier, String orgTrack2, String idForTheRecord, String orgKeyStation, String orgSecurityTaskKey, String defaultOtherApplications) {
		String badgeMagTrack2 = null;
		// Preparo il valore per il campo Track2 su BADGE (codice magnetico chiavi)
		String[] magneticTrack2Components = {orgUnitKey, orgIdentifier, orgTrack2, orgKeyStation, orgSecurityTaskKey};
		// The record id and other-applications parts are constants, so only the five variable
		// parts are checked.
		if (!hasEmptyValues(magneticTrack2Components)) {
			badgeMagTrack2 =  orgUnitKey 
					+ MAGNETIC_SEPARATOR
					+ orgIdentifier
					+ MAGNETIC_SEPARATOR
					+ orgTrack2
					+ MAGNETIC_SEPARATOR
					+ idForTheRecord
					+ MAGNETIC_SEPARATOR
					+ orgKeyStation
					+ MAGNETIC_SEPARATOR
					+ orgSecurityTaskKey
					+ MAGNETIC_SEPARATOR
					+ defaultOtherApplications;
		}
		// Always overwritten, clearing the old track when any part is missing.
		hu.setOrganizational5(new UserAttributeValueString(badgeMagTrack2));
	}
	
	/*
	 * Mifare Code
	 * 
	 * Mifare = Unità operativa + "0" + Identifier + "A" + Chiave Stazione + Chiave Pratica
	 * Salvato in Organizational7; null se manca uno dei componenti.
	 */
	private void setMifare(HumanUser hu, String orgUnitKey, String orgIdentifier, String orgKeyStation, String orgSecurityTaskKey) {
		String badgeMifare = null;
		String[] mifareComponents = {orgUnitKey, orgIdentifier, orgKeyStation, orgSecurityTaskKey};
		// Example: unit "12", identifier "345", station "7", task "8" gives "120345A78".
		if (!hasEmptyValues(mifareComponents)) {
			// Preparo il valore per il campo Mifare su BADGE (codice magnetico chiavi)
			badgeMifare =  orgUnitKey
					+ BARCODE_SEPARATOR
					+ orgIdentifier
					+ "A"
					+ orgKeyStation
					+ orgSecurityTaskKey;
		}
		hu.setOrganizational7(new UserAttributeValueString(badgeMifare));
	}
	
	// Controllo se l'array di stringhe contiene valori nulli o a null-length
	private static boolean hasEmptyValues(String[] stringsList) {
		// The null count runs first, so the trim loop below never meets a null element.
		if (ArrayUtils.howManyNotNull(stringsList) != stringsList.length) return true;
		// The literal text "null" counts as empty, so a value stored as that text does not end up
		// inside a code.
		if (ArrayUtils.search(stringsList, "null") != -1) return true;
		for (int i = 0; i < stringsList.length; i++) {
			if (stringsList[i].trim().equals("")) return true;
		}
		return false;
	}

	// Out of use
	@SuppressWarnings("unused")
	private static String fillWithChar(String fillChar, int maxLen, String val) {
		String returnValue = val;
		if (val != null) {
			if (val.length() < maxLen) {
				String toAdd = "";
				for (int i = 0; i < (maxLen-val.length()); i++) toAdd+=fillChar;
				returnValue = toAdd + val;
			}
		}
		return returnValue;
	}
}
