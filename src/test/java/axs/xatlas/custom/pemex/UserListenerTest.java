/*
 * Tests the three badge codes that UserListener writes into organizational attributes 5, 6 and 7
 * of internal users, built from the identifier and attributes 0 to 3.
 */
package axs.xatlas.custom.pemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import axs.xatlas.ExternalUser;
import axs.xatlas.HumanUser;
import axs.xatlas.InternalUser;
import axs.xatlas.types.UserAttributeValueString;

import org.hibernate.event.SaveOrUpdateEvent;
import org.junit.Test;

public class UserListenerTest {

  /** A user with identifier "345" and organizational attributes 0..2 "7", "12", "6", and 3 as given. */
  private static <T extends HumanUser> T save(T user, String organizational3) {
    user.setIdentifier("345");
    user.setOrganizational0(new UserAttributeValueString("7"));
    user.setOrganizational1(new UserAttributeValueString("12"));
    user.setOrganizational2(new UserAttributeValueString("6"));
    // Null leaves attribute 3 unset, unlike the blank string and the string "null", which are also
    // tried.
    user.setOrganizational3(organizational3 == null ? null : new UserAttributeValueString(organizational3));
    new UserListener().onSaveOrUpdate(new SaveOrUpdateEvent(null, user, null));
    return user;
  }

  @Test
  public void internalUserGetsItsBadgeCodes() {
    InternalUser user = save(new InternalUser(), "8");
    // For identifier 345 and attributes 7, 12, 6 and 8, these are the expected values of
    // attributes 6, 5 and 7.
    assertEquals("12034506", user.getOrganizational6().getValue());
    assertEquals("12=345=6=0=7=8=000", user.getOrganizational5().getValue());
    assertEquals("120345A78", user.getOrganizational7().getValue());
  }

  @Test
  public void codesWithAMissingPartAreNull() {
    // A missing attribute 3, whether null, the string null or blank, nulls codes 5 and 7 but
    // leaves code 6 as it was.
    for (String missing : new String[] {null, "null", " "}) {
      InternalUser user = save(new InternalUser(), missing);
      assertEquals("12034506", user.getOrganizational6().getValue());
      assertNull(user.getOrganizational5().getValue());
      assertNull(user.getOrganizational7().getValue());
    }
    assertNull(save(new ExternalUser(), "8").getOrganizational6());
  }
}
