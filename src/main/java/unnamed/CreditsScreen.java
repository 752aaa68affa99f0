package unnamed;

import game.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CreditsScreen implements Screen {
	/**
	 * Static, so shared across instances. lineCount is 0 when the lines array initializer runs;
	 * the real array comes from the file.
	 */
	private static int lineCount;
	private static int visibleLines = 12;
	private static int maxScroll;
	private ScreenController controller;
	private ImageCache loader;
	private TextFont textFont;
	private boolean redraw;

	private String[] lines = new String[lineCount];
	private int scrollOffset;
	private int scrollBarX;
	private int height;
	private TextFont buttonFont;

	public CreditsScreen(GameContext sharedData) {
		this.controller = sharedData.navigator;
		this.loader = sharedData.imageCache;
		textFont = sharedData.font;
		buttonFont = sharedData.smallFont;
		scrollBarX = sharedData.screenWidth;
		height = sharedData.screenHeight;

		scrollOffset = 0;
		try {
			InputStream is = getClass().getResourceAsStream("/demo.txt");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[1];
			while(is.read(chunk) != -1)
				bytes.write(chunk, 0, 1);
			is.close();
			// The resource is UTF-8, decoded whole so that multibyte characters stay together.
			// Lines in it are separated by "|" and trimmed below.
			lines = GameMidlet.split(new String(bytes.toByteArray(), "UTF-8"), "|");
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		lineCount = lines.length;
		for(int i=0; i< lineCount; i++)
			lines[i] = lines[i].trim();
		// Computed before visibleLines is clamped. For example, 20 lines with 12 visible gives 8,
		// while 5 lines gives 0 and visibleLines becomes 5. Because visibleLines is static, the
		// clamp carries over to later instances.
		maxScroll = Math.max(lineCount-visibleLines, 0);
		if(maxScroll < 0)
			maxScroll = 0;

		visibleLines = Math.min(lineCount,visibleLines); //show all lines if fewer than fit
	}

	public void update(int elapsed) {}

	public void paint(Painter g, boolean clean) {
		if(clean || redraw){
			redraw = false;		
			g.setColor(0x790000);
			g.clearScreen();

			g.setColor(0xFFFFFF);
			int currY = 0;
			for(int i = 0; i < visibleLines; i++) {
				g.setFont(textFont);
				// The highest index read is maxScroll + visibleLines - 1, which equals lineCount -
				// 1.
				g.drawString(lines[scrollOffset+i], 3, currY);
				currY += textFont.lineHeight();
			}
			//paint the  scrollbar
			drawScrollBar(g);
			if(GameConstants.exitConfirmed){
				ScreenManager.drawLeftSoftKey(g, "\u9000\u51fa", buttonFont);
			}else{
				ScreenManager.drawLeftSoftKey(g, "\u5b8c\u6210", buttonFont);				
			}
		}
	}

	public void show() {
		redraw = true;
		scrollOffset = 0;
	}

	public void hide() {}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
			case 0:
				if(scrollOffset > 0) scrollOffset--;
				redraw = true;
				break;

			case 1:
				scrollOffset++;
				if(scrollOffset > maxScroll) scrollOffset = maxScroll;
				redraw = true;
				break;
			// With exitConfirmed the whole loop quits. Otherwise it returns to slot 1, matching the
			// painted label.
			case 5:
				if(GameConstants.exitConfirmed){
					controller.quit();
				}else{
					controller.switchTo(1);
				}
				break;
		}
	}

	public void keyReleased(int keyCode) {}

	private void drawScrollBar(Painter g) {
		if(lineCount <= visibleLines) return; //Dont paint the scrollbar if they all fit
		// The track leaves one small-font line at the top and bottom. For example, height 320,
		// line height 15, 20 lines and offset 8 give a track of 288 and a bar 172 high at y 132.
		int trackHeight = height-2-2*buttonFont.lineHeight();
		int scrollBarHeight = visibleLines*trackHeight/lineCount;
		int scrollBarY = 1+(height-2-scrollBarHeight-2*buttonFont.lineHeight())
		*scrollOffset/maxScroll + buttonFont.lineHeight();
		g.setColor(0x00999999);
		g.fillRect(scrollBarX-3, scrollBarY, 2, scrollBarHeight);

	}

	public void stopRepeats() {}
	public void markDirty() {
		redraw = true;
	}
	public void pointerPressed(int x, int y) {
	}
	public void pointerReleased(int x, int y) {
	}
}
