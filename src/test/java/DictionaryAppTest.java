/*
 * Checks the unregistered app from its menu: the opening screen, searching and paging, opening a
 * meaning and following a linked term, the About screens, and refusing activation keys. The search
 * helper types into the first field of the search form. Once words are found, the form's second
 * item is the result list.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DictionaryAppTest extends MidletHarness
{
	static final String SITE = "www.examplesoft.example";

	static Form search(String query) throws Exception
	{
		menu("Search");
		Form search = (Form) screen("Search Engine");
		((TextField) search.get(0)).setString(query);
		return search;
	}

	@Test
	public void startShowsOpeningScreenThenMenu() throws Exception
	{
		MIDletBridge.getMIDletAccess(app).startApp();
		Displayable opening = waitFor(d -> d instanceof MainMenuForm);
		assertEquals("Dictionary of Engineering Terms", opening.getTitle());
		press("Next");
		assertEquals("Search|Learn Words|Diary|About|Register|Exit|", text(screen("Select")));
	}

	@Test
	public void searchListsWordsShowsMeaningAndPages() throws Exception
	{
		Form search = search("");
		// Next Page on an empty query must leave the field empty.
		press("Next Page");
		TextField field = (TextField) search.get(0);
		assertEquals("", field.getString());
		field.setString("al");
		ChoiceGroup list = results(search, "alloy");
		// The query positions the list rather than filtering it by prefix: seven words from alloy
		// on, with the site entry last.
		assertEquals("alloy,alternator,ammeter,amplifier,anode,antenna,armature," + SITE, entries(list));

		choose(search, list, "ammeter");
		Form meaning = (Form) waitFor(d -> d != search && d instanceof Form);
		// The meaning is split into items: the upper-case word, the text before the linked term,
		// the term itself and the rest.
		assertEquals("AMMETER : |Instrument that measures electric current.\nIt is connected in series"
				+ " with the circuit, unlike a |voltmeter|.|", text(meaning));
		press("Back");
		waitFor(d -> d == search);

		press("Next Page");
		// The next page starts again at armature, the last word of the page before.
		assertEquals("armature,attenuation," + SITE, entries(results(search, "armature")));
		field.setString("alzz");
		// With alzz, only the text field stays on the form.
		waitFor(d -> search.size() == 1);
		press("Help");
		screen("Help Screen");
		press("Back");
		waitFor(d -> d == search);
		press("Back");
		screen("Select");
	}

	@Test
	public void unregisteredCopyLooksUpOnlyAAndB() throws Exception
	{
		Form search = search("cam");
		// For cam, outside a and b, the unregistered copy shows the activation prompt instead of
		// words.
		waitFor(d -> text(d).contains("Activation code:Visit our web site to purchase activation code."));
		((TextField) search.get(0)).setString("1a");
		// A query beginning with a digit gives an error item below the field, two items in all.
		waitFor(d -> text(d).endsWith("|Invalid Beginning|"));
		assertEquals(2, search.size());
	}

	@Test
	public void linkedTermOpensItsSearch() throws Exception
	{
		Form search = search("band");
		choose(search, results(search, "bandwidth"), "bandwidth");
		Form meaning = (Form) waitFor(d -> text(d).contains("|attenuation|"));
		// Item 2 is the linked term. Following it opens a new search form with the term filled in,
		// and Back from there goes to the menu.
		follow((StringItem) meaning.get(2));
		Form linked = (Form) waitFor(d -> d != search && "Search Engine".equals(d.getTitle()));
		assertEquals("attenuation", ((TextField) linked.get(0)).getString());
		results(linked, "attenuation");
		press("Back");
		screen("Select");
	}

	@Test
	public void aboutShowsFourScreens() throws Exception
	{
		menu("About");
		String[][] screens = {{"About Product", "Three popular word learning games"},
				{"About Developer", "ExampleSoft"}, {"About License", "personal use only"},
				{"Contact Info", "info@examplesoft.example"}};
		for (String[] s : screens)
		{
			// The About list must come back after each screen's Back.
			waitFor(d -> d instanceof List && text(d).startsWith("About Product|"));
			select(s[0]);
			waitFor(d -> d instanceof Form && text(d).contains(s[1]));
			press("Back");
		}
		waitFor(d -> d instanceof List && text(d).startsWith("About Product|"));
		press("Back");
		screen("Select");
	}

	@Test
	public void registerRefusesEmptyWrongAndTruncatedKeys() throws Exception
	{
		// Empty, wrong and cut-short keys must all get the same alert and leave the copy
		// unregistered, with nothing written to the regDOET store.
		for (String key : new String[] {"", "userFD12345", "userF"})
		{
			menu("Register");
			Form register = (Form) screen("Register Page of DOET");
			((TextField) register.get(1)).setString(key);
			press("Activated");
			Alert alert = (Alert) waitFor(d -> d instanceof Alert);
			assertEquals("Please enter correct code.", alert.getString());
			assertFalse(app.registered);
		}
		RecordStore rs = RecordStore.openRecordStore("regDOET", true);
		assertEquals(0, rs.getNumRecords());
		rs.closeRecordStore();

		menu("Register");
		screen("Register Page of DOET");
		press("Help");
		assertTrue(text(screen("How to register")).contains("purchase activation code"));
		press("Back");
		screen("Register Page of DOET");
		press("Back");
		screen("Select");
	}
}
