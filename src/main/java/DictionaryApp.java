/*
 * Runs a dictionary on a MIDP phone: startup reads a registration flag from a record store, then a
 * main form whose only command opens the menu list for search, word learning, diary, about,
 * register and exit. The search screen polls its text field every 200 ms on a timer thread. When
 * the lowercased text changes, loadMatches has prepareIndex open an index and a value resource for
 * the query's first letter, seekWord reads both in step to the first prefix match, and up to six
 * following entries fill a choice group. Picking an entry builds a meaning form in which "<nl>"
 * becomes a line break and each "<hl>…</hl>" span becomes a hyperlink that restarts the search
 * with that term. The timer task and the UI callbacks share mutable fields (searchText, word,
 * meaning, words, meanings, resultChoice and the two streams).
 */
import java.io.DataInputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class DictionaryApp extends MIDlet 
{
	/**
	 * Order matters: onMenuSelect maps the selected index 0 to 5 straight onto these entries.
	 */
	public String[] menuItems ={ "Search","Learn Words",
			"Diary","About","Register","Exit"};

	public Display display;
	private List menuList;

	// Definition of commands
	private Command okCommand;
	private Command backCommand;
	private Command nextCommand;
	private Command activatedCommand;
	private Command nextPageCommand;
	private Command helpCommand;

	//Definition of forms
	private Form searchForm;
	private Form registerForm;

	//Text Fields
	private TextField searchField, keyField;

	/**
	 * Null while no result list is shown; the item-state listener, OK and Next Page all test for
	 * this before using it.
	 */
	public ChoiceGroup resultChoice;

	// XOR key per initial letter of the looked-up word
	public final int[] xorKey={0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0} ;
	/**
	 * Set by prepareIndex to the query's first letter minus 97, so 'a' gives 0 and 'z' gives 25;
	 * decodeText uses it to pick the key, so it must be set before any meaning is decoded.
	 */
	public static int currentKeyIndex;

	/**
	 * word and meaning hold the entry the streams were last read at; seekWord sets word to null
	 * when no entry matched.
	 */
	public String word;
	public String meaning;
	/**
	 * Result buffers filled by loadMatches; only indices 0 to wordCount-1 belong to the current
	 * list.
	 */
	public String[] words;
	public String[] meanings;

	public int wordCount;

	/**
	 * At most one polling timer is kept; showSearch cancels the old one before scheduling a new
	 * one, and Back cancels it.
	 */
	public Timer searchTimer;
	/**
	 * The last text the timer acted on; a reload happens only when the field's text differs from
	 * it.
	 */
	public String lastQuery;
	/**
	 * Written by the timer with the lowercased field text, and also by showMeaning (chosen word)
	 * and makeTermItem (link term), so the prefill in showSearch takes whatever was stored last.
	 */
	public String searchText;
	public boolean registered;

	public DataInputStream indexStream, valueStream;

	/**
	 * Remember whether search was opened from a word-learning screen, so that following a
	 * hyperlink keeps Back returning to that screen's resultScreen.
	 */
	private boolean fromLink;
	private WordLearningForm linkedScreen;

	public void startApp() 
	{
		display = Display.getDisplay(this);

		// Eight slots, while loadMatches stores at most seven entries (indices 0 to 6).
		words = new String[8];
		meanings = new String[8];

		// Definition of commands
		okCommand = new Command("OK", Command.OK, 2);
		backCommand = new Command("Back", Command.BACK, 4);
		nextCommand = new Command("Next", Command.SCREEN, 0);
		nextPageCommand = new Command("Next Page", Command.SCREEN, 4);
		helpCommand = new Command("Help",Command.SCREEN,5);

		// Only a first enumerated record whose bytes read as exactly "ok" marks the copy as
		// registered; a missing store is created empty and leaves registered false.
		try
		{
			RecordStore rs = null;
			RecordEnumeration re = null;
			rs = RecordStore.openRecordStore("regDOET", true );   
			re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement())
			{
				byte[] raw = rs.getRecord(re.nextRecordId());
				String ret = new String(raw);
				if(ret.equals("ok"))
				{
					registered=true;
				}
				rs.closeRecordStore();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Any command on the start form, here just Next, leads to the menu list.
		Displayable mainMenu = new MainMenuForm();

		mainMenu.addCommand(nextCommand); 

		mainMenu.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s)
			{
				menuScreen();
			}
		});


		// Display menu form
		display.setCurrent(mainMenu);
	}

	/**
	 * Builds a new form on every call, so a key typed earlier is not kept after leaving the
	 * screen.
	 */
	private void openRegister()
	{
		registerForm=new Form("Register Page of DOET");

		activatedCommand=new Command("Activated",Command.SCREEN,0);

		keyField=new TextField("Activation Key:","",30,TextField.ANY);
		registerForm.append(new StringItem("Enter code to activate this application.",null));
		registerForm.append(keyField);

		registerForm.addCommand(activatedCommand);
		registerForm.addCommand(backCommand);
		registerForm.addCommand(helpCommand);

		registerForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==activatedCommand)
				{
					// On success checkActivation has already written the registration record; on
					// failure it has already shown an error alert.
					boolean ret=checkActivation(keyField.getString());

					if(ret==true)
					{
						for(int i=0;i<registerForm.size();i++)
						{
							registerForm.delete(i);
						}
						registerForm.removeCommand(activatedCommand);

						for(int i=0;i<registerForm.size();i++)
						{
							registerForm.delete(i);
						}
						registerForm.append(new StringItem("Congratulation: ","Enjoy Dictionary of Engineering Terms. Thank you for registering our product."));
					}
				}
				else if (c==backCommand) 
				{
					menuScreen();
				}
				else if (c==helpCommand)
				{
					showHowToRegister();	
				}

			}

		});

		// Already registered: the same thank-you text is shown and the Activated command is
		// removed.
		if(registered==true)
		{
			for(int i=0;i<registerForm.size();i++)
			{
				registerForm.delete(i);
			}
			registerForm.removeCommand(activatedCommand);
			for(int i=0;i<registerForm.size();i++)
			{
				registerForm.delete(i);
			}

			registerForm.append(new StringItem("Congratulation: ","Enjoy Dictionary of Engineering Terms. Thank you for registering our product."));	
			display.setCurrent(registerForm);	
		}
		else
		{
			display.setCurrent(registerForm);
		}
	}
	/**
	 * Returns true only when the code part equals KeyGenerator's output for the name part and the
	 * "ok" record could be written; every false return first shows an alert.
	 */
	private boolean checkActivation(String keyString)
	{
		if((keyString==null)||(keyString.equals("")))
		{
			Alert errorAlert = new Alert("Error","Please enter correct code.", null, AlertType.INFO);
			errorAlert.setTimeout(Alert.FOREVER);
			display.setCurrent(errorAlert);
			return false;
		}
		else
		{			
			// The key is the user name, the separator "FD" and the code
			StringBuffer nameBuffer=new StringBuffer();
			int i=0;
			// Example "ABCFD123": characters before the first 'F' followed by 'D' build the name
			// "ABC"; at i=3 the pair is found, i moves to 4 (the 'D') and the code loop starts at
			// 5, giving "123". Without an "FD" pair, i ends at the length and the code is empty.
			for(i=0;i<keyString.length();i++)
			{
				if(keyString.charAt(i)=='F' && i+1<keyString.length() && keyString.charAt(i+1)=='D')
				{
					i=i+2-1;
					break;
				}
				nameBuffer.append(keyString.charAt(i));
			}

			StringBuffer codeBuffer=new StringBuffer();
			for(int k=i+1;k<keyString.length();k++)
			{
				codeBuffer.append(keyString.charAt(k));
			}

			String password="ACTIVATION_SECRET";

			// The name part is used untrimmed, while the code part is trimmed before the
			// comparison below.
			KeyGenerator _activationCode = new KeyGenerator(password,nameBuffer.toString());
			Object activationCode = _activationCode.generate();
			String updateCode=(String)activationCode;

			String regCode=new String(codeBuffer.toString().trim());

			if(updateCode.equals(regCode))
			{
				try
				{
					registered=true;      
					// Opening with create=true and appending "ok" is the record startApp reads on
					// the next launch.
					RecordStore rs = RecordStore.openRecordStore("regDOET", true );
					String writeString="ok";
					byte[] rawBytes = writeString.getBytes();
					rs.addRecord( rawBytes, 0, writeString.length());		

					return true;
				}
				catch(Exception e)
				{
					Alert errorAlert = new Alert("Runtime Error","Write Disk Error.", null, AlertType.INFO);
					errorAlert.setTimeout(Alert.FOREVER);
					display.setCurrent(errorAlert);
					return false;
				}
			}
			else
			{
				Alert errorAlert = new Alert("Error","Please enter correct code.", null, AlertType.INFO);
				errorAlert.setTimeout(Alert.FOREVER);
				display.setCurrent(errorAlert);
				return false;
			}			
		}
	}
	/**
	 * Back goes through openRegister, which rebuilds the register form from scratch.
	 */
	private void showHowToRegister()
	{
		Form howtoForm=new Form("How to register");

		howtoForm.append(new StringItem("Visit our website to purchase activation code.",null));
		howtoForm.append(new StringItem("Activation Code: ", "Enter activation code to this field.\n"));
		howtoForm.append(new StringItem("URL", "http://www.examplesoft.example"));
		howtoForm.append(new StringItem("Email", "info@examplesoft.example"));

		howtoForm.addCommand(backCommand);
		howtoForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					openRegister();
				}
			}

		});
		display.setCurrent(howtoForm);	
	}

	/**
	 * WordLearningForm and DiaryForm get this MIDlet as their only argument; the other cases build
	 * their screens here.
	 */
	private void onMenuSelect() 
	{
		switch(menuList.getSelectedIndex()) 
		{
		case 0:
			showSearch(false,false,null);
			break;
		case 1:
			new WordLearningForm(this);
			break;
		case 2:
			new DiaryForm(this);
			break;
		case 3:
			aboutScreen();
			break;
		case 4:
			openRegister();
			break;
		case 5:
			// destroyApp does nothing here, so notifyDestroyed is what ends the MIDlet.
			destroyApp(true);
			notifyDestroyed();
			break;
		}
	}
	public void menuScreen()
	{
		// With an IMPLICIT list, picking an entry fires the listener, which then reads the
		// highlighted index.
		menuList = new List("Select",Choice.IMPLICIT,menuItems,null);

		menuList.setCommandListener(new CommandListener() 
		{
			public void commandAction(
					Command c, Displayable d) {
				onMenuSelect();
			}
		});

		display.setCurrent(menuList);
	}

	public void pauseApp() 
	{
		// Pausing replaces the current screen with a fresh menu list.
		menuScreen();
	}
	public void destroyApp(boolean unconditional) {}


	public final void showHelp()
	{
		// Reuses the registerForm field for the help screen; Back returns to the search form that
		// was current.
		registerForm=new Form("Help Screen");
		registerForm.append(new StringItem("Search:","Enter a word to search.\n"));
		registerForm.append(new StringItem("Next Page:","Go to next page, where you will find a list of words.\n"));
		registerForm.addCommand(backCommand);

		registerForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					display.setCurrent(searchForm);
				}
			}

		});
		display.setCurrent(registerForm);
	}
	/**
	 * prefill copies searchText into the new field so the timer searches for it; link makes Back
	 * return to learningForm's resultScreen instead of the menu.
	 */
	public final void showSearch(boolean prefill,final boolean link,final WordLearningForm learningForm)
	{
		if(link==true)
		{
			fromLink=true;
			linkedScreen=learningForm;
		}
		else
		{
			fromLink=false;
		}

		searchForm=new Form("Search Engine");
		// Cleared so the item-state listener and commands ignore the new form until loadMatches
		// builds a list.
		resultChoice=null;
		searchField = new TextField("Search", "", 50, TextField.ANY);

		if(prefill==true)
		{
			searchField.setString(searchText);
		}

		// Edits of the search field are left to the timer; only changes on the result list open a
		// meaning.
		searchForm.setItemStateListener(new ItemStateListener(){

			public void itemStateChanged(
					Item item) 
			{
				if(resultChoice==null)
				{
				}
				else if (item!=searchField) 
				{        
					try 
					{
						resultChoice = (ChoiceGroup)item;
						try 
						{
							int i = resultChoice.getSelectedIndex();
							showMeaning(i);
						}
						catch (Exception e) 
						{
						}
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		});

		searchForm.addCommand(okCommand);
		searchForm.addCommand(backCommand);
		searchForm.addCommand(nextPageCommand);
		searchForm.addCommand(helpCommand);

		searchForm.setCommandListener(new CommandListener() 
		{
			public void commandAction(Command cmd, Displayable s) 
			{
				if(cmd==backCommand) 
				{
					if(searchTimer!=null)
					{
						searchTimer.cancel();
					}		
					if(link==true)
					{
						display.setCurrent(learningForm.resultScreen);
					}
					else
					{
						menuScreen();
					}
				}
				else if (cmd==helpCommand)
				{
					showHelp();
				}
				else if (cmd==okCommand)
				{
					try
					{
						int i = resultChoice.getSelectedIndex();
						showMeaning(i);
					}
					catch(Exception e)
					{
						//If List is empty
					}
				}
				else if (cmd==nextPageCommand)
				{
					// Next Page takes the second-to-last entry, the last real word, because the
					// last entry is the fixed web-address line. With seven words the size is 8, so
					// index 6 is used, and the next search starts its list at that word.
					if(resultChoice==null || resultChoice.size()==0)
					{
					}
					else
					{
						int index=resultChoice.size()-2;
						searchText=resultChoice.getString(index);
						searchField.setString(searchText);			
					}
				}
			}
		});

		// A value the field cannot yet hold, so the first poll always acts; an empty field then
		// runs the branch that clears results and stores "".
		lastQuery=" ";

		try 
		{
			// Runs on the timer's own thread, first after 200 ms and then every 200 ms.
			TimerTask searchTimerTask = new TimerTask() 
			{
				public void run() 
				{
					// Lowercased because prepareIndex accepts only first letters 97 to 122.
					searchText = searchField.getString().toLowerCase();
					if (!lastQuery.equals(searchText)) 
					{
						if (searchText.length() > 0) 
						{
							loadMatches();
						} 
						else 
						{
							for (int i = 1; i < searchForm.size(); i++) 
							{
								searchForm.delete(i);
							}
						}
						lastQuery = searchText;
					}
				}
			};

			if(searchTimer!=null)
			{
				searchTimer.cancel();
			}	
			searchTimer = new Timer();
			searchTimer.schedule(searchTimerTask, 200, 200);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// The field is appended last, as the form's only item, so it sits at index 0; every
		// clearing loop starts at 1 to keep it.
		searchForm.append(searchField);
		display.setCurrent(searchForm);
	}
	public final void loadMatches()
	{
		// When prepareIndex refuses the query it has already put a message on the form, so nothing
		// else is done.
		if(!prepareIndex(searchForm))
		{
			return;
		}
		seekWord();
		if(word==null)
		{
			// No word starts with the query: the old results go.
			resultChoice=null;
			for(int i=1;i<searchForm.size();i++)
			{
				searchForm.delete(i);
			}
			return;
		}
		words[0]=word;
		// Meanings are stored decoded and trimmed; showMeaning only converts their markup.
		meanings[0]=decodeText(meaning).trim();

		wordCount=1;

		try
		{
			// Reads up to six entries after the match; an end of stream stops early and the
			// entries read so far stay, counted by wordCount.
			while(wordCount<7)
			{
				word=indexStream.readUTF();
				meaning=valueStream.readUTF();
				words[wordCount]=word;
				meanings[wordCount]=decodeText(meaning).trim();
				++wordCount;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		resultChoice = new ChoiceGroup("List of words:", Choice.EXCLUSIVE);

		for(int i=0;i<wordCount;i++)
		{
			resultChoice.append(words[i], null);
		}
		// The fixed web-address line is always the last entry; Next Page and showMeaning's Back
		// rely on that position.
		resultChoice.append("www.examplesoft.example", null);

		// Preselecting the last entry means that choosing any word changes the selection, which is
		// what fires the item-state listener.
		resultChoice.setSelectedIndex(resultChoice.size()-1, true);
		if(searchForm.size()>=2)
		{
			for(int i=1;i<searchForm.size();i++)
			{
				searchForm.delete(i);
			}
		}
		searchForm.append(resultChoice);
	}

	/**
	 * Reads the index and value streams in lockstep, so entry n of one file always pairs with
	 * entry n of the other. Stops at the first word that starts with the whole search text,
	 * leaving word and meaning holding that entry. Words shorter than the query are skipped
	 * without comparing. When the file ends first, word is null.
	 */
	public final void seekWord()
	{
		boolean matches;
		int queryLength,wordLength;
		queryLength=searchText.length();

		try
		{
			while(true)
			{
				word=indexStream.readUTF();
				meaning=valueStream.readUTF();
				wordLength=word.length();
				// Shorter words cannot contain the whole query, so no characters are compared.
				if(wordLength<queryLength)
				{
					continue;
				}
				else 
				{
					matches=true;
					for(int x=0;x<queryLength;++x)
					{
						// Characters are compared exactly, so the lowercased query matches only
						// words stored with the same case.
						if(searchText.charAt(x)!=word.charAt(x))
						{
							matches=false;
							break;
						}
					}
					if(matches)
					{
						StringBuffer meaningBuffer=new StringBuffer(meaning);
						meaningBuffer.deleteCharAt(0);		

						return;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Reaching the end of the stream without a match ends here, as does any other read
			// failure.
			word=null;
		}
	}    
	public final void showMeaning(int i) 
	{
		searchText = words[i];
		meaning = meanings[i];

		// The <nl> markers become line breaks first; buildMeaningForm then splits out the <hl>
		// links.
		StringBuffer meaningBuffer= convertBreaks(meaning);
		Form meaningForm=buildMeaningForm(searchText.toUpperCase(),meaningBuffer);

		meaningForm.addCommand(backCommand);
		meaningForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				// Reselecting the last entry lets the same word be chosen again and still fire a
				// state change.
				if(resultChoice!=null)
				{
					resultChoice.setSelectedIndex(resultChoice.size()-1, true);
				}
				display.setCurrent(searchForm);
			}
		});

		display.setCurrent(meaningForm);
	}

	public final boolean prepareIndex(Form current)
	{
		char alphabet;
		alphabet=searchText.charAt(0);

		// Unregistered copies only look up words beginning with 'a' or 'b'
		if((registered==false) && (alphabet >= 99) && (alphabet <= 122))
		{
			for(int i=1;i<current.size();i++)
			{
				current.delete(i);
			}
			current.append(new StringItem("Activation code:","Visit our web site to purchase activation code. URL: www.examplesoft.example"));
			return false;
		}
		else if((alphabet < 97) || (alphabet > 122))
		{
			for(int i=1;i<current.size();i++)
			{
				current.delete(i);
			}
			current.append(new StringItem("", "Invalid Beginning"));
			return false;
		}
		else
		{
			currentKeyIndex=alphabet-97;

			try
			{
				// For "beam" the key index is 1 and the resources are /res/dms/iB.dat and
				// /res/dms/vB.dat.
				String upperText=searchText.toUpperCase();
				if(indexStream!=null)
				{
					// Closing and reopening makes every search rescan the files from their start.
					closeStreams();
				}
				indexStream=new DataInputStream(this.getClass().getResourceAsStream("/res/dms/i"+upperText.charAt(0)+".dat"));
				valueStream=new DataInputStream(this.getClass().getResourceAsStream("/res/dms/v"+upperText.charAt(0)+".dat"));
			}
			catch(Exception e)
			{

				return false;
			}
			return true;
		}
	}
	public final void closeStreams()
	{
		if(indexStream==null)
		{
			return;
		}
		try
		{
			indexStream.close();
			valueStream.close();
			// Both fields are nulled so prepareIndex's null check and the early return here see
			// the closed state.
			indexStream=null;
			valueStream=null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}
	/**
	 * Replaces each "<nl>" with a newline and scans on from the inserted character, so "a<nl>b"
	 * becomes "a\nb"; an empty string returns an empty buffer.
	 */
	static StringBuffer convertBreaks(String s) 
	{
		int i;
		char c1;

		if(s.length()==0)
		{
			return new StringBuffer("");
		}
		StringBuffer newString = new StringBuffer(s);
		for(i=0;i<newString.length();i++)
		{    
			c1 = newString.charAt(i);

			if (c1 == '<' && newString.charAt(i+1)=='n' && newString.charAt(i+2) == 'l'
				&& newString.charAt(i+3) == '>') 
			{
				newString.delete(i, i+4);
				newString.insert(i, "\n");
			}
		}
		return newString;
	}
	/**
	 * Splits the meaning into plain StringItems and hyperlink items. For "see <hl>gear</hl> ratio"
	 * the form gets the heading, then "see ", a link "gear", then " ratio".
	 */
	Form buildMeaningForm(String word,StringBuffer meaningBuffer) 
	{
		int i,j;
		Form meaningForm=new Form(null);

		StringItem wordSItem=new StringItem(word+" : ","");
		wordSItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER);
		meaningForm.append(wordSItem);

		StringBuffer buf = new StringBuffer();
		StringBuffer term = new StringBuffer();

		for(i=0;i<meaningBuffer.length();i++) 
		{
			char c = meaningBuffer.charAt(i);

			if (c == '<' && meaningBuffer.charAt(i+1) == 'h' 
				&& meaningBuffer.charAt(i+2) == 'l'
				&& meaningBuffer.charAt(i+3) == '>') 
			{
				if (buf.length() != 0) 
				{
					String normalText = buf.toString();
					meaningForm.append(
							new StringItem(null,normalText));
					buf.delete(0,buf.length());
				}

				// term may still hold the text of the previous link, so it is cleared before
				// collecting the next one.
				if (term.length() != 0) 
				{
					term.delete(0,term.length());
				}

				// Moves i to the '>' of "<hl>", so the inner scan starts at the first term
				// character.
				i += 3;
				for (j = i+1; j < meaningBuffer.length(); ++j) 
				{
					c = meaningBuffer.charAt(j);
					if (c == '<' && meaningBuffer.charAt(j+1) == '/' 
						&& meaningBuffer.charAt(j+2) == 'h'
						&& meaningBuffer.charAt(j+3) == 'l' 
						&& meaningBuffer.charAt(j+4) == '>') 
					{
						String termText = term.toString().trim();
						StringItem hyperTerm = makeTermItem(termText);
						meaningForm.append(hyperTerm);
						// Leaves i on the '>' of "</hl>"; the outer loop's increment then
						// continues after the tag.
						i = j + 4;
						break;

					}
					else 
					{
						term.append(c);
					}
				}
			}
			else 
			{
				buf.append(c);
			}
		} 

		// Text after the last link, or the whole meaning when there are no links, is appended
		// here.
		if (buf.length() != 0) 
		{
			String normalText = buf.toString();
			meaningForm.append(
					new StringItem(null,normalText));
		}
		return meaningForm;
	}
	/**
	 * XORs every byte of the platform-encoded string with the key for the current first letter and
	 * builds a string from the result.
	 */
	String decodeText(String buf)
	{
		byte[] bt=buf.getBytes();
		for (int i = 0; i < bt.length; ++i)
		{
			bt[i] = (byte) (bt[i] ^ (byte) xorKey[currentKeyIndex]);
		}
		String temp=new String(bt);
		return temp;
	}
	/**
	 * Reuses the menuList field; Back goes to the main menu, and the selected index picks the
	 * page, with index 3 or any other index going to the contact page.
	 */
	public void aboutScreen()
	{
		String[] items={"About Product","About Developer","About License", "Contact Info"};
		menuList=new List("Select",Choice.IMPLICIT,items,null);
		menuList.addCommand(backCommand);

		menuList.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					menuScreen();
				}
				else
				{
					switch(menuList.getSelectedIndex())
					{
					case 0:
						aboutScreenProduct();
						break;

					case 1:
						aboutScreenDeveloper();
						break;

					case 2:
						aboutScreenLicense();
						break;

					default:
						aboutScreenContact();
						break;
					}
				}
			}

		});
		display.setCurrent(menuList);
	}

	/**
	 * Each about page builds a new form whose Back rebuilds the about list.
	 */
	public void aboutScreenProduct()
	{
		Form helpForm=new Form("About Product");

		StringItem SItem;

		SItem=new StringItem("Dictionary of Engineering Terms","An interactive dictionary.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER);
		helpForm.append(SItem);

		SItem=new StringItem("","Version 1.0");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_CENTER);
		helpForm.append(SItem);

		SItem=new StringItem("","15,676 indices and corresponding explanations are stored here.\n"
				+"45,630 hyperlinks are available.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","The best user-interface is provided.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","Three popular word learning games are included here. It will help user "
				+"to learn and practise more words.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","A diary/notebook is provided to save result of games, custom data and short notes.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		helpForm.addCommand(backCommand);

		helpForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if (c==backCommand) 
				{
					aboutScreen();
				}		
			}

		});
		display.setCurrent(helpForm);	
	}

	public void aboutScreenDeveloper()
	{
		Form helpForm=new Form("Developed By");

		StringItem SItem;
		SItem=new StringItem("ExampleSoft","");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("",
		"A Legend of future mobile technology.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		helpForm.addCommand(backCommand);

		helpForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if (c==backCommand) 
				{
					aboutScreen();
				}		
			}

		});
		display.setCurrent(helpForm);
	}

	public void aboutScreenLicense()
	{
		Form helpForm=new Form("License and agreement");

		StringItem SItem;

		SItem=new StringItem("The Product is licensed to you on an As-Is basis, subject to "
				+"the terms and conditions of this Agreement, for your personal use only.","");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","1. You may not modify or create any derivative works of the Product or documentation.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","2. You may not decompile, disassemble, reverse engineer, or otherwise attempt "
				+"to derive the source code for the Product.");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		SItem=new StringItem("","3. You may not redistribute, encumber, sell, rent, lease, "
				+"sublicense, or otherwise transfer rights to the Product without a "
				+"prior written permission of ExampleSoft");
		SItem.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_LEFT);
		helpForm.append(SItem);

		helpForm.addCommand(backCommand);

		helpForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if (c==backCommand) 
				{
					aboutScreen();
				}		
			}

		});
		display.setCurrent(helpForm);
	}
	public void aboutScreenContact()
	{
		Form helpForm=new Form("Contact Us:");
		helpForm.append(new StringItem("Company: ", "ExampleSoft\n"));
		helpForm.append(new StringItem("URL: ", "www.examplesoft.example", Item.HYPERLINK));
		helpForm.append(new StringItem("Email: ", "info@examplesoft.example", Item.HYPERLINK));
		helpForm.append(new StringItem("\n","Copyright \u00A9 2006-2007 ExampleSoft"));

		helpForm.addCommand(backCommand);

		helpForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if (c==backCommand) 
				{
					aboutScreen();
				}		
			}

		});
		display.setCurrent(helpForm);
	}
	/**
	 * The hyperlink item gets okCommand as its default, so activating the link sends okCommand to
	 * the listener below.
	 */
	private StringItem makeTermItem(final String term) 
	{
		StringItem item = new StringItem(null, term,Item.HYPERLINK);

		item.setDefaultCommand(okCommand);

		item.setItemCommandListener(new ItemCommandListener(){		
			private String linkTerm=term;

			public void commandAction(Command c, Item i) 
			{
				if (c==okCommand) 
				{
					// The term goes into searchText unchanged; showSearch prefills the field with
					// it, and the timer lowercases it before searching.
					searchText=linkTerm;

					// The link state is passed on, so a chain of links still returns to the screen
					// the first search came from.
					if(fromLink)
					{
						showSearch(true,true,linkedScreen);
					}
					else
					{
						showSearch(true,false,null);
					}
				}
			}

		});
		return item;
	}

}
