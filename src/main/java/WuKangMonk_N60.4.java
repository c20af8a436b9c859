import com.nokia.mid.ui.DirectGraphics;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Parallel arrays playerNames and playerScores hold the local score table; sortScores keeps each
 * name paired with its score.
 */
public class WuKangMonk_N60 extends MIDlet
{

    // Bubble sort of the score table, highest first; stops early once a pass makes no swap.
    public final void sortScores()
    {
        for(int i = 0; i < playerScores.length; i++)
        {
            // total counts the swaps in this pass; a pass with none means the table is already
            // ordered.
            total = 0;
            // Each pass sinks the smallest remaining score to the end, so pass i can stop i slots
            // earlier.
            for(int j = 0; j < playerScores.length - i - 1; j++)
                if(playerScores[j] < playerScores[j + 1])
                {
                    // tile and swapName are scratch fields used only for the swap.
                    tile = playerScores[j];
                    swapName = playerNames[j];
                    playerScores[j] = playerScores[j + 1];
                    playerNames[j] = playerNames[j + 1];
                    playerScores[j + 1] = tile;
                    playerNames[j + 1] = swapName;
                    total++;
                }

            if(total == 0)
                return;
        }

    }

    public final void reset()
    {
        current = true;
        subState = 0;
        finalScore = 0;
    }

    public final void initLayout()
    {
        cursorX = 5;
        rowHeight = 14;
        // With cursorX at 5 this gives 27, which offsetY also starts from.
        bottomY = cursorX + 22;
        score = 0;
        jumpState = 0;
        offsetX = 8;
        offsetY = bottomY;
        bonusPoints = 30;
        combo = 12;
        // 14 * 12 = 168.
        boardSize = rowHeight * combo;
        finalScore = 0;
        // Texts 0, 1, 4 and 5 are wrapped with 30 as the width; note that text 4 fills boundsD and
        // text 5 fills boundsC.
        wrapText(boardName[0], boundsA, bonusPoints);
        wrapText(boardName[1], boundsB, bonusPoints);
        wrapText(boardName[4], boundsD, bonusPoints);
        wrapText(boardName[5], boundsC, bonusPoints);
        // This runs after wrapping, so the bounds were computed with '#' still present; a
        // one-for-one character swap keeps them valid.
        for(int i = 0; i < boardName.length; i++)
            boardName[i] = boardName[i].replace('#', ' ');

        // Each line runs from the previous bound to this one, and the first starts at 0.
        for(int i = 0; i < boundsA.capacity(); i++)
        {
            if(i == 0)
                System.out.println(boardName[0].substring(0, ((Integer)boundsA.elementAt(i)).intValue()));
            else
                System.out.println(boardName[0].substring(((Integer)boundsA.elementAt(i - 1)).intValue(), ((Integer)boundsA.elementAt(i)).intValue()));
        }

        for(int i = 0; i < boundsB.capacity(); i++)
        {
            if(i == 0)
                System.out.println(boardName[1].substring(0, ((Integer)boundsB.elementAt(i)).intValue()));
            else
                System.out.println(boardName[1].substring(((Integer)boundsB.elementAt(i - 1)).intValue(), ((Integer)boundsB.elementAt(i)).intValue()));
        }

        for(int i = 0; i < boundsC.capacity(); i++)
        {
            if(i == 0)
                System.out.println(boardName[5].substring(0, ((Integer)boundsC.elementAt(i)).intValue()));
            else
                System.out.println(boardName[5].substring(((Integer)boundsC.elementAt(i - 1)).intValue(), ((Integer)boundsC.elementAt(i)).intValue()));
        }

    }

