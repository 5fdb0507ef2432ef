/*
 * Completes and checks the identifier of each Vehicle saved or updated through Hibernate. A new
 * vehicle, one with no id yet, arrives holding only a prefix, and a database sequence kept per
 * prefix supplies the number appended to it. Every save then checks the full identifier and
 * rejects internal user types, the reverse of the internal user rule. Delete events are left
 * unhandled.
 */
package axs.xatlas.custom.eni.inout;

import axs.util.BaseTextUtils;
import axs.wsm.data.DBManager;
import axs.xatlas.Vehicle;
import axs.xatlas.XatlasException;

import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class VehicleListener implements SaveOrUpdateEventListener, DeleteEventListener {
	
		private static final long serialVersionUID = -6356672111139314225L;

		private static final String SEQUENCE_PREFIX = "Vehicle.identifier";		
		
		public VehicleListener() {
		}		
		
		public void onSaveOrUpdate(SaveOrUpdateEvent event) throws HibernateException {
			
			if (event.getObject() instanceof Vehicle == false) {
				return;
			}
															
			Vehicle objToPersist = (Vehicle) event.getObject();			
						
			// A null id marks an entity never stored yet, so the identifier is extended only on
			// the first save.
			boolean isNew = objToPersist.getId() == null;
			
			if (isNew) {
				
				// A new vehicle gets its 6-char prefix completed with a 6-digit sequence number
				EniEntityListener.assertLength( objToPersist.getIdentifier(), "identificativo", EniEntityListener.NUMERIC_PREFIX );
										
				// The sequence name includes the prefix, so each distinct prefix has its own
				// counter.
				String mySeq = SEQUENCE_PREFIX + "." + objToPersist.getIdentifier();
				Long mySeqInternal = DBManager.getXatlasVersion().nextVersion( mySeq );				
				objToPersist.setIdentifier(objToPersist.getIdentifier() 
				+ BaseTextUtils.addChars( mySeqInternal.toString(), 6, true, '0' ) );
								
			}
			
			// Applies to new and existing vehicles alike, after any completion above.
			EniEntityListener.assertLength( objToPersist.getIdentifier(), "identificativo", EniEntityListener.IDENTIFIER_LENGTH );
			EniEntityListener.assertNumericBeginning( objToPersist.getIdentifier(), "identificativo" );
			
			// Vehicles may not use the internal user types; such an identifier aborts the save.
			if (EniEntityListener.isInternalUserType( objToPersist.getIdentifier() ) ) {												
				
				throw new XatlasException ( "La tipologia utente \"" + UserTypology.DIP_ENI + "\" oppure \"" + UserTypology.COMANDATO + "\"" 
				+ " è riservata per i dipendenti ENI" );
			}			
		}
		
		
		public void onDelete(DeleteEvent event, Set transientEntities) throws HibernateException {
		}			

		public void onDelete(DeleteEvent event) throws HibernateException {
		}
}
