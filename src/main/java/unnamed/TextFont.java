package unnamed;

import javax.microedition.lcdui.Font;

public class TextFont {
    // -- fields --
    private char kind;
    private Font font;

    public TextFont(char kind) {
        switch (kind) {
            case '\u0002':
                this.kind = '\u0002';
                this.font = Font.getFont(64, 0, 0);
                break;
            case '\u0003':
                this.kind = '\u0003';
                this.font = Font.getFont(64, 0, 16);
                break;
            default:
                this.kind = '\u0001';
                this.font = Font.getFont(64, 0, 0);
                break;
        }
    }

    public int textWidth(String text) {
        return this.font.stringWidth(text);
    }

    public int charWidth(char c) {
        return this.font.charWidth(c);
    }

    public int lineHeight() {
        return this.font.getHeight();
    }

    public Font getFont() {
        return this.font;
    }
}