    public final void applyAction(int action, int amount)
    {
        switch(action)
        {
        case 1:
            // While frozen, scrolling is ignored.
            if(!frozen)
            {
                offsetY += amount;
                if(gameState2 != 6)
                {
                    // gameState2 must be at least 3 here. Rows are whole multiples of 30, e.g.
                    // digits 95 gives 3 rows of 14 = 42. With the default layout the target is 5 +
                    // 14 + 5 = 24. Only an exact hit snaps offsetY; a step that passes over the
                    // target does not.
                    if(offsetY + (digits[gameState2 - 3] / bonusPoints) * rowHeight + 10 == cursorX + rowHeight + 5)
                    {
                        offsetY = scrollEndY - 30;
                        return;
                    }
                    break;
                }
                // State 6 always reads digits[2].
                if(offsetY + (digits[2] / bonusPoints) * rowHeight + 10 == cursorX + rowHeight + 5)
                {
                    offsetY = scrollEndY - 30;
                    return;
                }
            }
            break;

        case 2:
            score += amount;
            ScorePanel.targetScore = score;
            ScorePanel.shownScore = score;
            ScorePanel.changed = true;
            break;
        }
    }

    // Draws the arrow image turned to the given angle in degrees.
    public final void drawRotated(DirectGraphics g, int x, int y, int off, int rot) {
        // The image is stored facing the 270 direction; the other angles transform it. Angles not
        // listed draw nothing.
        switch(rot) {
        case 0:
            // off/2 shifts the image along x for angle 0 and along y for angles 90 and 270.
            g.drawImage(arrowImage, x-off/2, y, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_90);
            return;
        case 90:
            g.drawImage(arrowImage, x, y+off/2, Graphics.TOP|Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
            return;
        case 180:
            g.drawImage(arrowImage, x, y, Graphics.TOP|Graphics.LEFT, DirectGraphics.ROTATE_270);
            break;
        case 270:
            g.drawImage(arrowImage, x, y+off/2, Graphics.TOP|Graphics.LEFT, 0);
            return;
        }
    }

    Display display;
    CommandHandler commandHandler;
    ScoreSubmitForm optionsForm;
    public int mode;
    public boolean onlineEnabled;
    // Serialized local high-score table as stored in the record store.
    String playerName2;
    String swapName;
    String playerName;
    String playerNames[];
    int playerScores[];
    public int tile;
    public int total;
    public TextField nameField;
    public Image arrowImage;
    int lives;
    int scrollEndY;
    int cursorX;
    int boardSize;
    int offsetX;
    int offsetY;
    int bonusPoints;
    int combo;
    int bottomY;
    int score;
    byte dirFlag;
    byte gameState2;
    byte subState;
    byte gameState3;
    byte rowHeight;
    byte jumpState;
    boolean frozen;
    int digits[];
    public String boardName[];
    public Vector boundsA;
    public Vector boundsB;
    public Vector boundsC;
    public Vector boundsD;
    public boolean current;
    public int finalScore;
    byte fadeStep;
    boolean gameOver;
    int counter;
    int alpha;

    final class HallOfFameForm extends Form
        implements CommandListener
    {

        public final void tick()
        {
            // Counting starts once something sets pollCounter to 1. The wait message goes up at 1
            // and the fetch only at 10, so the text is on the form before the blocking network
            // call. After 10 the counter keeps rising without fetching again; only a successful
            // parse sets it back to 0.
            if(pollCounter == 10)
                fetchScores();
            if(pollCounter == 1)
                append("Please wait while retrieving online scores...");
            if(pollCounter > 0)
                pollCounter++;
        }

        public final void fetchScores()
        {
            try
            {
                HttpConnection httpconnection = null;
                InputStream inputstream = null;
                scoreTable = null;
                // This holds 11 rows, and only the first 10 are shown; the extra row absorbs one
                // surplus record.
                scoreTable = new String[11][2];
                rawData = "";
                String query = "http://203.0.113.10/wapsite/ShowScore.asp?game=TableTopTumble&series=40&top=10";
                httpconnection = (HttpConnection)Connector.open(query);
                inputstream = httpconnection.openInputStream();
                httpconnection.getType();
                int l = (int)httpconnection.getLength();
                httpconnection.getResponseCode();
                // With a known length, exactly that many bytes are read; otherwise the stream is
                // read to its end. Each byte becomes one char, so only single-byte text comes
                // through intact.
                if(l > 0)
                {
                    int k;
                    for(int j = 0; j < l && (k = inputstream.read()) != -1; j++)
                        rawData = rawData + (char)k;

                } else
                {
                    int k;
                    while((k = inputstream.read()) != -1) 
                        rawData = rawData + (char)k;
                }
                parseScores();
            }
            catch(Exception exception)
            {
                // On failure the form is emptied and the alert returns to commandHandler. No Back
                // command is added.
                gameState2 = 2;
                display.setCurrent(errorAlert, commandHandler);
                while(size() > 0) 
                    delete(size() - 1);
                exception.printStackTrace();
            }
        }

        // Response is a list of name and score fields separated by "~~".
        private final void parseScores()
        {
            try
            {
                // This removes the wait message that tick appended first.
                delete(0);
                int i = 0;
                int j = 0;
                // Every field is set to "" before characters are added, because concatenating onto
                // null would start it with "null".
                scoreTable[0][0] = "";
                for(int k = 0; k < rawData.length(); k++)
                    if(rawData.charAt(k) == '~' && k + 1 < rawData.length() && rawData.charAt(k + 1) == '~')
                    {
                        // "~~" alternates between the name field (j = 0) and the score field (j =
                        // 1); after a score it starts a new row. For example, "A~~5~~B~~7" gives
                        // [A, 5], [B, 7].
                        if(j == 1)
                        {
                            i++;
                            j = 0;
                        } else
                        {
                            j++;
                        }
                        if(i >= scoreTable.length)
                            break;
                        scoreTable[i][j] = "";
                        // This skips the second '~' of the separator.
                        k++;
                    } else
                    {
                        scoreTable[i][j] = scoreTable[i][j] + rawData.charAt(k);
                    }

                try
                {
                    while(size() > 0) 
                        delete(size() - 1);
                    append("Top 10 score\n");
                    for(int l = 0; l < 10; l++)
                        if(scoreTable[l][0] != null && (scoreTable[l][0].length() != 0 || scoreTable[l][1] != "null"))
                            append((new StringBuffer()).append("").append(l + 1).append(". ").append(scoreTable[l][0]).append(" - ").append(scoreTable[l][1]).append("\n").toString());

                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // Back is offered only after a successful parse.
                addCommand(backCommand);
                pollCounter = 0;
            }
            catch(Exception exception1)
            {
                return;
            }
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            if(command == backCommand)
            {
                gameState2 = 2;
                lives = 0;
                display.setCurrent(commandHandler);
                while(size() > 0) 
                    delete(size() - 1);
                // Removed so the form starts its next use without Back; parseScores adds it again.
                removeCommand(backCommand);
            }
        }

        private String scoreTable[][];
        private String rawData;
        private Command backCommand;
        private Alert errorAlert;
        int pollCounter;

        HallOfFameForm()
        {
            super("Hall of fame");
            backCommand = new Command("Back", 2, 1);
            errorAlert = new Alert("Connection Error");
            errorAlert.setString("Couldn't retrieve data from the server.");
            errorAlert.setType(AlertType.ERROR);
            errorAlert.setTimeout(3000);
            setCommandListener(this);
        }
    }

    final class NameEntryForm extends Form
        implements CommandListener
    {

        public final void commandAction(Command command, Displayable d)
        {
            if(command == okCommand)
            {
                // With an empty name, OK does nothing and the form stays open.
                if(nameField.getString().length() != 0)
                {
                    playerName = nameField.getString();
                    // Slot 5 is the spare sixth entry. After sorting, the lowest of the six ends
                    // up there.
                    playerScores[5] = finalScore;
                    playerNames[5] = playerName;
                    sortScores();
                    StringBuffer stringbuffer = new StringBuffer();
                    // Each field ends with a different character, in a fixed order. Whatever reads
                    // the stored string must split on these same characters in this order.
                    stringbuffer.append(playerNames[0]).append("@").append(playerScores[0]).append("/").append(playerNames[1]).append("*").append(playerScores[1]).append("~").append(playerNames[2]).append("^").append(playerScores[2]).append("(").append(playerNames[3]).append(")").append(playerScores[3]).append("!").append(playerNames[4]).append("#").append(playerScores[4]).append("%").append(playerNames[5]).append("&").append(playerScores[5]);
                    playerName2 = stringbuffer.toString();
                    RecordManager.save(playerName2);
                    System.out.println((new StringBuffer()).append("store ").append(playerName2).toString());
                    mode = 0;
                    lives = 0;
                    gameState3 = 1;
                    if(onlineEnabled)
                    {
                        gameState2 = 15;
                        optionsForm = new ScoreSubmitForm();
                        optionsForm.prepare(finalScore, playerName);
                        display.setCurrent(optionsForm);
                    } else
                    {
                        gameState2 = 2;
                        display.setCurrent(commandHandler);
                    }
                }
            } else
            if(command == cancelCommand)
            {
                gameState2 = 2;
                display.setCurrent(commandHandler);
            }
        }

        private Command cancelCommand;
        private Command okCommand;

        NameEntryForm()
        {
            super("Enter Your Name");
            okCommand = new Command("OK", 1, 1);
            cancelCommand = new Command("Cancel", 3, 1);
            // At most 7 characters; constraint 0 is TextField.ANY.
            nameField = new TextField("Your name:", "", 7, 0);
            addCommand(okCommand);
            addCommand(cancelCommand);
            append(nameField);
            setCommandListener(this);
        }
    }

    final class ScoreSubmitForm extends Form
        implements CommandListener
    {

        public final void tick()
        {
            // waitTicks is set to 1 by OK or Try Again, and the submit fires at 10. It keeps
            // counting afterwards, so there is no second send until a command resets it.
            if(waitTicks > 0)
                waitTicks++;
            if(waitTicks == 10)
                submitScore();
        }

        public final void submitScore()
        {
            try
            {
                HttpConnection httpconnection = null;
                String s = "";
                // score and playerName here are this form's own fields, set by prepare, not the
                // outer ones. Only spaces in the name are altered.
                s = (new StringBuffer()).append("http://203.0.113.10/wapsite/SubmitScore.asp?game=TableTopTumble&name=").append(playerName.replace(' ', '_')).append("&score=").append(score).append("&series=40").toString();
                httpconnection = (HttpConnection)Connector.open(s);
                httpconnection.getResponseCode();
                while(size() > 0) 
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                gameState2 = 2;
                display.setCurrent(commandHandler);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                removeCommand(okCommand);
                addCommand(retryCommand);
                while(size() >= 1) 
                    delete(size() - 1);
                // attempts is cleared so the next Try Again press can schedule a send.
                attempts = 0;
                append("Connection Failed\n");
            }
        }

        public final void commandAction(Command command, Displayable displayable)
        {
            if(command == cancelCommand)
            {
                while(size() > 0) 
                    delete(size() - 1);
                removeCommand(okCommand);
                removeCommand(retryCommand);
                gameState2 = 2;
                display.setCurrent(commandHandler);
                attempts = 0;
            } else
            if(command == okCommand)
            {
                attempts++;
                // Only the first press schedules a send; later presses only raise attempts.
                if(attempts == 1)
                {
                    waitTicks = 1;
                    append("Submiting your score please wait...");
                }
            } else
            if(command == retryCommand)
            {
                attempts++;
                if(attempts == 1)
                {
                    waitTicks = 1;
                    // Keeps only the first item on the form.
                    for(; size() > 1; delete(size() - 1)) { }
                    append("Submiting your score please wait...");
                }
            }
        }

        public final void prepare(int score, String name)
        {
            this.score = score;
            waitTicks = 0;
            attempts = 0;
            playerName = new String(name);
            append((new StringBuffer()).append("Name ").append(name).append("\n").append("Score ").append(score).append("\n").toString());
            addCommand(okCommand);
        }

        private Command cancelCommand;
        private Command okCommand;
        private Command retryCommand;
        private String playerName;
        private int score;
        private int attempts;
        public int waitTicks;

        ScoreSubmitForm()
        {
            super("Submit Score");
            okCommand = new Command("OK", 1, 1);
            retryCommand = new Command("Try Again", 1, 1);
            cancelCommand = new Command("Cancel", 3, 1);
            addCommand(cancelCommand);
            setCommandListener(this);
        }
    }
}
