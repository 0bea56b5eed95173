/*
 * Drives the diary through its screens: notes are typed and saved, the diary is reopened from the
 * menu so it is rebuilt from the store, and an empty note is checked against the record count.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class DiaryFormTest extends MidletHarness
{
	static void write(String note) throws Exception
	{
		press("New");
		((TextBox) screen("New Note")).setString(note);
		press("Save");
	}

	static int stored() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("diaryDOET", true);
		int n = rs.getNumRecords();
		rs.closeRecordStore();
		return n;
	}

	@Test
	public void notesAreListedInOrderAndOpenWhole() throws Exception
	{
		menu("Diary");
		Displayable diary = screen("Diary");
		write("Check the bearing on pump 2");
		// endsWith allows for notes the other test may already have stored in this JVM's store.
		waitFor(d -> d == diary && text(d).endsWith("Check the bearing on pump 2|"));
		write("Order spare fuses");
		waitFor(d -> d == diary && text(d).endsWith("Check the bearing on pump 2|Order spare fuses|"));

		// Reopening builds a fresh list from the records, so the same order shows the notes were
		// stored in sequence.
		menu("Diary");
		screen("Diary");
		assertTrue(text(screen("Diary")).endsWith("Check the bearing on pump 2|Order spare fuses|"));
		select("Check the bearing on pump 2");
		assertEquals("Check the bearing on pump 2|", text(screen("Note")));
		press("Back");
		screen("Diary");
		press("Back");
		screen("Select");
	}

	@Test
	public void emptyNoteIsRefused() throws Exception
	{
		int before = stored();
		menu("Diary");
		screen("Diary");
		write("   ");
		Alert alert = (Alert) waitFor(d -> d instanceof Alert);
		assertEquals("Please enter a note.", alert.getString());
		// A blank note must leave the record count unchanged.
		assertEquals(before, stored());
	}
}
