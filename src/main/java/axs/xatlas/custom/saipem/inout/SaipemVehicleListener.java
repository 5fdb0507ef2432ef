/*
 * Registered for vehicles by the dispatching entity listener, but its save-or-update and both
 * delete handlers have empty bodies. Vehicle events routed here therefore leave the entity
 * unchanged.
 */
package axs.xatlas.custom.saipem.inout;

import java.util.Set;

import org.hibernate.HibernateException;
import org.hibernate.event.DeleteEvent;
import org.hibernate.event.DeleteEventListener;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.SaveOrUpdateEventListener;

public class SaipemVehicleListener implements SaveOrUpdateEventListener, DeleteEventListener {

	private static final long serialVersionUID = -6356672111139314225L;
	private static final String SEQUENCE_PREFIX = "Vehicle.identifier";
	
	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event)	throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event) throws HibernateException {}

	@Override
	public void onDelete(DeleteEvent event, Set set) throws HibernateException {}
}
