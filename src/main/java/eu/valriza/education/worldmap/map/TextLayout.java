/*
 * Breaks a string into lines that fit a pixel width and a height limit using a Paint's font
 * metrics, then draws those lines. layout must run before draw. It fills the lineStarts and
 * lineEnds arrays, lineCount, height and the truncated flag that draw reads, and the same layout
 * can be drawn again any number of times. A line breaks at a newline if one is in range, otherwise
 * at the later of the last space and last dash, otherwise one character earlier. Once the next
 * line would exceed the height limit, the text is cut and truncated is set.
 */
package eu.valriza.education.worldmap.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextLayout {

    /**
     * Read once in the constructor, so line heights follow the paint's font settings as they were
     * at construction.
     */
    private Paint.FontMetricsInt metrics = null;
    private Paint paint = null;
    private static int maxLines = 256;
    /**
     * For each line, the start index and the exclusive end index into text. A trailing newline or
     * space is left out of the end.
     */
    private int[] lineStarts = new int[maxLines];
    private int[] lineEnds = new int[maxLines];
    private int lineCount = 0;
    private int height = 0;
    private Rect bounds = new Rect();
    private String text = null;
    private boolean truncated = false;

    public TextLayout(Paint paint) {
        super();
        metrics = paint.getFontMetricsInt();
        this.paint = paint;
    }

    /**
     * lineDistance is the maximum line width in pixels and maxHeight the height limit. The return
     * value is the total height of the lines kept, and 0 for empty text.
     */
    public int layout(String text, int lineDistance, int maxHeight) {

        lineCount = 0;
        height = 0;
        int lineHeight = 0;
        this.text = text;
        this.truncated = false;

        paint.getTextBounds("i", 0, 1, bounds);
        int letterWidth = bounds.width();
        // First guess at characters per line, taken from the narrow letter "i" so that it is
        // rarely too short. With lineDistance 200 and an "i" width of 4, the guess is 50
        // characters, which the loop below then shrinks.
        int lineLimit = lineDistance / letterWidth;
        int length = text.length();

        if (length > 0) {
            // One line spans from the ascent above the baseline to the descent below it; ascent is
            // negative, hence the sign.
            lineHeight = -metrics.ascent + metrics.descent;
            int lineEnd = (lineLimit > length) ? length : lineLimit;
            int lineStart = 0;
            while (true) {
                // skip leading whitespace of the line
                if (lineStart < length) {
                    char first = text.charAt(lineStart);
                    if (first == '\n' || first == '\r' || first == '\t' || first == ' ') {
                        lineStart++;
                        continue;
                    }
                }

                // Starting one past lineEnd forces at least one pass. The loop repeats until a
                // pass leaves lineEnd unchanged, shrinking the candidate line each time it is too
                // wide or holds a newline.
                int lastLineEnd = lineEnd + 1;
                while (lastLineEnd > lineEnd && lineEnd > lineStart) {
                    lastLineEnd = lineEnd;
                    // check if line break is required
                    int reschars = text.indexOf("\n", lineStart);
                    paint.getTextBounds(text, lineStart, lineEnd, bounds);
                    if ((reschars >= lineStart && reschars < lineEnd) || bounds.width() > lineDistance) {
                        // line break required; now find a break-up point
                        // (first try with a newline, then with a space or a dash):
                        int reschars0 = reschars;
                        if (reschars < lineStart || reschars > lineEnd - 1) {
                            reschars = text.lastIndexOf(" ", lineEnd - 1);
                            // also allow to break after a dash
                            int rescharsd = text.lastIndexOf("-", lineEnd - 1);
                            if (reschars <= lineStart || (rescharsd >= lineStart && reschars <= rescharsd)) {
                                reschars = (rescharsd > lineStart) ? rescharsd : reschars0;
                            }
                        }
                        // Example with "hello world" too wide for one line: the last space is at 5
                        // and the character before lineEnd is 'd', so lineEnd becomes 6. The line
                        // is later stored as "hello" with its trailing space dropped. In
                        // "well-known", the dash at 4 gives lineEnd 5, and the dash stays on the
                        // line.
                        if (reschars >= lineStart && reschars <= lineEnd - 1) {
                            char last = text.charAt(lineEnd - 1);
                            reschars += (last == '\n' || last == ' ') ? 0 : 1;
                            lastLineEnd = lineEnd;
                            lineEnd = reschars;
                        } else {
                            lastLineEnd = lineEnd;
                            // No usable break point in range, so the line gives up one character
                            // and is measured again.
                            lineEnd--;
                        }
                    }
                }

                // Nothing remains to place, for example when only whitespace was left.
                if (lineStart >= lineEnd) {
                    break;
                }
                boolean newlineTerminated = false;
                if (lineEnd < length) {
                    char last = text.charAt(lineEnd - 1);
                    newlineTerminated = last == '\n' || last == ' ';
                }
                // A line is kept only if its full height still fits. Otherwise the text is marked
                // truncated and layout stops.
                if (height + lineHeight <= maxHeight) {
                    lineStarts[lineCount] = lineStart;
                    lineEnds[lineCount] = lineEnd - (newlineTerminated ? 1 : 0); // skip last line-break character
                    lineCount++;
                    if (lineCount <= maxLines) {
                        // Leading is added only between lines, never above the first one.
                        if (height > 0) {
                            height += metrics.leading;
                        }
                        height += lineHeight;
                        if (lineEnd >= length) {
                            break;
                        }
                        lineStart = lineEnd;
                        // The next candidate runs to the end of the text; the shrinking loop trims
                        // it to fit.
                        lineEnd = length;
                        continue;
                    }
                }
                truncated = true;
                break;
            }
        }

        return height;
    }

    /**
     * (x, y) is the top-left corner of the block. Each baseline sits one ascent below the previous
     * line's bottom, and each line then advances by descent plus leading.
     */
    public void draw(Canvas canvas, int x, int y) {

        if (height == 0) {
            return;
        }
        int leading = -metrics.ascent;
        int lineHeight = metrics.descent + metrics.leading;

        // the last line's index; lineCount stays, so the layout can be drawn again
        int lastLine = lineCount - 1;
        int line = 0;
        int dy = y;
        while (line <= lastLine) {
            dy += leading;
            String string = text.substring(lineStarts[line], lineEnds[line]);
            // do truncation
            if (truncated && line == lastLine) {
                // On the last line of truncated text, the final three characters give way to
                // "...", so "Paris" is drawn as "Pa...". Lines of three characters or fewer are
                // drawn unchanged.
                if (lineEnds[line] - lineStarts[line] > 3) {
                    string = text.substring(lineStarts[line], lineEnds[line] - 3).concat("...");
                } else {
                    string = text.substring(lineStarts[line], lineEnds[line]);
                }
            }
            canvas.drawText(string, x, dy, paint);
            dy += lineHeight;
            line++;
        }
    }
}
