/*
 * Tests SaipemEntityListener with the plant settings on and the external prefix 01AB00. Names are
 * capitalised and short names rebuilt, and new external users get the plant prefix and a sequence
 * unless given an identifier that starts with 01. New visitors are numbered from their company,
 * and vehicles are not touched.
 */
package axs.xatlas.custom.saipem.inout;

import static org.junit.Assert.assertEquals;

import axs.gui.util.PlantSettings;
import axs.xatlas.Company;
import axs.xatlas.ExternalUser;
import axs.xatlas.HumanUser;
import axs.xatlas.InternalUser;
import axs.xatlas.Participant;
import axs.xatlas.Vehicle;
import axs.xatlas.Visitor;
import axs.xatlas.custom.Configurations;

import org.hibernate.event.SaveOrUpdateEvent;
import org.junit.Before;
import org.junit.Test;

public class SaipemEntityListenerTest {

  private final SaipemEntityListener listener = new SaipemEntityListener();

  @Before
  public void plantSettings() {
    Configurations.store(PlantSettings.CFG_SETTINGS_NAME,
            "managmentInitCup", "true", "externalIdentifierCerberoPrefix", "01AB00");
  }

  private <T extends HumanUser> T save(T user, String first, String last, String shortName, String identifier) {
    user.setFirstname(first);
    user.setLastname(last);
    user.setShortName(shortName);
    user.setIdentifier(identifier);
    listener.onSaveOrUpdate(new SaveOrUpdateEvent(null, user, null));
    return user;
  }

  @Test
  public void internalUserNamesAreNormalised() {
    // Even an identifier of X is accepted for an internal user.
    InternalUser user = save(new InternalUser(), "mARIO luca", "ROSSI", "ROSSI mARIO luca", "X");
    assertEquals("Mario Luca", user.getFirstname());
    assertEquals("Rossi", user.getLastname());
    assertEquals("Rossi M.L.", user.getShortName());
  }

  @Test
  public void newExternalUserGetsThePlantPrefixUnlessTypedIn() {
    ExternalUser user = save(new ExternalUser(), "anna", "NERI", "NERI anna", null);
    assertEquals("01AB00000001", user.getIdentifier());
    assertEquals("Neri A.", user.getShortName());
    // An identifier typed in with 01 at its start is kept as given.
    assertEquals("01XYZ0000099", save(new ExternalUser(), "A", "B", "x", "01XYZ0000099").getIdentifier());
    // One with any other start is replaced by the prefix and the next sequence number, 000002.
    assertEquals("01AB00000002", save(new ExternalUser(), "A", "B", "x", "02XYZ0000099").getIdentifier());
  }

  @Test
  public void newVisitorIsNormalisedAndNumbered() {
    Visitor visitor = new Visitor();
    // The optional key is upper-cased.
    visitor.setOptionalKey("ks1");
    visitor.setCompany(new Company());
    visitor.getCompany().setName("ACME Spa");
    save(visitor, "gianni", "d'ANGELO", "d'ANGELO gianni", null);
    assertEquals("KS1", visitor.getOptionalKey());
    assertEquals("D'Angelo", visitor.getLastname());
    assertEquals("D'Angelo G.", visitor.getShortName());
    // The identifier is 03, letters of the company name and a six-digit sequence, as in
    // EniEntityListenerTest.
    assertEquals("03ACME000001", visitor.getIdentifier());

    Visitor linked = new Visitor();
    linked.setUserId(4);
    // A visitor linked to a user keeps its identifier.
    assertEquals("ABC", save(linked, "Gianni", "Neri", "x", "ABC").getIdentifier());
  }

  @Test
  public void newParticipantWithNoShortNameGetsOne() {
    Participant participant = save(new Participant(), "luca", "VERDI", null, null);
    assertEquals("Luca", participant.getFirstname());
    assertEquals("Verdi L.", participant.getShortName());
  }

  @Test
  public void vehicleIsLeftAlone() {
    // This listener leaves vehicles alone, so even a one-character identifier is kept.
    Vehicle vehicle = new Vehicle();
    vehicle.setIdentifier("7");
    listener.onSaveOrUpdate(new SaveOrUpdateEvent(null, vehicle, null));
    assertEquals("7", vehicle.getIdentifier());
  }
}
