/*
 * Wraps a single font name String; the no-argument constructor leaves it null until setFontName is
 * called.
 */
package tr.net.alrorio.adisyon.Database;

public class Get_Font {
    private String fontName;

    public Get_Font(String fontName) {
        this.fontName = fontName;
    }

    public Get_Font() {
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
