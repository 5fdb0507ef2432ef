/*
 * Tests EniEntityListener, which checks and completes entities as they are saved. With the plant's
 * managmentInitCup setting on, which each test stores first, names are capitalised and short names
 * are rebuilt. Identifiers of external users and vehicles, and clear codes of cards, are checked
 * for length and for a numeric six-character start, then completed with a six-digit sequence. A
 * refusal comes as an XatlasException whose message assertRefused compares exactly. Meeting cards
 * also get a card code when the meeting settings turn card writing on.
 */
package axs.xatlas.custom.eni.inout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import axs.gui.util.MeetingSettings;
import axs.gui.util.PlantSettings;
import axs.wsm.data.DBManager;
import axs.xatlas.Card;
import axs.xatlas.CardCode;
import axs.xatlas.CardType;
import axs.xatlas.Company;
import axs.xatlas.ExternalUser;
import axs.xatlas.HumanUser;
import axs.xatlas.InternalUser;
import axs.xatlas.Meeting;
import axs.xatlas.Participant;
import axs.xatlas.Vehicle;
import axs.xatlas.Visitor;
import axs.xatlas.XatlasException;
import axs.xatlas.custom.Configurations;

import org.hibernate.event.SaveOrUpdateEvent;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class EniEntityListenerTest {

  private final EniEntityListener listener = new EniEntityListener();

  @Before
  public void plantSettingOn() {
    // namesAreLeftAloneWithThePlantSettingOff overwrites this value with false after this method
    // has run.
    Configurations.store(PlantSettings.CFG_SETTINGS_NAME, "managmentInitCup", "true");
  }

  /**
   * The listener reads only the entity, so the event gets no entity name and no session.
   */
  private void save(Object entity) {
    listener.onSaveOrUpdate(new SaveOrUpdateEvent(null, entity, null));
  }

  private void assertRefused(Object entity, String message) {
    try {
      // If save returns, the entity was accepted and the test fails; otherwise the message must
      // match word for word.
      save(entity);
      fail("saved: " + entity);
    } catch (XatlasException ex) {
      assertEquals(message, ex.getMessage());
    }
  }

  private static <T extends HumanUser> T user(T user, String first, String last, String shortName, String identifier) {
    user.setFirstname(first);
    user.setLastname(last);
    user.setShortName(shortName);
    user.setIdentifier(identifier);
    return user;
  }

  private static Card card(int type, String clearCode) {
    Card card = new Card();
    card.setCardType(new CardType());
    card.getCardType().setType((byte) type);
    card.setClearCode(clearCode);
    return card;
  }

  private String savedClearCode(int type, String clearCode) {
    Card card = card(type, clearCode);
    save(card);
    return card.getClearCode();
  }

  /**
   * Type 10 with a meeting and no clear code, so the code is built from the meeting id.
   */
  private static Card meetingCard(int meetingId) {
    Card card = card(10, null);
    card.setMeeting(new Meeting());
    card.getMeeting().setId(meetingId);
    return card;
  }

  @Test
  public void internalUserIsNormalisedAndMustHaveAnInternalType() {
    InternalUser user = user(new InternalUser(), "mARIO luca", "ROSSI", "ROSSI mARIO luca", "001234567890");
    user.setOptionalKey("ab12");
    save(user);
    // Each word of the names is capitalised, and the short name becomes the last name followed by
    // the initials of every first name. The optional key is upper-cased.
    assertEquals("Mario Luca", user.getFirstname());
    assertEquals("Rossi", user.getLastname());
    assertEquals("Rossi M.L.", user.getShortName());
    assertEquals("AB12", user.getOptionalKey());

    // Internal users need an employee type in the first two characters, so type 50 is refused.
    assertRefused(user(new InternalUser(), "Anna", "Neri", "Neri A.", "501234567890"),
            "L'identificativo DIPENDENTE ENI deve essere \"00\" oppure \"10\"");
  }

  @Test
  public void newExternalUserGetsItsPrefixSequence() {
    ExternalUser first = user(new ExternalUser(), "anna", "BIANCHI", "Bianchi A.", "501234");
    save(first);
    // The six-character prefix is completed with a six-digit sequence, so the second user with the
    // same prefix gets 000002. The first name is capitalised, but the given short name is kept.
    assertEquals("501234000001", first.getIdentifier());
    assertEquals("Anna", first.getFirstname());
    assertEquals("Bianchi A.", first.getShortName());
    ExternalUser second = user(new ExternalUser(), "Carlo", "Neri", "x", "501234");
    save(second);
    assertEquals("501234000002", second.getIdentifier());

    // Types 00 and 10 are reserved for employees, and the identifier must be exactly six
    // characters long.
    assertRefused(user(new ExternalUser(), "Carlo", "Neri", "x", "101234"),
            "La tipologia utente \"00\" oppure \"10\" è riservata per i dipendenti ENI");
    assertRefused(user(new ExternalUser(), "Carlo", "Neri", "x", "50123"),
            "Il campo \"identificativo\" deve essere lungo 6 caratteri");
  }

  @Test
  public void newVehicleGetsItsPrefixSequence() {
    Vehicle vehicle = new Vehicle();
    vehicle.setIdentifier("701234");
    save(vehicle);
    // New vehicles are completed like external users. Saved ones (id 5) are still checked for a
    // numeric start and a non-employee type, and 60 counts as an employee type.
    assertEquals("701234000001", vehicle.getIdentifier());

    Vehicle existing = new Vehicle();
    existing.setId(5);
    existing.setIdentifier("ABCDEF123456");
    assertRefused(existing, "Il campo \"identificativo\" deve essere iniziare con 6 caratteri numerici");
    existing.setIdentifier("601234000001");
    assertRefused(existing, "La tipologia utente \"00\" oppure \"10\" è riservata per i dipendenti ENI");
  }

  @Test
  public void newVisitorIsNormalisedAndNumberedFromItsCompany() {
    Visitor visitor = user(new Visitor(), "gianni", "d'ANGELO", "d'ANGELO gianni", null);
    visitor.setCompany(new Company());
    visitor.getCompany().setName("ACME Spa");
    save(visitor);
    assertEquals("Gianni", visitor.getFirstname());
    assertEquals("D'Angelo", visitor.getLastname());
    assertEquals("D'Angelo G.", visitor.getShortName());
    // The apostrophe starts a new capitalised part, giving D'Angelo. A visitor without an
    // identifier gets 03, letters of the company name and a six-digit sequence.
    assertEquals("03ACME000001", visitor.getIdentifier());

    Visitor linked = user(new Visitor(), "Gianni", "Neri", "x", "ABC");
    // A visitor linked to a user, with its user id set, keeps its identifier as given.
    linked.setUserId(9);
    save(linked);
    assertEquals("ABC", linked.getIdentifier());
  }

  @Test
  public void newCardCodeIsCheckedAndCompletedByType() {
    // Type 3 with 12 digits gets the sequence 000001, making 18 characters.
    assertEquals("123456789012000001", savedClearCode(3, "123456789012"));
    // Type 9 takes 14 characters and is turned into an 18-character code that ends in a sequence.
    assertEquals("125678000000000001", savedClearCode(9, "12345678901234"));
    // Type 11 is neither checked nor changed.
    assertEquals("anything", savedClearCode(11, "anything"));
    // Type 2 is completed when it has 12 characters, while an 18-character code is kept as given.
    assertEquals("223456789012000001", savedClearCode(2, "223456789012"));
    assertEquals("323456789012345678", savedClearCode(2, "323456789012345678"));
  }

  @Test
  public void meetingCardGetsItsCardCodeWhenTheMeetingSettingsSaySo() {
    Card plain = meetingCard(42);
    save(plain);
    // Without the meeting settings, the clear code is still built from meeting 42, but no card
    // code is added.
    assertEquals("200000420000000001", plain.getClearCode());
    assertTrue(plain.getTechnologies().isEmpty());

    // A format row must exist for the id named in the settings; its name is then read back through
    // the card code's format.
    new JdbcTemplate(DBManager.getDataSource()).update("INSERT INTO card_format (id, name) VALUES (?, ?)", 7, "MIFARE");
    Configurations.store(MeetingSettings.CFG_SETTINGS_NAME, "writingCardEnable", "true", "writingCardFormatId", "7");
    Card card = meetingCard(43);
    save(card);
    assertEquals("200000430000000001", card.getClearCode());
    CardCode code = card.getTechnologies().get(0);
    // The card code is the clear code without its first two characters.
    assertEquals("0000430000000001", code.getCode());
    assertEquals("MIFARE", code.getFormat().getName());
  }

  @Test
  public void cardCodeErrors() {
    // The required length depends on the type: 0 needs 18, 4 needs 12 or 18, 9 needs 14 and 2
    // needs 12.
    assertRefused(card(0, "12345"), "Il campo \"codice in chiaro\" deve essere lungo 18 caratteri");
    assertRefused(card(4, "12345"), "Il campo \"codice in chiaro\" deve essere lungo 12 oppure 18 caratteri");
    assertRefused(card(9, "1234567890123"), "Il campo \"codice in chiaro\" deve essere lungo 14 caratteri");
    assertRefused(card(2, "1234567890"), "Il campo \"codice in chiaro\" deve essere lungo 12 caratteri");
    Card lost = card(0, "AB1234");
    lost.setLost(true);
    // A lost card is still checked, here for six numeric leading characters.
    assertRefused(lost, "Il campo \"codice in chiaro\" deve essere iniziare con 6 caratteri numerici");
    Card existing = card(0, "12345678901234567");
    existing.setId(3);
    // A saved card (id 3) with 17 characters is checked as well.
    assertRefused(existing, "Il campo \"codice in chiaro\" deve essere lungo 18 caratteri");
  }

  @Test
  public void newParticipantWithNoShortNameGetsOne() {
    Participant participant = user(new Participant(), "luca", "VERDI", null, null);
    save(participant);
    // A missing short name is generated from the capitalised names.
    assertEquals("Luca", participant.getFirstname());
    assertEquals("Verdi", participant.getLastname());
    assertEquals("Verdi L.", participant.getShortName());
  }

  @Test
  public void namesAreLeftAloneWithThePlantSettingOff() {
    // With the setting off, the names and short name stay as typed, and the identifier of type 10
    // is accepted.
    Configurations.store(PlantSettings.CFG_SETTINGS_NAME, "managmentInitCup", "false");
    InternalUser user = user(new InternalUser(), "mARIO", "ROSSI", "ROSSI mARIO", "101234567890");
    save(user);
    assertEquals("mARIO", user.getFirstname());
    assertEquals("ROSSI mARIO", user.getShortName());
  }

  @Test
  public void identifierRules() {
    // Passes for this eight-character string with surrounding spaces.
    EniEntityListener.assertLength(" 123456 ", "f", 6);
    EniEntityListener.assertNumericBeginning("123456AB", "f");
    // A null value, five characters, a letter among the first six or a leading space each make the
    // check throw.
    for (String bad : new String[] {null, "12345", "12345A", " 12345"}) {
      try {
        EniEntityListener.assertNumericBeginning(bad, "f");
        fail(bad);
      } catch (XatlasException expected) {
      }
    }
    // 00, 10, 11, 12 and 60 count as internal types; 03 and 50 do not.
    for (String type : new String[] {"00", "10", "11", "12", "60"}) {
      assertTrue(EniEntityListener.isInternalUserType(type + "1234"));
    }
    assertFalse(EniEntityListener.isInternalUserType("031234"));
    assertFalse(EniEntityListener.isInternalUserType("501234"));
  }
}
