import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the main and pause menus and the scrolling text pages, and holds the text pages' scroll
 * state.
 */
public class MenuRenderer {

	static int targetScroll;
	static int shownScroll;
	static boolean scrollChanged;

	// Lists the items one row apart from (x, y); the 1-based selected one is drawn in white with
	// the arrow beside it, the others in yellow.
	public static final void drawMenu(Graphics g, String[] items, int x, int y, int selected, Image arrow)
	{
		int row = g.getFont().getHeight() + 2;
		for(int i = 0; i < items.length; i++)
		{
			if(i + 1 == selected)
			{
				g.drawImage(arrow, x - 4, y + i * row + row / 2, Graphics.RIGHT | Graphics.VCENTER);
				g.setColor(255, 255, 255);
			}
			else
				g.setColor(255, 255, 0);
			g.drawString(items[i], x, y + i * row, Graphics.TOP | Graphics.LEFT);
		}
	}

	// Draws line i of text, from the previous bound (or 0) to bounds[i], at y - scroll + i *
	// rowHeight, clipped to the box from y to y + boxHeight. Returns 1 when the whole text fits the
	// box, 2 when its top line is in view, 8 when its last line is in view, else 0.
	public static final byte drawScrollText(Graphics g, Vector bounds, String text, int width, int height, int top, int boxHeight, int rowHeight, int x, int y, int scroll, int step)
	{
		int lines = bounds.size();
		int start = 0;
		g.setClip(0, y, width, boxHeight);
		for(int i = 0; i < lines; i++)
		{
			int end = ((Integer)bounds.elementAt(i)).intValue();
			g.drawString(text.substring(start, end), x, y - scroll + i * rowHeight, Graphics.TOP | Graphics.LEFT);
			start = end;
		}
		if(lines * rowHeight <= boxHeight)
			return 1;
		if(scroll <= 0)
			return 2;
		if(lines * rowHeight - scroll <= boxHeight)
			return 8;
		return 0;
	}

	// Puts the text pages back at their top.
	public static final void resetScroll()
	{
		targetScroll = 0;
		shownScroll = 0;
		scrollChanged = true;
	}
}
