/*
 * Keeps the status column of the status_field table in step with device status change events,
 * storing one translated brief status per bean id. The constructor reads an enable flag from the
 * system settings and resets every row to the translated unknown status. After that, each status
 * event (event type 3) is reduced to one label by getBriefStatus. It picks a bit table for the
 * status type and returns the label of the first set bit in the table's priority order. Labels are
 * translated through ProgramResources.properties, loaded from the system class path on every call,
 * and written by an UPDATE keyed on the bean id.
 */
package axs.xatlas.custom.sea;

import axs.client.event.StatusChangeEvent;
import axs.client.event.StatusChangeListener;
import axs.object.status.BaseStatus;
import axs.object.status.Status;
import axs.object.status.StatusInfo;
import axs.util.properties.Properties;
import axs.wsm.data.DBManager;
import axs.wsm.field.update.WsmSettings;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class SeaManageTableStatusField implements StatusChangeListener {	
	private final static Logger logger = Logger.getLogger("SeaReportStatus");	
	/**
	 * These label keys are also looked up in the resource properties. STR_UNDEFINED makes
	 * statusChanged skip the database write, and STR_ERROR is returned when resolving the status
	 * type throws.
	 */
	private final static String STR_UNDEFINED = "Status.field.undefined";
	private final static String STR_ERROR = "Status.field.error";
	private final static String STR_STATUS_NORMAL = "Status.normal";

	/**
	 * Read once in the constructor. When false, statusChanged returns at once, but the
	 * constructor's reset of all rows still runs.
	 */
	private final boolean isEnable;

	//status bits in priority order: the first set bit gives the brief status
	private final static byte[] bitWsmStatus = new byte[] {
		//bean wsm
		1, 3, 4, 14, 2
	};
	private final static byte[] bitSharedLoadGroupStatus = new byte[] {
		//bean SharedLoadGroup	
		1, 3, 2
	};
	private final static byte[] bitFmStatus = new byte[] {
		//bean fm
		15, 1, 0, 3, 4, 2, 11, 10, 14, 13, 6, 5, 12
	};
	private final static byte[] bitFcStatus = new byte[] {
		//bean fc
		1, 3, 4, 2, 11, 10, 14, 13, 6, 5, 12
	};
	private final static byte[] bitIOXStatus = new byte[] {
		//bean Iox
		1, 16, 3, 4, 2, 20, 21, 10, 12, 11, 14, 15, 5, 6
	};
	private final static byte[] bitESSStatus = new byte[] {
		//bean ESS		
		1, 16, 3, 4, 2, 20, 21, 10, 12, 11, 14, 15, 5, 6, 29
	};
	private final static byte[] bitInputStatus = new byte[] {
		//bean input/alarm input (legacy)
		1, 4, 10, 3, 2, 5, 7, 6, 8, 9, 20, 16
	};
	private final static byte[] bitOutputStatus = new byte[] {
		//bean output (legacy)
		1, 4, 10, 3, 16, 2, 15, 5, 7, 6, 8, 9, 20
	};	
	private final static byte[] bitGateStatus = new byte[] {
		//bean gate (legacy)		      
		1, 3, 12, 13, 2, 14, 16, 9, 4, 5, 10, 6, 7, 11, 8
	};	
	private final static byte[] bitTerminalStatus = new byte[] {
		//bean terminal (legacy)
		1, 3, 20, 2, 9, 4, 5, 10, 6, 7, 11, 18, 8, 12, 17, 16, 13, 21, 14,
		22, 15, 19
	};
	private final static byte[] bitXpointStatus = new byte[] {
		//bean Xpoint
		1, 3, 20, 2, 9, 4, 5, 10, 6, 7, 11, 18, 8, 12, 17, 16, 13, 21, 14,
		22, 15, 19, 25
	};	
	private final static byte[] bitReaderStatus = new byte[] {
		//bean READER		      
		1, 16, 3, 4, 2, 13, 12, 11, 10
	};
	private final static byte[] bitDisplayReaderStatus = new byte[] {
		//bean DISPLAY_READER
		1, 16, 3, 4, 2, 13, 12, 11, 10
	};
	private final static byte[] bitKeyboardStatus = new byte[] {
		//bean KEYBOARD
		1, 16, 3, 4, 2, 13, 12, 11, 10
	};	
	/**
	 * One table shared by the many bean types grouped in getBriefStatus's legacy-device case, so
	 * editing it changes all of them at once.
	 */
	private final static byte[] bitLegacyDeviceStatus = new byte[] {
		//list of beans with the identical status bit
		1, 3, 4, 2, 13, 14, 15, 11, 12, 5, 6
	};	
	private final static byte[] bitTotemStatus = new byte[] {
		//bean totem
		1, 3, 20, 4, 2, 13, 14, 15, 11, 12, 5, 6
	};
	private final static byte[] bitTraxStatus = new byte[] {
		//bean TRAX
		1, 3, 4, 2, 13, 14, 15, 11, 12, 5, 6, 20, 21, 22, 23, 24
	};	
	private final static byte[] bitTlaLikeDeviceStatus = new byte[] {
		//list of beans with the identical status bit
		//bean TLA and TLV
		//beantype = 58, 67
		1, 3, 4, 2, 20, 21, 22, 19, 24, 25, 26, 27, 13, 14, 15, 11,
		12, 5, 6
	};
	/**
	 * Used only by getStationBriefStatus, which treats "no bit set" as normal without consulting
	 * isNormal.
	 */
	private final static byte[] bitStationStatus = new byte[] {
		//beantype = 19 (stations)
		1, 4
	};
	private final static byte[] bitZoneStatus = new byte[] {
		//ZONE 
		1, 17, 3, 2, 18, 15, 16, 13, 14, 12, 9, 4, 5, 10, 6, 7, 11, 8
	};	
	
	public SeaManageTableStatusField() {
		Properties properties = new Properties();
		InputStream is = ClassLoader.getSystemResourceAsStream("axs/xatlas/custom/sea/ProgramResources.properties");
		
		// The setting defaults to false, so events are ignored unless the key is present and true.
		isEnable = WsmSettings.system().get("sea.manage.table.status.field", false);
		
		//prima di far partire il listener resetto a UNKNOWN tutti gli status esistenti
		try {
			// Loading, translating and the bulk update share one try. Any failure is logged, the
			// reset is skipped, and construction still completes.
			properties.load(is);
						
			JdbcTemplate jdbcTemplate = new JdbcTemplate(DBManager.getDataSource());
			String query = "UPDATE status_field SET status = ?";
			String englishValue = "Status.unknown";
			String translatedString = properties.getProperty(englishValue, englishValue);
			// With no WHERE clause, every row in status_field is set to the unknown text before
			// any event is processed.
			jdbcTemplate.update(query, new Object[]{translatedString});
		}
		catch (Exception e) {
			logger.error("Error in load properties for traslation", e);
		} finally {
			// The stream is closed here whatever happened above, and errors on close are
			// swallowed.
			try {is.close();} catch (Exception ex) {}
		}
		logger.debug("class SeaManageTableStatusField started");
	}
	
	@Override
	public void statusChanged(StatusChangeEvent event){
		if(!isEnable) return;
		int beanId = event.getBeanId();
		byte eventType = event.getEventType();
		short beanType = event.getBeanType();
		Status status = event.getStatus();
		JdbcTemplate jdbcTemplate;
		
		// Only event type 3 is handled. All other events return before any logging, resource
		// loading or database work.
		switch (eventType) {
	    case 3:  //status
	    	break; 
	    default:
	        return;
	    }
		logger.debug("-------------------------------------------------------------");
		String s = "Bean id :" + beanId + " - event type :" + eventType + " - bean type :" + beanType + " - Status :" + status;
		logger.debug(s);
		
		Properties properties = new Properties();
		// The resource file is reread on every accepted event rather than cached, so edits to it
		// take effect on the next event.
		InputStream is = ClassLoader.getSystemResourceAsStream("axs/xatlas/custom/sea/ProgramResources.properties");
		try {
			properties.load(is);
			// The per-bit labels are used only for the debug lines below. The stored value comes
			// from getBriefStatus.
			String[] labelStatus = getCurrentStatus(status);
			//elaboro il singolo stato
			for (int i = 0; i < labelStatus.length; i++) {
				s = "Prova label(" +i+ ") =" + labelStatus[i] + " --> " + properties.getProperty(labelStatus[i], labelStatus[i]);
				logger.debug(s);
			}
			
			String englishValue = getBriefStatus(status);
			// The comparison ignores case. An undefined brief status leaves the bean's row
			// unchanged, while STR_ERROR still gets translated and written.
			if (STR_UNDEFINED.equalsIgnoreCase(englishValue)) {
				logger.warn("Caso non gestito, non lo facciamo vedere nella tabella");
				return;
			}
			// The key itself is passed as the default, so an untranslated label is stored in its
			// original wording.
			String translatedString = properties.getProperty(englishValue, englishValue);
			s = "Stringa da mettere nella tabella ----> " + translatedString;
			logger.debug(s);
			
			jdbcTemplate = new JdbcTemplate(DBManager.getDataSource());
			String query = "UPDATE status_field SET status = ? WHERE id = ?";
			// Updates only the row whose id equals the bean id. Zero affected rows means the table
			// has no row for this bean, which is logged as a warning rather than inserted.
			int numResults = jdbcTemplate.update(query, new Object[]{translatedString, new Integer(event.getBeanId())});
			if (numResults == 0) {
				s = "WARNING: The update affected num of rows = " + numResults;
				logger.warn(s);
			}
			else {
				s = "The update affected num of rows = " + numResults;
				logger.info(s);
			}
		} catch (Exception e) {
			logger.error("Error in load properties for traslation", e);
		} finally{
			try {is.close();} catch (Exception ex) {}
			logger.debug("-------------------------------------------------------------");
		}
	}
	
	/**
	 * Walks the status's StatusInfo entries in getInfo order and keeps the label of each one whose
	 * index bit is set. When none is set it returns a single STR_STATUS_NORMAL, and a null status
	 * yields null.
	 */
	private static String[] getCurrentStatus(Status currentStatus){
		if(currentStatus == null) return null;
		List<String> list = new LinkedList<String>();
		StatusInfo[] infos = currentStatus.getInfo();
		for(int i = 0; i < infos.length; i++){
			StatusInfo info = infos[i];
			if(currentStatus.getBit(info.getIndex()))
				list.add(info.getLabel());
		}
		if(list.size() == 0)
			list.add(STR_STATUS_NORMAL);
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Chooses the priority table from the numeric status type; for example, type 8 uses
	 * bitWsmStatus and type 78 uses bitESSStatus. Unlisted types log a warning and return
	 * STR_UNDEFINED. An exception raised while resolving the type, including inside the helpers,
	 * becomes STR_ERROR.
	 */
	private static String getBriefStatus(Status currentStatus){
		if(currentStatus == null)
			return STR_UNDEFINED;
		try {
			switch(currentStatus.getType()){
				case 1:
					return getSpecificBriefStatus(bitGateStatus, currentStatus);
				case 2:
					return getSpecificBriefStatus(bitZoneStatus, currentStatus);
				case 3:
					return getSpecificBriefStatus(bitFmStatus, currentStatus);
				case 4:
					return getSpecificBriefStatus(bitFcStatus, currentStatus);
				case 5:
					return getSpecificBriefStatus(bitTerminalStatus, currentStatus);
				case 6:
					return getSpecificBriefStatus(bitInputStatus, currentStatus);
				case 7:
					return getSpecificBriefStatus(bitOutputStatus, currentStatus);
				case 8:
					return getSpecificBriefStatus(bitWsmStatus, currentStatus);
				case 10:
				case 75:
				case 77:
				case 83:
				case 84:
				case 145:
				case 148:
				case 153:
				case 162:
				case 163:
				case 177:
				case 193:
				case 194:
					return getSpecificBriefStatus(bitIOXStatus, currentStatus);
				case 19:
					return getStationBriefStatus(currentStatus);
				case 32:
					return getSpecificBriefStatus(bitReaderStatus, currentStatus);
				case 35:
					return getSpecificBriefStatus(bitKeyboardStatus, currentStatus);
				case 36:
					return getSpecificBriefStatus(bitDisplayReaderStatus, currentStatus);
				case 38:
					return getSpecificBriefStatus(bitSharedLoadGroupStatus, currentStatus);
				case 57:
				case 59:
				case 64:
				case 65:
				case 69:
				case 70:
				case 131:
				case 132:
				case 154:
				case 160:
				case 167:
				case 168:
				case 170:
				case 183:
				case 187:
				case 195:
				case 207:
				case 208:
					return getSpecificBriefStatus(bitLegacyDeviceStatus, currentStatus);
				case 58:
				case 67:
					return getSpecificBriefStatus(bitTlaLikeDeviceStatus, currentStatus);
				case 71:
					return getSpecificBriefStatus(bitTotemStatus, currentStatus);
				case 72:
					return getSpecificBriefStatus(bitXpointStatus, currentStatus);
				case 78:
					return getSpecificBriefStatus(bitESSStatus, currentStatus);
				case 82:
					return getSpecificBriefStatus(bitTraxStatus, currentStatus);

				default:
					logger.warn("missing bean type brief status!");
					return STR_UNDEFINED;
				}
			}
		catch (Exception e) {
			logger.error("wrong status type in Status object!",e);
			return STR_ERROR;
		} 
	}
	/**
	 * Returns the label of the first table entry whose bit is set, so table order is the priority.
	 * For example, with bitWsmStatus {1, 3, 4, 14, 2} and bits 2 and 3 set, bit 1 is clear and bit
	 * 3 matches first, so bit 3's label wins over bit 2's. With no listed bit set, the status is
	 * cast to BaseStatus and its isNormal result chooses between normal and undefined.
	 */
	private static String getSpecificBriefStatus(byte[] statusBit, Status currentStatus){
		for(int i = 0; i < statusBit.length; i++){
			if(currentStatus.getBit(statusBit[i])){
				return currentStatus.getLabel(statusBit[i]);
			}
		}
		if(((BaseStatus) currentStatus).isNormal())
			return STR_STATUS_NORMAL;
		return STR_UNDEFINED;
	}
	
	/**
	 * Checks bitStationStatus (1, then 4) and returns the first set bit's label. Otherwise it
	 * returns normal, so a station never yields undefined here.
	 */
	private static String getStationBriefStatus(Status currentStatus) {
		for(int i = 0; i < bitStationStatus.length; i++){
			if(currentStatus.getBit(bitStationStatus[i])){
				return currentStatus.getLabel(bitStationStatus[i]);
			}
		}
		return STR_STATUS_NORMAL;
	}

}
