import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * The three word learning games. Each round hides a random dictionary word behind its meaning;
 * the answer leads to resultScreen, from which the word can be looked up or saved in the diary.
 */
public class WordLearningForm extends List
{
	/**
	 * The index of each name is the game number that hide() tests, and the names title the clue
	 * screens and result lines.
	 */
	public static final String[] games={"Guess the Word","Jumbled Word","Missing Letters"};

	public Form resultScreen;

	private DictionaryApp app;
	private Random random=new Random();
	private Command okCommand, backCommand, nextCommand, searchCommand, saveCommand;

	private int game;
	/**
	 * Scores carry over from round to round and reset only when a game is picked from the list.
	 */
	private int right, played;
	private String word;

	public WordLearningForm(DictionaryApp app)
	{
		super("Learn Words",Choice.IMPLICIT,games,null);
		this.app=app;

		okCommand=new Command("OK",Command.OK,2);
		backCommand=new Command("Back",Command.BACK,4);
		nextCommand=new Command("Next",Command.SCREEN,0);
		searchCommand=new Command("Search",Command.SCREEN,1);
		saveCommand=new Command("Save",Command.SCREEN,2);

		addCommand(backCommand);
		setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					WordLearningForm.this.app.menuScreen();
				}
				else
				{
					game=getSelectedIndex();
					right=0;
					played=0;
					playRound();
				}
			}

		});
		app.display.setCurrent(this);
	}

	/**
	 * Picks one entry at random from the files of a random initial, read through the app's own
	 * lookup code; an unregistered copy only draws from a and b, as prepareIndex allows.
	 */
	private void playRound()
	{
		// The random initial is a to z when registered, else only a or b.
		app.searchText=String.valueOf((char)('a'+random.nextInt(app.registered ? 26 : 2)));
		// If prepareIndex fails, no clue screen opens and this list stays current.
		if(!app.prepareIndex(new Form(null)))
		{
			return;
		}
		String meaning=null;
		int count=0;
		try
		{
			// Reads word and meaning pairs until readUTF throws, normally at the end of the files.
			while(true)
			{
				String w=app.indexStream.readUTF();
				String m=app.valueStream.readUTF();
				// Keeps each entry with chance 1/count, so every entry is equally likely.
				if(random.nextInt(++count)==0)
				{
					word=w;
					meaning=m;
				}
			}
		}
		catch(Exception e)
		{
			// End of the files.
		}
		meaning=app.decodeText(meaning).trim();
		app.closeStreams();

		Form clueForm=app.buildMeaningForm(hide(word),DictionaryApp.convertBreaks(meaning));
		clueForm.setTitle(games[game]);
		final TextField answerField=new TextField("Answer:","",50,TextField.ANY);
		clueForm.append(answerField);
		clueForm.addCommand(okCommand);
		clueForm.addCommand(backCommand);
		clueForm.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==backCommand)
				{
					app.display.setCurrent(WordLearningForm.this);
				}
				else
				{
					// Only the answer is trimmed and lower-cased, so " Alloy " matches the stored
					// "alloy".
					showResult(answerField.getString().trim().toLowerCase().equals(word));
				}
			}

		});
		app.display.setCurrent(clueForm);
	}

	/**
	 * The word as the current game shows it: Guess the Word one '_' per letter, Jumbled Word its
	 * letters shuffled, Missing Letters every second letter as '_'.
	 */
	private String hide(String w)
	{
		StringBuffer buf=new StringBuffer(w);
		for(int i=0;i<buf.length();i++)
		{
			// Missing Letters hides the odd positions, so "anode" shows as "a_o_e".
			if(game==0 || (game==2 && i%2==1))
			{
				buf.setCharAt(i,'_');
			}
			else if(game==1)
			{
				// Swaps each letter with one at or before it, so the letters stay the same and
				// every order is equally likely; "abc" may show as "cab".
				int j=random.nextInt(i+1);
				char c=buf.charAt(i);
				buf.setCharAt(i,buf.charAt(j));
				buf.setCharAt(j,c);
			}
		}
		return buf.toString();
	}

	private void showResult(boolean correct)
	{
		// played rises before the line and screen are built, so the first result reads "1 of 1".
		++played;
		if(correct)
		{
			++right;
		}
		// final so that Save stores this exact line, e.g. "Guess the Word: alloy - wrong, score 0
		// of 1".
		final String resultLine=games[game]+": "+word+(correct ? " - right" : " - wrong")
				+", score "+right+" of "+played;

		// A new screen every round; tests wait for this public field.
		resultScreen=new Form("Result");
		resultScreen.append(new StringItem(null,correct ? "Right!" : "Wrong!"));
		resultScreen.append(new StringItem("Word: ",word));
		resultScreen.append(new StringItem("Score: ",right+" of "+played));
		resultScreen.addCommand(nextCommand);
		resultScreen.addCommand(searchCommand);
		resultScreen.addCommand(saveCommand);
		resultScreen.addCommand(backCommand);
		resultScreen.setCommandListener(new CommandListener(){

			public void commandAction(Command c, Displayable s) 
			{
				if(c==nextCommand)
				{
					playRound();
				}
				else if(c==searchCommand)
				{
					app.searchText=word;
					app.showSearch(true,true,WordLearningForm.this);
				}
				else if(c==saveCommand)
				{
					// A failed save shows nothing and leaves the result screen current.
					if(DiaryForm.saveNote(resultLine))
					{
						Alert savedAlert = new Alert("Diary","Result saved.", null, AlertType.INFO);
						app.display.setCurrent(savedAlert,resultScreen);
					}
				}
				else
				{
					// Back returns to the game list and keeps the score.
					app.display.setCurrent(WordLearningForm.this);
				}
			}

		});
		app.display.setCurrent(resultScreen);
	}
}
