/*
 * Lists the diary notes as an implicit list built from the record store, then switches the display
 * to it. Selecting an entry opens the whole note on its own form. New opens a text box whose Save
 * first stores a record through saveNote and then appends the same text, so the list matches the
 * store without a reload. The static saveNote also stores lines for the word games.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * The diary: short notes and saved game results, kept in the record store "diaryDOET" and
 * listed oldest first.
 */
public class DiaryForm extends List
{
	private DictionaryApp app;
	private Command newCommand;
	private Command backCommand;
	private Command saveCommand;

	public DiaryForm(DictionaryApp app)
	{
		super("Diary",Choice.IMPLICIT);
		this.app=app;

		newCommand=new Command("New",Command.SCREEN,0);
		backCommand=new Command("Back",Command.BACK,4);
		saveCommand=new Command("Save",Command.SCREEN,0);

		try
		{
			RecordStore rs = RecordStore.openRecordStore("diaryDOET", true );
			// Notes are never deleted, so the record ids run from 1 in the order they were saved.
			for(int id=1;id<rs.getNextRecordID();id++)
			{
				// Bytes are decoded with the platform default encoding, the same one saveNote uses
				// with getBytes. An empty store has next id 1 and adds nothing.
				append(new String(rs.getRecord(id)),null);
			}
			rs.closeRecordStore();
		}
		catch(Exception e)
		{
			// Any failure is only printed, and the list keeps whatever was read before it.
			e.printStackTrace();
		}

		addCommand(newCommand);
		addCommand(backCommand);

		setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==newCommand)
				{
					writeNote();
				}
				else if(c==backCommand)
				{
					DiaryForm.this.app.menuScreen();
				}
				else if(getSelectedIndex()>=0)
				{
					showNote(getString(getSelectedIndex()));
				}
			}

		});
		app.display.setCurrent(this);
	}

	/**
	 * Adds one note at the end of the diary; the word learning results are saved through it too.
	 */
	public static boolean saveNote(String note)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("diaryDOET", true );
			byte[] rawBytes = note.getBytes();
			rs.addRecord( rawBytes, 0, rawBytes.length);
			rs.closeRecordStore();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Callers get false on any store error and stay on their own screen.
			return false;
		}
	}

	private void showNote(String note)
	{
		Form noteForm=new Form("Note");
		noteForm.append(new StringItem(null,note));
		noteForm.addCommand(backCommand);
		// The listener ignores which command came, so Back, the only one added, returns to the
		// list.
		noteForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				app.display.setCurrent(DiaryForm.this);
			}

		});
		app.display.setCurrent(noteForm);
	}

	private void writeNote()
	{
		final TextBox noteBox=new TextBox("New Note","",500,TextField.ANY);
		noteBox.addCommand(saveCommand);
		noteBox.addCommand(backCommand);
		noteBox.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					app.display.setCurrent(DiaryForm.this);
				}
				else if(noteBox.getString().trim().length()==0)
				{
					Alert errorAlert = new Alert("Error","Please enter a note.", null, AlertType.INFO);
					errorAlert.setTimeout(Alert.FOREVER);
					// A blank or whitespace-only note is refused. The alert stays until dismissed
					// and then returns to the text box with its text.
					app.display.setCurrent(errorAlert,noteBox);
				}
				else if(saveNote(noteBox.getString()))
				{
					// Appending only after the record was added keeps the list in the same order
					// as the stored ids.
					append(noteBox.getString(),null);
					app.display.setCurrent(DiaryForm.this);
				}
			}

		});
		app.display.setCurrent(noteBox);
	}
}
